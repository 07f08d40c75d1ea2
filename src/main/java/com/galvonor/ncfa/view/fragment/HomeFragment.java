/*
 * Shows the user's children in a spinner, plus three image buttons that open other screens for the
 * selected child. When the view is created, it requests the children list with the user token. The
 * reply appends names to the spinner's backing list and ids to a parallel list, then stores the
 * first id as the current child. Picking a spinner entry writes that entry's id to
 * PreferencesUtils. Each button proceeds only when the stored child id is not "-1", replacing the
 * activity's main frame and adding the change to the back stack.
 */
package com.galvonor.ncfa.view.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvonor.ncfa.Controller.adapters.childAdapter;
import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.childname.Childname;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class HomeFragment extends Fragment implements CallBack {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ImageView grow_imageview, standids_imageview,testing_imageview;
    private String mParam1;
    private String mParam2;
    View view,mainView;
    FrameLayout frameLayout;
    Spinner childname_spinner;
    /**
     * list feeds the spinner and starts with a placeholder entry, while listid holds only real
     * ids; spinner position p therefore matches listid index p - 1.
     */
    List<String> list,listid;
    childAdapter childAdapter;
    Childname childname;
    ProgressDialog pd;


    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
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
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // activity_main is inflated separately only so setFragment can read the main_frame id;
        // this copy is never added to the screen.
        mainView=  inflater.inflate(R.layout.activity_main, container, false);
        frameLayout=mainView.findViewById(R.id.main_frame);

        initial();
        return view;
    }

    public void initial() {

        grow_imageview = view.findViewById(R.id.grow_imageview);
        standids_imageview = view.findViewById(R.id.standids_imageview);
        testing_imageview =view.findViewById(R.id.testing_imageview);

        pd=new ProgressDialog(getContext());
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("loading");
        getChildren();

        list = new ArrayList<>();
        listid = new ArrayList<>();
        // The placeholder takes position 0 and has no matching id.
        list.add("الاطفال");
        childname_spinner = view.findViewById(R.id.childname_spinner);
        childname_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // At position 0 (the placeholder) the index is -1, so get throws; the
                    // exception is logged and the stored child id is left unchanged. Picking
                    // position 2, for example, stores listid index 1, the second child's id.
                    PreferencesUtils.setChildID(listid.get(position - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ((TextView) childname_spinner.getSelectedView()).setTextColor(Color.WHITE);

            }
        });


        // ArrayAdapter uses this list object as its data. That is why onSuccess can append names
        // to list and then refresh the adapter instead of building a new one.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        childname_spinner.setAdapter(dataAdapter);
        dataAdapter.setNotifyOnChange(true);

        grow_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored child id of "-1" blocks navigation and shows a toast instead; all three
                // buttons apply the same check.
                if (!PreferencesUtils.getChildID().equals("-1")) {
                    setFragment(new growthFragment());
                } else {
                    Toast.makeText(getContext(), "الرجاء اختيار طفل", Toast.LENGTH_LONG).show();
                }
            }
        });

        standids_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferencesUtils.getChildID().equals("-1")) {
                    setFragment(new standardsFragment());
                } else {
                    Toast.makeText(getContext(), "الرجاء اختيار طفل", Toast.LENGTH_LONG).show();
                }

            }
        });
        testing_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferencesUtils.getChildID().equals("-1")) {
                    setFragment(new FirstSubExamFragment());
                } else {
                    Toast.makeText(getContext(), "الرجاء اختيار طفل", Toast.LENGTH_LONG).show();
                }

            }
        });
    }


    /**
     * Requests the children with an empty parameter map and the user token, expecting a Childname.
     * This fragment is set as the helper's callback first so the reply comes here. Tag 1 is not
     * read back in onSuccess.
     */
    public void getChildren(){
        pd.show();
       HashMap<String, Object> map = new HashMap<>();
       MyApplication.getInstance().getHttpHelper().setCallback(HomeFragment.this);
       MyApplication.getInstance().getHttpHelper().get("child", 1, Childname.class, map, PreferencesUtils.getUserToken());
       }

    private void setFragment(Fragment wantedFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_left,R.anim.slideout_from_right);
        // Only the main_frame id from the separately inflated layout is used; the transaction
        // looks up the container with that id in the activity's own view hierarchy.
        transaction.replace(frameLayout.getId(),wantedFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onSuccess(int tag, boolean success, Object object) {
        pd.dismiss();
        // A reply that comes after this screen was closed has nowhere to go.
        if (getContext() == null) {
            return;
        }
        Log.d("onSuccess", "Success");
        Childname childname=(Childname) object;
        // A server error is only shown as a toast.
        if(childname.getError().equals("true")){
            Toast.makeText(getContext().getApplicationContext(),childname.getMessage().toString() , Toast.LENGTH_LONG).show();
            return;
        }
        // Names and ids are appended in server order after the placeholder, which keeps the offset
        // of one that onItemSelected relies on. If converting an id throws, the exception is
        // logged and that id is not added.
        for(int i=0;i<childname.getData().size();i++)
        {
            list.add(childname.getData().get(i).getName());
            try {
                listid.add(childname.getData().get(i).getId().toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        ((ArrayAdapter<?>) childname_spinner.getAdapter()).notifyDataSetChanged();
        try{
            // Makes the first returned child the current one. With no children, listid is empty,
            // get(0) throws, and a toast asks the user to add children.
            PreferencesUtils.setChildID(listid.get(0));
        }catch (Exception e){
            Toast.makeText(getContext().getApplicationContext(), "الرجاء اضافه أطفال ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(int tag, String[] errors, Call<ResponseBody> call) {
        // Failures only close the progress dialog; the spinner keeps just the placeholder entry.
        pd.dismiss();
    }

}
