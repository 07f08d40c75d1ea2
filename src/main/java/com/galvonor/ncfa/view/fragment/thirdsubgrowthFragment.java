/*
 * Reads the growth list and title from its arguments once in onCreate and builds the grid from
 * them each time the view is made. Without arguments both stay null and are passed on as null.
 */
package com.galvonor.ncfa.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.Controller.adapters.thirdCategoryAdapter;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.beans.growth.Datum;

import java.util.List;

/**
 * Two-column grid of the growth items received as "growthdata", titled with "name"; the grid is
 * laid out as secondsubgrowthFragment's.
 */
public class thirdsubgrowthFragment extends Fragment {
    List<Datum> data;
    String name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of whatever list was stored under growthdata.
            data = (List<Datum>) getArguments().getSerializable("growthdata");
            name = getArguments().getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The secondsubgrowth layout is reused, so circle_text and sub_recycler come from it.
        View view = inflater.inflate(R.layout.fragment_secondsubgrowth, container, false);
        ((TextView) view.findViewById(R.id.circle_text)).setText(name);
        RecyclerView sub_recycler = view.findViewById(R.id.sub_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        sub_recycler.setLayoutManager(layoutManager);
        // The adapter also gets the RecyclerView and its two-column layout manager, not only the
        // data.
        sub_recycler.setAdapter(new thirdCategoryAdapter(data, getContext(), sub_recycler, layoutManager));
        return view;
    }
}
