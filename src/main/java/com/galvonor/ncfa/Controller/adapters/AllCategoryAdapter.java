/*
 * Lists growth categories in a grid and opens the next screen for the tapped one. A root entry
 * sends a GET to its own URL, and onSuccess then opens a secondsubgrowthFragment with the returned
 * entries. A leaf entry opens showdatagrowthFragment straight away with its three description
 * texts. The tapped row's name is kept in a field so the reply handler can pass it on. Both
 * screens replace the main frame of the hosting MainActivity and go on the back stack, so Back
 * returns to this list.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.growth.Datum;
import com.galvonor.ncfa.model.beans.growth.Growth;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;
import com.galvonor.ncfa.view.activity.MainActivity;
import com.galvonor.ncfa.view.fragment.secondsubgrowthFragment;
import com.galvonor.ncfa.view.fragment.showdatagrowthFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Acts as its own network callback, so the replies to the requests its rows start come back to
 * this adapter.
 */
public class AllCategoryAdapter  extends RecyclerView.Adapter<AllCategoryAdapter.ViewHolder> implements CallBack {

    private List<Datum> subcategoryList ;
    private RecyclerView subcategory;
    GridLayoutManager layoutManager;
    private Context context;
    ProgressDialog pd ;
    private View view;
    /**
     * Name of the last tapped row. Each tap overwrites it, and onSuccess reads it to label the
     * next screen.
     */
    String name;

    public AllCategoryAdapter(List<Datum> subcategoryList, Context context, RecyclerView subcategory
            , GridLayoutManager  layoutManager) {
        this.subcategoryList = subcategoryList;
        this.subcategory =subcategory;
        this.layoutManager=layoutManager;
        this.context = context;
    }


    @Override
    public AllCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_growth_layout, parent, false);
        // The dialog is built here, so root() needs at least one row to have been created. Each
        // new view holder replaces the previous dialog.
        pd = new ProgressDialog(context);
        pd.setCanceledOnTouchOutside(true);
        pd.setMessage("loading");

        return new AllCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllCategoryAdapter.ViewHolder holder, int position) {
        final Datum bean= subcategoryList.get(position);

        holder.circle_text.setText(bean.getName());
        holder.linerclick.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {


                // isRoot is compared as text. A value other than "true" or "false" makes the tap
                // do nothing.
                if (bean.getIsRoot().toString().equals("true")) {
                        root(bean.getUrl().toString());
                    name = bean.getName();


                } else  if (bean.getIsRoot().toString().equals("false")) {


                    // If any of the three description fields is null, toString throws. The catch
                    // shows the no-data message and no screen opens.
                    try {


                        name = bean.getName();
                        setFragment(new showdatagrowthFragment(),bean.getDescriptionHeader().toString()
                                ,bean.getDescription().toString(),bean.getDescriptionFooter().toString(),name);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context.getApplicationContext(), "لا يوجد بيانات ", Toast.LENGTH_LONG).show();
                    }


                }



            }

        });

    }

    /**
     * Shows the dialog, then sends a GET with an empty query map and the user's token under tag 2.
     * The reply arrives in onSuccess or onFailure.
     */
    public void root(String url){

        pd.show();

        HashMap<String, Object> map = new HashMap<>();

        // The HTTP helper is the application-wide one, so this adapter registers itself as its
        // callback just before each request.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper()
                .get(url, 2
                        , Growth.class, map, PreferencesUtils.getUserToken());
    }
    @Override
    public int getItemCount() {
        return subcategoryList.size();
    }

    @Override
    public void onSuccess(int tag, boolean isSuccess, Object result) {
        // The tag is not checked here because this adapter sends only one kind of request.
        pd.dismiss();
        if (isSuccess){
            Log.d("onSuccess", "Success");
            Growth growth =(Growth) result;
            // If building the next screen fails, for example because the list is not Serializable,
            // the no-data toast is shown and no screen opens.
            try {



                setFragment(new secondsubgrowthFragment(),growth.getData(),name);

            }catch (Exception e){
                Toast.makeText(context.getApplicationContext(), "لا يوجد بيانات ", Toast.LENGTH_LONG).show();

            }

        }else {
            Toast.makeText(context.getApplicationContext(), "Error...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(int tag, String[] t, Call<ResponseBody> call) {
        pd.dismiss();
        // Only the first entry of t is shown, so the array must hold at least one message.
        Toast.makeText(context.getApplicationContext(), t[0], Toast.LENGTH_LONG).show();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView circle_text ;
        public RelativeLayout linerclick ;

        public ViewHolder(View itemView) {
            super(itemView);
            circle_text =itemView.findViewById(R.id.circle_text);
            linerclick =itemView.findViewById(R.id.linerclick);


        }
    }
    /**
     * Packs the four strings under fixed keys, spelled as they stand, then replaces the main frame
     * with the fragment. The context must be a MainActivity or the cast throws.
     */
    private void setFragment(Fragment fragment, String discrptionheader, String discription
    , String footer, String name) {


        Bundle bundle = new Bundle();
        bundle.putString("discrptionheader",discrptionheader);
        bundle.putString("discription",discription);
        bundle.putString("footer",footer);
        bundle.putString("name",name);

        fragment.setArguments(bundle);

        ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * Runs the same transaction as the string variant but passes the whole entry list. The cast
     * throws ClassCastException if the list implementation is not Serializable.
     */
    private void setFragment(Fragment fragment, List<Datum> datum
    , String name) {


        Bundle bundle = new Bundle();
        bundle.putSerializable("growthdata", (Serializable) datum);
        bundle.putString("name",name);
        fragment.setArguments(bundle);

        ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }




}
