/*
 * Shows a titled two-column grid of growth items passed in through the arguments. onCreate reads
 * the "growthdata" list and the "name" title, and onCreateView puts the title in the header circle
 * and hands the list, the RecyclerView and its grid manager to forthCategoryAdapter.
 */
package com.galvonor.ncfa.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.Controller.adapters.forthCategoryAdapter;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.beans.growth.Datum;
import com.galvonor.ncfa.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class fourthsubgrowthFragment extends Fragment {
    View view;
    RecyclerView fourthsub_recycler;
    /**
     * Starts empty but is replaced in onCreate when arguments exist, and becomes null if
     * "growthdata" is missing.
     */
    List<Datum> data = new ArrayList<>();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    String name;
    TextView fourthcircle_text;

    public static fourthsubgrowthFragment newInstance(String param1, String param2) {
        fourthsubgrowthFragment fragment = new fourthsubgrowthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            Bundle bundle = this.getArguments();
            // Unchecked cast: the caller must store a Serializable List<Datum> under "growthdata".
            data = (List<Datum>) bundle.getSerializable("growthdata");
            name=bundle.getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_fourthsubgrowth, container, false);
        fourthsub_recycler = view.findViewById(R.id.fourthsub_recycler);
        fourthcircle_text = view.findViewById(R.id.fourthcircle_text);
        fourthcircle_text.setText(name);
        // Two columns that scroll vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        fourthsub_recycler.setLayoutManager(layoutManager);
        forthCategoryAdapter adapter = new forthCategoryAdapter(data, getContext(),fourthsub_recycler,layoutManager);
        fourthsub_recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }
    /**
     * Replaces main_frame with the given fragment and adds it to the back stack; the cast requires
     * the host to be MainActivity.
     */
    private void setFragment(Fragment fragment){
        ((MainActivity) this.getContext()).getSupportFragmentManager().beginTransaction().
                replace(R.id.main_frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }
}
