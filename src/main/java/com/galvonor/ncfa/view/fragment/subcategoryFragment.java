/*
 * Shows up to four labelled subcategory images for the category key passed in the "text" argument,
 * and opens a thirdsubFragment for the image tapped. initial first finds the views and reads the
 * key. It then hides the slots that category does not use, fills the labels from the matching
 * string array and sets the top image. Last, it attaches click listeners to the visible images
 * only. Each listener stores its label in textheader and then calls setFragment. setFragment reads
 * textheader at that moment and sends it with the page key, so a listener must assign it before
 * the call.
 */
package com.galvonor.ncfa.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvonor.ncfa.R;
import com.galvonor.ncfa.view.activity.MainActivity;

public class subcategoryFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    String title;
    View view;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    ImageView image4;
    /**
     * Label of the most recently tapped slot. It is shared state between the click listeners and
     * setFragment and becomes the header of the next page.
     */
    String textheader;
    TextView text1;
    TextView text2;
    TextView text3;
    TextView text4;
    ImageView sub_imageview;
/**
 * Label arrays are indexed by slot: index 0 fills text1 for image1, index 1 fills text2 for
 * image2, and so on. Array lengths match the slots each category shows: language 2, social 2,
 * knowledge 3, body 4.
 */
String []lang={"\u0627\u0644\u062a\u0640\u0640\u0648\u0627\u0635\u0644/\u0627\u0644\u0644\u063a\u0647","\u0627\u0644\u0642\u0631\u0627\u0621\u0629\n\u0648\n\u0627\u0644\u0643\u062a\u0627\u0628\u0629"};
String []social={" التطور الاجتماعي","التطور الانفعالي"};
String []knowledge={"المعرفة العامة","العمليات المعرفية"," المـنـطـق"};
String []body={"التطور الحركي","التطور الجسدي","الصحة والرعاية الذاتية","الأمن والسلامة"};
    public subcategoryFragment() {
    }
    public static subcategoryFragment newInstance(String param1, String param2) {
        subcategoryFragment fragment = new subcategoryFragment();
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

        view = inflater.inflate(R.layout.fragment_subcategory, container, false);

        initial();
        return view;
    }
    public void initial(){
        image1=view.findViewById(R.id.image1);
        image2=view.findViewById(R.id.image2);
        image3=view.findViewById(R.id.image3);
        image4=view.findViewById(R.id.image4);

        text1=view.findViewById(R.id.text1);
        text2=view.findViewById(R.id.text2);
        text3=view.findViewById(R.id.text3);
        text4=view.findViewById(R.id.text4);
        sub_imageview=view.findViewById(R.id.sub_imageview);


        // title is taken only from the "text" key, which standardsFragment supplies. The chain
        // below compares title directly, so this page expects that argument to be present.
        if (getArguments() != null) {
            if (getArguments().containsKey("text")) {
                title = getArguments().getString("text", "0");
            }
        }
        // Social uses two slots, so slots 3 and 4 and their labels are hidden. Any key other than
        // the four handled here changes nothing and attaches no listeners.
        if (title.equals("social")){
            image3.setVisibility(View.GONE);
            image4.setVisibility(View.GONE);
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text1.setText(social[0]);
            text2.setText(social[1]);
            sub_imageview.setImageResource(R.drawable.secound);

            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textheader=social[0];
                    // The page key sent on is separate from the category key. For example, tapping
                    // image2 sets textheader to social[1] and opens the next page with
                    // "name_of_page" set to "stress".
                    setFragment(new thirdsubFragment(),"socialize");
                }
            });  image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textheader=social[1];
                    setFragment(new thirdsubFragment(),"stress");
                }
            });
        }
        else if (title.equals("language")){
            // Language also uses two slots and hides slots 3 and 4. Its page keys are "social" for
            // the first slot and "readwrite" for the second. The first key matches the category
            // name used in standardsFragment but means a page key here.
            image4.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text3.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            text1.setText(lang[0]);
            text2.setText(lang[1]);
            sub_imageview.setImageResource(R.drawable.firs);

            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textheader=lang[0];
                    setFragment(new thirdsubFragment(),"social");
                }
            });  image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textheader=lang[1];
                    setFragment(new thirdsubFragment(),"readwrite");
                }
            });
        }else if (title.equals("knowledge")){
            // Knowledge uses three slots, so only slot 4 is hidden. image3 gets its own listener
            // and label from knowledge[2].
            image4.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text1.setText(knowledge[0]);
            text2.setText(knowledge[1]);
            text3.setText(knowledge[2]);
            sub_imageview.setImageResource(R.drawable.three);

            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textheader=knowledge[0];
                    setFragment(new thirdsubFragment(),"speakandlisten");
                }
            });  image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textheader=knowledge[1];
                    setFragment(new thirdsubFragment(),"operationknowledge");
                }
            });
            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textheader=knowledge[2];
                    setFragment(new thirdsubFragment(),"security");
                }
            });
        }
        else if (title.equals("body")){
            // Body uses all four slots, so nothing is hidden and every image gets a listener. For
            // example, image4 sends body[3] as the header with page key "sucirty".
            text1.setText(body[0]);
            text2.setText(body[1]);
            text3.setText(body[2]);
            text4.setText(body[3]);
            sub_imageview.setImageResource(R.drawable.four);


            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textheader=body[0];
                    setFragment(new thirdsubFragment(),"logic");
                }
            });  image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textheader=body[1];
                    setFragment(new thirdsubFragment(),"bodyk");
                }
            });
            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textheader=body[2];
                    setFragment(new thirdsubFragment(),"health");
                }
            });
            image4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textheader=body[3];
                    setFragment(new thirdsubFragment(),"sucirty");
                }
            });
        }

    }

    /**
     * Builds a fresh bundle with the page key under "name_of_page" and the current textheader
     * under "textheader". It then replaces the content of main_frame with the fragment, tagged
     * "OptionsFragment", and pushes the change on the back stack so back returns here. The cast
     * requires the hosting context to be MainActivity.
     */
    private void setFragment(Fragment fragment, String text) {
        Bundle args = new Bundle();
        args.putString("name_of_page", text);
        // The value copied here is whatever the calling listener has just assigned. Every listener
        // above sets textheader before calling this method.
        args.putString("textheader", textheader);

        fragment.setArguments(args);

        ((MainActivity) getContext()).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();

    }


}
