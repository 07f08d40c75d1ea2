/*
 * Shows each item's name as a clickable text row. A tap first tries to dismiss the dialog and then
 * replaces main_frame in MainActivity with showdataFragment, adding the change to the back stack.
 */
package com.galvonor.ncfa.Controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.beans.growth.Datum;
import com.galvonor.ncfa.view.activity.MainActivity;
import com.galvonor.ncfa.view.fragment.activityDialog;
import com.galvonor.ncfa.view.fragment.showdataFragment;

import java.util.List;

/**
 * Lists training items by name. A tap closes the activity dialog and opens showdataFragment
 * with the item's description.
 */
public class traningAdapter extends RecyclerView.Adapter<traningAdapter.ViewHolder> {
    private View view;
    private List<Datum> data;
    private Context context;
    /**
     * Recreated in every onCreateViewHolder call, so taps dismiss the dialog instance made for the
     * latest holder.
     */
    activityDialog activityDialog;
    Activity activity;
    /**
     * The activity is stored but not used anywhere in this class; fragment changes go through
     * context, which must be a MainActivity.
     */
    public traningAdapter(List<Datum> data, Context context, Activity activity) {
        this.data = data;
        this.context = context;
        this.activity = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trainig_layout, parent, false);
        activityDialog = new activityDialog(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Datum bean = data.get(position);
        // getName() is converted with toString(), so a null name throws during binding.
        holder.traning_text.setText(bean.getName().toString());
        holder.traning_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure while dismissing is only printed, so navigation still goes ahead
                // when no dialog is showing.
                try {
                    activityDialog.dismissDialog();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // A null description throws here, outside the try, and no screen opens.
                setFragment(new showdataFragment(), bean.getDescription().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView traning_text;


        public ViewHolder(View itemView) {
            super(itemView);
            traning_text = itemView.findViewById(R.id.traning_text);
        }

    }

    /**
     * Stored under "description", the key showdataFragment reads. The tag "OptionsFragment" and
     * the back stack let Back return to the list.
     */
    private void setFragment(Fragment fragment, String description) {
        Bundle args = new Bundle();
        args.putString("description", description);
        fragment.setArguments(args);
        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }
}
