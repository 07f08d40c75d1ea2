/*
 * Shows one growth aspect as a titled two-column grid. onCreate takes the "growthdata" list and
 * "name" title that growthFragment put into the arguments, and onCreateView sets the title and
 * hands the list, the RecyclerView and its grid manager to AllCategoryAdapter.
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

import com.galvonor.ncfa.Controller.adapters.AllCategoryAdapter;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.beans.growth.Datum;

import java.util.ArrayList;
import java.util.List;

public class secondsubgrowthFragment extends Fragment {
    View view;
    RecyclerView sub_recycler;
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
    TextView circle_text;

    public static secondsubgrowthFragment newInstance(String param1, String param2) {
        secondsubgrowthFragment fragment = new secondsubgrowthFragment();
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
            // Unchecked cast of the list that growthFragment.setFragment stored as Serializable.
            data = (List<Datum>) bundle.getSerializable("growthdata");
            name=bundle.getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_secondsubgrowth, container, false);
        sub_recycler = view.findViewById(R.id.sub_recycler);
        circle_text = view.findViewById(R.id.circle_text);
        // name is null when the arguments lack "name", which leaves the header empty.
        circle_text.setText(name);
        // Two columns that scroll vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        sub_recycler.setLayoutManager(layoutManager);
        // The adapter also receives the RecyclerView and its layout manager along with the list
        // and context.
        AllCategoryAdapter allCategoryAdapter = new AllCategoryAdapter(data, getContext(),sub_recycler,layoutManager);
        sub_recycler.setAdapter(allCategoryAdapter);
        allCategoryAdapter.notifyDataSetChanged();
        return view;
    }


}
