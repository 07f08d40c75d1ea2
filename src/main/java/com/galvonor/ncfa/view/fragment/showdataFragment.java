/*
 * Shows a header and an HTML-formatted description taken from the fragment's arguments.
 * onCreateView reads "description" and "textheadershow" before initial binds the views, so the
 * values must be in the arguments when the view is created.
 */
package com.galvonor.ncfa.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvonor.ncfa.R;

public class showdataFragment extends Fragment {
    View view;
     TextView description_txt,textheadershow;
    /**
     * Starts as "" so that initial skips setting the text when no "description" argument was
     * given.
     */
    String discription="";
    String header;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    public static showdataFragment newInstance(String param1, String param2) {
        showdataFragment fragment = new showdataFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_showdata, container, false);
        if (getArguments() != null ) {
            if(getArguments().containsKey("description")){
            discription = getArguments().getString("description", "0");}
            // Falls back to "0" when the key is missing.
            header = getArguments().getString("textheadershow", "0");

        }
        initial();
        return view;
    }

    public void initial(){
        description_txt= view.findViewById(R.id.description_txt);
        textheadershow= view.findViewById(R.id.textheadershow);
        textheadershow.setText(header);
        // Lets a long description scroll inside the TextView itself.
        description_txt.setMovementMethod(new ScrollingMovementMethod());
        if(!discription.equals("")) {
            // API 24 and later use the overload that takes flags; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                description_txt.setText(Html.fromHtml(discription, Html.FROM_HTML_MODE_COMPACT));
            } else {
                description_txt.setText(Html.fromHtml(discription));
            }
        }
    }
}
