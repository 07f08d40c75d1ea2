/*
 * Shows a menu of four images that each open a subcategoryFragment for one category: social,
 * language, knowledge or body. onCreateView inflates this page, and separately inflates the
 * activity layout so that initial can find the main container id. initial wires each image click
 * to setFragment with a fixed category key. setFragment passes that key as the "text" argument,
 * which the subcategory page compares to choose its labels and images. Each transaction goes on
 * the back stack, so pressing back returns to this menu.
 */
package com.galvonor.ncfa.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvonor.ncfa.R;

import java.util.HashMap;

public class standardsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    View view;
    FrameLayout frameLayout;
    View mainView;
    ImageView knowledg_imageview;
    ImageView body_image;
    ImageView language_image;
    ImageView social_image;
    ProgressDialog pd;

    String title = "";
    public standardsFragment() {
    }

    public static standardsFragment newInstance(String param1, String param2) {
        standardsFragment fragment = new standardsFragment();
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
        view = inflater.inflate(R.layout.fragment_standards, container, false);
        // This copy of the activity layout is never attached to a parent. It is used only to look
        // up the main_frame view so its id can be read in setFragment.
        mainView= inflater.inflate(R.layout.activity_main, container, false);

        initial();
        return view;
    }
    public void initial(){
        // Only frameLayout's id is used. The replace in setFragment targets the activity's own
        // view carrying that id, not this detached copy.
        frameLayout=mainView.findViewById(R.id.main_frame);

        social_image=view.findViewById(R.id.social_image);
        language_image=view.findViewById(R.id.language_image);
        body_image=view.findViewById(R.id.body_image);
        knowledg_imageview=view.findViewById(R.id.knowledg_imageview);
     pd = new ProgressDialog(getActivity());
     // The dialog cannot be dismissed by tapping outside it.
     pd.setCanceledOnTouchOutside(false);
     pd.setMessage("loading");
        // Each image sets tags to its position, 0 to 3, and passes a category key. The keys
        // "social", "language", "knowledge" and "body" must match exactly the strings
        // subcategoryFragment tests, or that page will show no category content.
        social_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tags=0;
                setFragment(new subcategoryFragment(),"social");
            }
        });
        language_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tags=1;
                setFragment(new subcategoryFragment(),"language");
            }
        });
        knowledg_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tags=2;
                setFragment(new subcategoryFragment(),"knowledge");
            }
        });
        body_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tags=3;
                setFragment(new subcategoryFragment(),"body");
            }
        });
    }
    int tags;
    HashMap<String, Object> pagemap;
    /**
     * Gives the new fragment a fresh argument bundle holding only the "text" key, then swaps it
     * into the activity container. Any arguments the fragment had before are replaced.
     */
    private void setFragment(Fragment fragment,String text) {
        // Uses the host activity's fragment manager, so this only works while the fragment is
        // attached. That holds for the click handlers, which fire while this view is on screen.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // setCustomAnimations applies to the operations added after it, so it must come before
        // replace to animate that swap.
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_left, R.anim.slideout_from_right);
        Bundle args = new Bundle();
        args.putString("text", text);
        fragment.setArguments(args);
        fragmentTransaction.replace(frameLayout.getId(), fragment);
        // Registering the transaction with no name lets the back button pop it and bring this menu
        // back.
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }
}
