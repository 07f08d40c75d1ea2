/*
 * Lets the user pick one of several categories for the current child, fetches that category's exam
 * data (Examsub) from the server and hands it to SecondSubExamFragment. Each image click stores
 * the category's request type in subtype and a title in name, then calls subexam. subexam
 * registers this fragment as the callback of the application-wide HTTP helper and issues a GET for
 * the stored child id. The reply comes back through onSuccess or onFailure. On success, the data
 * list, title and subtype are packed into a Bundle, and the new screen replaces the one inside
 * MainActivity's main frame.
 */
package com.galvonor.ncfa.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.examsub.Datum;
import com.galvonor.ncfa.model.beans.examsub.Examsub;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;
import com.galvonor.ncfa.view.activity.MainActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FirstSubExamFragment extends Fragment implements  CallBack {

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same strings or the
     * values read back are null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView FirstsubExam_recycler;
    ImageView growthes, knowledg, moving, language, social;
    private String mParam1;
    /**
     * subtype holds the request type of the last clicked category; it is sent with the request and
     * also forwarded to the next screen under the key type, while name is forwarded under
     * nameexam.
     */
    private String mParam2, subtype;
    ProgressDialog pd;
    View view;
    String name;



    public FirstSubExamFragment() {
        // Required empty public constructor
    }



    /**
     * Builds the fragment with two string arguments kept in the argument Bundle, so they survive
     * re-creation and are read back into mParam1 and mParam2 in onCreate.
     */
    public static FirstSubExamFragment newInstance(String param1, String param2) {
        FirstSubExamFragment fragment = new FirstSubExamFragment();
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

        view = inflater.inflate(R.layout.fragment_first_sub_exam, container, false);
        pd=new ProgressDialog(getContext());
        pd.setCanceledOnTouchOutside(true);
        pd.setMessage("loading");
        knowledg = view.findViewById(R.id.knowledg);
        moving = view.findViewById(R.id.moving);
        growthes = view.findViewById(R.id.growthes);
        language = view.findViewById(R.id.language);
        social =view.findViewById(R.id.social);
        pd=new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(true);
        pd.setMessage("loading");
        // Each listener runs the same steps: show the progress dialog, store subtype, start the
        // request, then set name; onSuccess and setFragment read both fields, so they carry the
        // values of the most recent click.
        knowledg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               pd.show();
                subtype="Cognitive";
                subexam(subtype);
                name="التطور المعرفي";

            }
        });
        moving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd.show();
                subtype="kinetic";
                subexam(subtype);
                name="التطور الجسمي الحركي";
            }
        });
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd.show();
                subtype="Linguist";
                subexam(subtype);
                name="التطور اللغوي";
            }
        });
        social.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          pd.show();
                                          subtype="declamatory";
                                          subexam(subtype);
                                          name="التطور الاجتماعي الانفعالي";
                                      }
                                  });

        return view;
    }




    /**
     * Sends GET child/<stored child id>/exam with the parameter map {type: type} and the saved
     * user token, expecting an Examsub. setCallback must run before get so this fragment, not a
     * screen that registered earlier, receives the reply. Tag 3 is passed along but onSuccess does
     * not check it. For example, clicking the moving image sends type kinetic.
     */
    public void subexam(String type){
        pd.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type",type);
        MyApplication.getInstance().getHttpHelper().setCallback(FirstSubExamFragment.this);
        MyApplication.getInstance().getHttpHelper().get("child/"+ PreferencesUtils.getChildID()+"/exam", 3, Examsub.class, map, PreferencesUtils.getUserToken());
    }


    @Override
    public void onSuccess(int tag, boolean success, Object object) {
        pd.dismiss();
        // A reply that comes after this screen was closed has nowhere to go.
        if (getContext() == null) {
            return;
        }
        if(success){
            Log.d("onSuccess", "Success");
            // The cast relies on the helper building the reply as the Examsub class passed in
            // subexam.
            Examsub examsub=(Examsub) object;
            setFragment(new SecondSubExamFragment(),examsub.getData(),name);
        }else{
            Toast.makeText(getContext().getApplicationContext(),
                    "Error...", Toast.LENGTH_LONG).show();
        }

    }
    @Override
    public void onFailure(int tag, String[] errors, Call<ResponseBody> call) {
        pd.dismiss();
        if (getContext() != null) {
            // Only the first error string is shown, and only while the fragment is still attached.
            Toast.makeText(getContext().getApplicationContext(), errors[0], Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Passes the exam data, title and current subtype to the given fragment under the keys
     * examdata, nameexam and type, then swaps it into main_frame.
     */
    private void setFragment(Fragment fragment, List<Datum> datum,String name) {
        Bundle bundle = new Bundle();
        // The cast requires the runtime list to implement Serializable; otherwise a
        // ClassCastException is thrown here.
        bundle.putSerializable("examdata", (Serializable) datum);
        bundle.putString("nameexam",name);
        bundle.putString("type",subtype);
        fragment.setArguments(bundle);
        // Requires the host activity to be MainActivity, otherwise this cast fails.
        FragmentManager fm =   ((MainActivity)getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.main_frame, fragment, ("OptionsFragment"));
        // Putting the transaction on the back stack lets Back return to this category picker.
        transaction.addToBackStack(null);
        transaction.commit();
    }


}
