/*
 * Reads the exam list, title and type from its arguments once in onCreate, then builds a vertical
 * list over them each time its view is made. Missing arguments leave all three null, and they are
 * handed on as they are.
 */
package com.galvonor.ncfa.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonor.ncfa.Controller.adapters.SubExamAdapter;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.beans.examsub.Datum;

import java.util.List;

/**
 * Lists the exams received as "examdata" under the title "nameexam" (or "name"); the type is
 * handed to SubExamAdapter for the sub-exam requests.
 */
public class SecondSubExamFragment extends Fragment {
    List<Datum> data;
    String name, type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast: the list is whatever was stored under examdata.
            data = (List<Datum>) bundle.getSerializable("examdata");
            // Falls back to "name" when "nameexam" is absent; ThirdSubExamFragment's arguments use
            // "name".
            name = bundle.getString("nameexam", bundle.getString("name"));
            type = bundle.getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subexam, container, false);
        ((TextView) view.findViewById(R.id.examname_text)).setText(name);
        RecyclerView subexam_recycler = view.findViewById(R.id.subexam_recycler);
        subexam_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the list as stored, null included when there were no arguments.
        subexam_recycler.setAdapter(new SubExamAdapter(data, getContext(), type));
        return view;
    }
}
