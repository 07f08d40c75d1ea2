/*
 * Lists exam sections and opens the next level for the tapped one. A root section sends a GET for
 * its sub-sections, and the reply opens ThirdSubExamFragment with the returned list. A non-root
 * section opens ExamFragment with its id directly. onSuccess picks the screen by request tag: 5
 * opens ExamFragment with a list and 15 opens ThirdSubExamFragment. The tapped row's id and name
 * are kept in fields, and the name goes to every screen opened.
 */
package com.galvonor.ncfa.Controller.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.examsub.Examsub;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;
import com.galvonor.ncfa.view.activity.MainActivity;
import com.galvonor.ncfa.view.fragment.ExamFragment;
import com.galvonor.ncfa.view.fragment.ThirdSubExamFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SubExamAdapter extends RecyclerView.Adapter<SubExamAdapter.ViewHolder> implements CallBack {

    private List<com.galvonor.ncfa.model.beans.examsub.Datum> subcategoryList ;
    /**
     * Sent as the "type" query parameter with every request.
     */
    String type;
    String name;
    String id;
    private Context context;
    ProgressDialog pd ;
    private View view;

    public SubExamAdapter(List<com.galvonor.ncfa.model.beans.examsub.Datum> subcategoryList,
                          Context context, String type) {
        this.subcategoryList = subcategoryList;
        this.type = type;
        this.context = context;
    }



    @Override
    public SubExamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_exam_layout, parent, false);
        // A dialog is built for each created view holder, so the request methods assume a row has
        // already been created.
        pd = new ProgressDialog(context);
        pd.setCanceledOnTouchOutside(true);
        pd.setMessage("loading");
        return new SubExamAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubExamAdapter.ViewHolder holder, int position) {

        final com.galvonor.ncfa.model.beans.examsub.Datum bean = subcategoryList.get(position)  ;
        holder.circle_text.setText(bean.getName().toString());
        holder.linerclick.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                // Compared as text. Any value other than "true" or "false" makes the tap do
                // nothing.
                if (bean.getIsRoot().toString().equals("true")) {


                    // Exceptions raised while reading the id, such as from a null id, are only
                    // logged, and no request is sent.
                    try {
                        id  = bean.getId().toString();
                        name = bean.getName();

                   examsub(id);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else  if (bean.getIsRoot().toString().equals("false")) {


                    // A leaf goes straight to the questions screen with only its id, and no
                    // request is made.
                    name = bean.getName();
                    setFragment (new ExamFragment(), bean.getId().toString());

                }



            }
        });

    }

    /**
     * Requests one exam's data under tag 5. onSuccess opens ExamFragment with the returned list.
     */
    public void exam(String id){
        pd.show();

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("exam_id",id);
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper()
                .get("child/"+ PreferencesUtils.getChildID()+"/exam"+id+"show", 5
                        ,Examsub.class, map, PreferencesUtils.getUserToken());
    }

    /**
     * Requests an exam's sections with a GET to child/{child id}/exam, sending type and exam_id as
     * query parameters, under tag 15.
     */
    public void examsub(String id){
        pd.show();

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("exam_id",id);
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper()
                .get("child/"+PreferencesUtils.getChildID()+"/exam",
                        15,Examsub.class, map, PreferencesUtils.getUserToken());
    }




    @Override
    public int getItemCount() {
        return subcategoryList.size();
    }

    @Override
    public void onSuccess(int tag, boolean isSuccess, Object result) {
        // The dialog closes before the tag is checked, so it also closes for replies with an
        // unknown tag.
        pd.dismiss();
        switch (tag) {

            case 5:
                if (isSuccess) {
                    Log.d("onSuccess", "Success");
                    Examsub examsub = (Examsub) result;

   setFragment(new ExamFragment(), examsub.getData());


                } else {
                    Toast.makeText(context.getApplicationContext(), "Error...", Toast.LENGTH_LONG).show();
                }
                break;

            case 15:
                if (isSuccess) {
                    Log.d("onSuccess", "Success");
                    Examsub  examsub =(Examsub) result;
                    setFragment(new ThirdSubExamFragment(), examsub.getData());


                } else {
                    Toast.makeText(context.getApplicationContext(), "Error...", Toast.LENGTH_LONG).show();
                }
                break;




            default:
                break;
        }


    }

    @Override
    public void onFailure(int tag, String[] t, Call<ResponseBody> call) {
        pd.dismiss();
        // Only t[0] is shown, so the failure array must hold at least one message.
        Toast.makeText(context.getApplicationContext(), t[0], Toast.LENGTH_LONG).show();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView circle_text ;
        public RelativeLayout linerclick ;

        public ViewHolder(View itemView) {
            super(itemView);
            circle_text =itemView.findViewById(R.id.circlexam_text);
            linerclick =itemView.findViewById(R.id.linerexamclick);


        }
    }

    /**
     * setArguments runs before the puts, and the values still reach the fragment because it holds
     * this same Bundle. The host must be a MainActivity.
     */
    private void setFragment(Fragment fragment, String idexam) {
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        bundle.putString("idexam", idexam);
        bundle.putString("name", name);
        ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * Passes the list under "examdata" together with the stored name. The list must be
     * Serializable or the cast throws.
     */
    private void setFragment(Fragment fragment, List<com.galvonor.ncfa.model.beans.examsub.Datum> datum ) {
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        bundle.putSerializable("examdata", (Serializable) datum );
        bundle.putString("name", name);


        ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }
}
