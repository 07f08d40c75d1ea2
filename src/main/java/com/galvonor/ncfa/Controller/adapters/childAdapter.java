/*
 * Lists children by name and remembers which one was last tapped. A tap on a name stores that
 * child's id in childid, and other code reads it through getid.
 */
package com.galvonor.ncfa.Controller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.R;
import com.galvonor.ncfa.view.activity.MainActivity;

import java.util.List;

public class childAdapter extends RecyclerView.Adapter<childAdapter.ViewHolder> {
    private List<com.galvonor.ncfa.model.beans.childname.Datum> data  ;
    private Context context;
    private View view;
    /**
     * Holds 0 until a row is tapped, then the id of the most recently tapped child.
     */
    public int childid;
    public childAdapter(List<com.galvonor.ncfa.model.beans.childname.Datum> data, Context context ) {
        this.data = data;
        this.context = context;
    }

    @Override
    public childAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_layout, parent, false);

        return new childAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(childAdapter.ViewHolder holder, final int position) {
        final com.galvonor.ncfa.model.beans.childname.Datum bean = data.get(position);

        holder.child_name_text.setText(bean.getName().toString());

  // Only the name text takes the tap, not the whole row.
  holder.child_name_text.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
            childid =bean.getId();
      }
  });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Returns the last tapped child's id, or 0 if no child has been tapped yet.
     */
    public int getid() {

  return childid;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView child_name_text ;

        public ViewHolder(View itemView) {
            super(itemView);
            child_name_text=itemView.findViewById(R.id.child_name_text);
        }
    }

    /**
     * Wraps the description in a Bundle under "description", replaces the main frame with the
     * fragment and adds the change to the back stack. The context must be a MainActivity or the
     * cast throws.
     */
    private void setFragment(Fragment fragment, String description) {


        Bundle bundle = new Bundle();
        bundle.putString("description",description);

        fragment.setArguments(bundle);

        ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }




}
