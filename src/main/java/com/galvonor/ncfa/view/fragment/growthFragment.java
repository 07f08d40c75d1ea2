/*
 * Offers five growth-aspect buttons that each load that aspect's data for the stored child and
 * open a grid of it. Each click sets the request type and an Arabic title in name, then growth
 * sends "aspect_growth" with tag 2. On success onSuccess passes the returned list and name to a
 * new secondsubgrowthFragment through its arguments. name is shared between the click and the
 * later reply, so it holds the title of the most recently tapped button.
 */
package com.galvonor.ncfa.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.growth.Datum;
import com.galvonor.ncfa.model.beans.growth.Growth;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;
import com.galvonor.ncfa.view.activity.MainActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class growthFragment extends Fragment  implements CallBack {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ImageView knowledg,moving,growthes,language,social;
    ProgressDialog pd;
    String subtype;
    String name;
    /**
     * Rebuilt on every request, so only the current type and child id are sent.
     */
    HashMap<String,Object> pagemap;
    View view;
    View mainView;
    FrameLayout frameLayout;

    private String mParam1;
    private String mParam2;

    public static growthFragment newInstance(String param1, String param2) {
        growthFragment fragment = new growthFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view= inflater.inflate(R.layout.fragment_growth, container, false);
        // Inflated without attaching it (attachToRoot false), so frameLayout below points into
        // this separate copy rather than the activity's own view.
        mainView = inflater.inflate(R.layout.activity_main, container,false);
        initial();
        return  view;
    }

    public void initial(){
        frameLayout= mainView.findViewById(R.id.main_frame);
        knowledg = view.findViewById(R.id.knowledg);
        moving = view.findViewById(R.id.moving);
        growthes = view.findViewById(R.id.growthes);
        language = view.findViewById(R.id.language);
        social = view.findViewById(R.id.social);
        pd = new ProgressDialog(getActivity());
        // Tapping outside closes the dialog, and the request still completes and calls back.
        pd.setCanceledOnTouchOutside(true);
        pd.setMessage("loading");
        knowledg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.show();
                subtype= "Cognitive";
                growth(subtype);
                // Set after growth() is called; onSuccess reads it when the reply arrives and uses
                // it as the next screen's title.
                name="التطور المعرفي";
            }
        });
        moving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.show();
                subtype= "Kinetics";
                growth(subtype);
                name="التطور الجسمي الحركي";
            }
        });
        growthes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.show();
                subtype= "Developmental";
                growth(subtype);
                name="التطور النمائي";
            }
        });
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.show();
                subtype= "linguistic";
                growth(subtype);
                name="التطور اللغوي";
            }
        });
        social.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.show();
                subtype= "Social";
                growth(subtype);
                name="التطور الاجتماعي الانفعالي";

            }
        });

    }
    /**
     * Sends type, for example "Cognitive", together with the child id from preferences; the reply
     * is parsed as Growth.
     */
    public  void growth(String type){
        pd.show();
        pagemap = new HashMap<>();
        pagemap.put("type",type);
        pagemap.put("child_id",PreferencesUtils.getChildID());
        MyApplication.getInstance().getHttpHelper().setCallback(growthFragment.this);
        MyApplication.getInstance().getHttpHelper().get("aspect_growth", 2, Growth.class,pagemap, PreferencesUtils.getUserToken());
    }

    @Override
    public void onSuccess(int tag, boolean isSuccessful, Object response) {
        // Dismissed before the context check, so the dialog closes even for a late reply.
        pd.dismiss();
        // A reply that comes after this screen was closed has nowhere to go.
        if (getContext() == null) {
            return;
        }
        if (isSuccessful) {
            Log.d("onSuccess", "Success");
            Growth growth = (Growth) response;
            // Case-sensitive here: only exactly "true" is treated as an error.
            if (growth.getError().equals("true")) {
                Toast.makeText(getActivity().getApplicationContext(), growth.getMessage().toString(), Toast.LENGTH_LONG).show();

            } else {
                try{
                    // Any exception while packing or committing the next screen, such as a
                    // non-Serializable list failing the cast, shows a "no data" toast.
                    setFragment(new secondsubgrowthFragment(),growth.getData(),name);
                }catch (Exception e){
                    Toast.makeText(getActivity().getApplicationContext(),"لا يوجد بيانات ", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Responses that are not successful show a generic error toast.
            Toast.makeText(getActivity().getApplicationContext(), "Error...", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFailure(int tag, String[] errors, Call<ResponseBody> call) {
        pd.dismiss();
        try{
            // An empty or null errors array throws here; the exception is caught and only logged.
            Toast.makeText(getActivity().getApplicationContext(), errors[0], Toast.LENGTH_LONG).show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * "growthdata" and "name" are the keys secondsubgrowthFragment.onCreate reads back, so both
     * sides must change together.
     */
    private void setFragment(Fragment fragment,List<Datum>datum,String name){
        Bundle args = new Bundle();
        args.putSerializable("growthdata",(Serializable)datum);
        args.putString("name", name);
        fragment.setArguments(args);

        ((MainActivity) this.getContext()).getSupportFragmentManager().beginTransaction().
                replace(R.id.main_frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }
}
