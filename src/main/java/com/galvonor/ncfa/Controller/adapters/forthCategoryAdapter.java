/*
 * Shows growth categories as a grid of named cells and opens the next screen when one is tapped. A
 * root item sends a request to its URL through the shared HTTP helper, with this adapter
 * registered as the callback, and onSuccess opens fourthsubgrowthFragment with the returned list.
 * A non-root item opens showdatagrowthFragment straight away with its description fields. The name
 * field carries the tapped item's name to the next fragment, and pd is shown before each request
 * and dismissed in both callbacks. Every new screen replaces main_frame in MainActivity and is
 * pushed on the back stack.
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
import com.galvonor.ncfa.view.fragment.fourthsubgrowthFragment;
import com.galvonor.ncfa.view.fragment.showdatagrowthFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class forthCategoryAdapter extends RecyclerView.Adapter<forthCategoryAdapter.ViewHolder> implements CallBack {
    GridLayoutManager layoutManager;
    private List<Datum> subcategoryList;
    private View view;
    private Context context;
    /**
     * Progress dialog for requests. It is rebuilt in every onCreateViewHolder call, so it always
     * holds the dialog made for the most recently created holder.
     */
    ProgressDialog pd;
    private RecyclerView subcategory;
    /**
     * Name of the last tapped item, passed as the "name" argument of the fragment opened next.
     */
    String name;

    public forthCategoryAdapter(List<Datum> subcategoryList, Context context, RecyclerView subcategory, GridLayoutManager mLayoutManager) {
        this.subcategoryList = subcategoryList;
        this.subcategory = subcategory;
        this.layoutManager = mLayoutManager;
        // The context is later cast to MainActivity, so it must be that activity.
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_growth_layout, parent, false);
        pd=new ProgressDialog(context);
        pd.setCanceledOnTouchOutside(true);
        pd.setMessage("loading");

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The listener captures this position's bean, so a recycled holder gets a fresh listener
        // for its new item on every bind.
        final Datum bean = subcategoryList.get(position);
        holder.circle_text.setText(bean.getName());
        holder.linerclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isRoot is compared through its string form. Only "true" and "false" lead
                // anywhere, and any other value makes the tap do nothing.
                if((bean.getIsRoot()).toString().equals("true")){
                root(bean.getUrl().toString());
                    name=bean.getName();
                }
               else  if(bean.getIsRoot().toString().equals("false")){
                    // Any exception while reading the description fields shows the no-data
                    // message, and no fragment opens.
                    try {
                        name = bean.getName();
                        setFragment(new showdatagrowthFragment(), bean.getDescriptionHeader().toString(), bean.getDescription().toString(), bean.getDescriptionFooter().toString(),name);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context.getApplicationContext(), "لا يوجد بيانات ", Toast.LENGTH_LONG).show();
                    }


                }

            }
        });
    }
    public void root(String url){

        // Shown before the request. Both onSuccess and onFailure dismiss it.
        pd.show();
        HashMap<String, Object> map = new HashMap<>();
        // The callback is set before get, so the response to this request is delivered to this
        // adapter's onSuccess or onFailure.
        MyApplication.getInstance().getHttpHelper().setCallback(this);

        // Tag 2 and an empty parameter map, with the user token. The body is mapped to Growth,
        // which is why onSuccess can cast the result.
        MyApplication.getInstance().getHttpHelper().get(url, 2, Growth.class, map, PreferencesUtils.getUserToken());
    }

    @Override
    public int getItemCount() {
        return subcategoryList.size();
    }

    @Override
    public void onSuccess(int tag, boolean isSuccess, Object result) {
        pd.dismiss();
        if (isSuccess) {
            Log.d("onSuccess", "Success");
            Growth growth = (Growth) result;
            try {
                // A missing data list, or one that cannot be cast to Serializable, ends in the
                // catch below, which shows the no-data message instead of opening a screen.
                setFragment(new fourthsubgrowthFragment(), growth.getData(),name);
            }
            catch (Exception e){
                Toast.makeText(context.getApplicationContext(),"لا يوجد بيانات ", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context.getApplicationContext(), "Error...", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFailure(int tag, String[] t, Call<ResponseBody> call) {
        pd.dismiss();
        // t[0] is shown as the message, so the failure array must hold at least one entry.
        Toast.makeText(context.getApplicationContext(), t[0], Toast.LENGTH_LONG).show();
    }


    /**
     * Holds the label and the clickable container of one sub_growth_layout cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout linerclick;

        public TextView circle_text;

        public ViewHolder(View itemView) {
            super(itemView);

            circle_text = itemView.findViewById(R.id.circle_text);
            linerclick = itemView.findViewById(R.id.linerclick);

        }
    }

    /**
     * The keys here are the ones the description screen reads. Using "OptionsFragment" as the tag
     * and adding to the back stack means Back returns to this grid.
     */
    private void setFragment(Fragment fragment, String discrptionheader, String discription, String footer,String name) {
        Bundle args = new Bundle();
        args.putString("discrptionheader", discrptionheader);
        args.putString("discription", discription);
        args.putString("footer", footer);
        args.putString("name", name);
        fragment.setArguments(args);
        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }
    /**
     * The list is stored as a Serializable under "growthdata". The cast fails if the runtime list
     * type is not Serializable.
     */
    private void setFragment(Fragment fragment, List<Datum> growth,String name) {
        Bundle args = new Bundle();
            args.putSerializable("growthdata", (Serializable) growth);
            args.putString("name", name);

        fragment.setArguments(args);
        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }

}
