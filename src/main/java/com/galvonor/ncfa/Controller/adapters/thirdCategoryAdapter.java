/*
 * Shows the third level of growth categories as named grid cells. Tapping a root item requests its
 * URL through the shared HTTP helper with this adapter as callback, and onSuccess opens
 * thirdsubgrowthFragment with the returned items and the tapped name. Tapping a non-root item
 * opens showdatagrowthFragment with only the header, description and footer; no name is passed on
 * that path. The progress dialog pd is shown before each request and dismissed in both callbacks.
 * Each new screen replaces main_frame in MainActivity and goes on the back stack.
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
import com.galvonor.ncfa.view.fragment.showdatagrowthFragment;
import com.galvonor.ncfa.view.fragment.thirdsubgrowthFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class thirdCategoryAdapter extends RecyclerView.Adapter<thirdCategoryAdapter.ViewHolder> implements CallBack {
    GridLayoutManager layoutManager;
    /**
     * Rebuilt in each onCreateViewHolder, so this field keeps the dialog from the latest created
     * holder.
     */
    ProgressDialog pd;
    private List<Datum> subcategoryList;
    private View view;
    private Context context;
    private RecyclerView subcategory;
    /**
     * Name of the last tapped root item, read when the request's response arrives.
     */
    String name;

    public thirdCategoryAdapter(List<Datum> subcategoryList, Context context, RecyclerView subcategory, GridLayoutManager mLayoutManager) {
        this.subcategoryList = subcategoryList;
        this.subcategory = subcategory;
        this.layoutManager = mLayoutManager;
        // The context is cast to MainActivity when fragments are shown.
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

        // Each bind attaches a new listener that captures this position's bean, so recycled cells
        // act on their current item.
        final Datum bean = subcategoryList.get(position);
        holder.circle_text.setText(bean.getName());
        holder.linerclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the string values "true" and "false" of isRoot are handled. Other values
                // ignore the tap.
                if ((bean.getIsRoot()).toString().equals("true")) {
                    root(bean.getUrl().toString());
                    name = bean.getName();
                }

               else if (bean.getIsRoot().toString().equals("false") ) {


                    // Exceptions from reading the description fields show the no-data message, and
                    // the screen stays unchanged.
                    try {
                        setFragment(new showdatagrowthFragment(), bean.getDescriptionHeader().toString(), bean.getDescription().toString(), bean.getDescriptionFooter().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context.getApplicationContext(), "لا يوجد بيانات ", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });
    }

    public void root(String url) {

        // Both callbacks dismiss this dialog, whether the request succeeds or fails.
        pd.show();
        HashMap<String, Object> map = new HashMap<>();
        // Registering before get makes this adapter receive the result of this request.
        MyApplication.getInstance().getHttpHelper().setCallback(this);

        // Tag 2, no query parameters, and the user token. The response is parsed into Growth.
        MyApplication.getInstance().getHttpHelper().get(url, 2, Growth.class, map, PreferencesUtils.getUserToken());
    }


    @Override
    public int getItemCount() {
        return subcategoryList.size();
    }

    @Override
    public void onSuccess(int tag, boolean isSuccess, Object result) {
        // The dialog is closed before any branch, so it never stays open after a response.
        pd.dismiss();
        if (isSuccess) {
            Log.d("onSuccess", "Success");
            Growth growth = (Growth) result;
            try {
                // Passes the name saved at tap time. Failures while building the arguments fall to
                // the no-data message.
                setFragment(new thirdsubgrowthFragment(), growth.getData(), name);
            } catch (Exception e) {
                Toast.makeText(context.getApplicationContext(), "لا يوجد بيانات ", Toast.LENGTH_LONG).show();
            }
        } else {
            // A response flagged unsuccessful gets a generic error message and no navigation.
            Toast.makeText(context.getApplicationContext(), "Error...", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFailure(int tag, String[] t, Call<ResponseBody> call) {
        pd.dismiss();
        // Shows the first entry of the failure messages, so t must not be empty.
        Toast.makeText(context.getApplicationContext(), t[0], Toast.LENGTH_LONG).show();
    }

    /**
     * Binds circle_text and linerclick from sub_growth_layout. The click listener is set on
     * linerclick.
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
     * Keys match those read by showdatagrowthFragment. Unlike the list overload, no name is stored
     * here.
     */
    private void setFragment(Fragment fragment, String discrptionheader, String discription, String footer) {
        Bundle args = new Bundle();
        args.putString("discrptionheader", discrptionheader);
        args.putString("discription", discription);
        args.putString("footer", footer);
        fragment.setArguments(args);
        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }

    /**
     * The list goes under "growthdata" as a Serializable, so its runtime type must implement
     * Serializable.
     */
    private void setFragment(Fragment fragment, List<Datum> growth, String name) {
        Bundle args = new Bundle();
        args.putSerializable("growthdata", (Serializable) growth);
        args.putString("name", name);

        fragment.setArguments(args);
        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }

}
