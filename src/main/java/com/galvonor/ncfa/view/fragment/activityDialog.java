/*
 * Dialog that lists growth Datum items in a vertical RecyclerView through traningAdapter, with a
 * finish button that closes it.
 */
package com.galvonor.ncfa.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.Controller.adapters.traningAdapter;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.beans.growth.Datum;

import java.util.List;

public class activityDialog extends Dialog {
    Context mContext;
    List<Datum> data;

    Activity activity;

    /**
     * This constructor leaves the context, activity and data fields null; only the three-argument
     * constructor supplies what initial passes to the adapter.
     */
    public activityDialog(Context context) {
        super(context);
    }

    public activityDialog(Context context, Activity activity,List<Datum> data) {
        super(context);
        this.mContext = context;
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initial runs, because initial looks up the recycler and
        // the button inside it.
        setContentView(R.layout.typetraning_dialog);
        initial();
    }

    public void initial() {
        // Clears the default dialog window background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        RecyclerView recyclerView=findViewById(R.id.recycler_traing);
        Button finish=findViewById(R.id.finish);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        traningAdapter adapter = new traningAdapter(data,mContext,activity);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityDialog.this.dismiss();
            }
        });


    }

    @Override
    public void show() {
        super.show();

    }

    /**
     * Declared to throw Throwable because it calls Object.finalize, which is declared that way.
     */
    public void dismissDialog() throws Throwable {
        this.dismiss();
        this.cancel();
        this.finalize();
    }
}
