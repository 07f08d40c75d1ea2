/*
 * Shows a detail page built entirely from fragment arguments. onCreateView inflates the layout and
 * copies the name, the HTML header and footer, and an optional HTML description from the arguments
 * into fields. It then calls initial, which binds those fields to four text views. The fields must
 * be filled before initial runs, because initial reads them straight into the views.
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

public class showdatagrowthFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    View view;

    String discription;
    String name;
    TextView description_txt;
    TextView showcircle_text;
    TextView descriptiongr_header_txt;
    TextView descriptiongr_footer_txt;

    String descheader;
    String descfooter;
    public showdatagrowthFragment() {
    }

    /**
     * Stores param1 and param2 only, under the keys above. The display keys read in onCreateView
     * ("name", "discrptionheader", "footer", "discription") are not set here. A fragment made this
     * way therefore shows "0" for name, header and footer, and leaves the description view
     * unchanged.
     */
    public static showdatagrowthFragment newInstance(String param1, String param2) {
        showdatagrowthFragment fragment = new showdatagrowthFragment();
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
        view = inflater.inflate(R.layout.fragment_showdatagrowth, container, false);
        // Each key is read with a "0" default. Bundle returns that default both when the key is
        // absent and when it maps to null, so name, header and footer are never null once
        // arguments exist.
        if (getArguments() != null) {
            // Only the description is guarded by containsKey. When the key is absent, discription
            // stays null and initial leaves the description view showing its layout text.
            if (getArguments().containsKey("discription")) {
                discription = getArguments().getString("discription", "0");
            }
            name = getArguments().getString("name", "0");
            descheader=getArguments().getString("discrptionheader", "0");
            descfooter=getArguments().getString("footer", "0");

        }

        initial();
        return view;
    }

    public void initial() {
        description_txt = view.findViewById(R.id.descriptiongr_txt);
        showcircle_text = view.findViewById(R.id.showcircle_text);
        descriptiongr_header_txt=view.findViewById(R.id.descriptiongr_header_txt);
        descriptiongr_footer_txt=view.findViewById(R.id.descriptiongr_footer_txt);

        // Header and footer are parsed as HTML, so tags in these strings render as styled text
        // rather than appearing literally.
        descriptiongr_header_txt.setText(Html.fromHtml(descheader, Html.FROM_HTML_MODE_LEGACY));
        descriptiongr_footer_txt.setText(Html.fromHtml(descfooter, Html.FROM_HTML_MODE_LEGACY));

        showcircle_text.setText(name);

        // Lets the description view scroll its own content when the text is longer than the view.
        description_txt.setMovementMethod(new ScrollingMovementMethod());

        // A missing or empty description skips the assignment entirely, so the view keeps whatever
        // the layout gave it.
        if (discription != null && !discription.equals("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                description_txt.setText(Html.fromHtml(discription, Html.FROM_HTML_MODE_LEGACY));
            } else {
                description_txt.setText(Html.fromHtml(discription, Html.FROM_HTML_MODE_LEGACY));
            }
        }
    }
}
