/*
 * Shows up to five tappable image-and-label slots for one category of subtopics, picked by the
 * "name_of_page" argument, and loads the chosen subtopic's content from the server. initiall()
 * fills the labels from the matching array, hides unused slots and attaches click handlers. Each
 * handler records the tapped label in textshowheader and a fixed sub_type key, then calls
 * growth(). growth() shows a progress dialog and sends a "pages" request through the shared HTTP
 * helper, with this fragment as its callback. onSuccess then hands the first returned description
 * and the remembered label to showdataFragment, which replaces the main frame and goes on the back
 * stack.
 */
package com.galvonor.ncfa.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.growth.Growth;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;
import com.galvonor.ncfa.view.activity.MainActivity;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link thirdsubFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class thirdsubFragment extends Fragment implements CallBack {
    /**
     * Keys for the two generic arguments written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Root of the inflated layout, assigned in onCreateView before initiall() looks up the slot
     * views through it.
     */
    View view;
    /**
     * Slot n is imagethirdn plus textthirdn; the image takes the tap and the text shows the label,
     * and each category branch hides both views of any slot it does not use.
     */
    ImageView imagethird1, imagethird2, imagethird3, imagethird4, imagethird5;
    TextView textthird1, textthird2, textthird3, textthird4, textthird5;
    TextView textheader;
    /**
     * nameofpage picks the initiall() branch and subtype holds the key of the most recently tapped
     * slot.
     */
    String nameofpage ;
    String subtype ;
    /**
     * Created in initiall(), shown by growth() and dismissed in both onSuccess and onFailure.
     */
    ProgressDialog pd;
    /**
     * Rebuilt on every growth() call, so no parameter from an earlier tap carries over.
     */
    HashMap<String, Object> pagemap;
    /**
     * Written by a click handler before growth() and read later in setFragment when the reply
     * arrives, so it carries the tapped slot's label across the network round trip.
     */
    String textshowheader;
    /**
     * Header text taken from the "textheader" argument in onCreate and shown in textheader by
     * initiall().
     */
    String textheadermain;
    /**
     * Each array lists the labels of one category in slot order: index 0 goes to slot 1, and the
     * handler on that slot sends the matching sub_type key. Array lengths equal the number of
     * slots each branch leaves visible: 5, 3, 5, 2, 3, 1, 5, 2, 1, 3 and 2 for the eleven arrays
     * in turn.
     */
    String[] social = new String[]{"قواعد اللغة", "المفردات", "الإدراك والفهم اللغوي", "اللغة الاستقبالية", "اللغة التعبيرية"};
    String[] stress = new String[]{"التعبير العاطفي", "التحكم الذاتي و فعالية الذات", "التذوق الفني و الموسيقى"};
    String[] socialize = new String[]{"التفاعل مع البالغين", "التفاعل مع الأقران", "التكيف مع السلوك الاجتماعي", "فهم الأدوار", "التعلق"};
    String[] readwrite = new String[]{"القراءة", "الكتابة"};
    String[] speakandlisten = new String[]{"السمعي الإدراك البصري", "التخيل المكاني", "العمليات الحسية"};
    String[] operationknowledge = new String[]{"التذكر والفهم"};
    String[] security = new String[]{"الاستدلال الكمي", "حل المشكلات", "التفكير الناقد", "الابتكار والابداع", "الاستقراء والتعليل"};
    String[] logic = new String[]{"المهارات الكبيرة", "المهارات الصغيرة"};
    String[] bodyk = new String[]{"الرياضة"};
    String[] health = new String[]{"مساعدة الذات", "التغذية", "النظافة"};
    String[] sucirty = new String[]{"الممارسات الآمنة", "التعليمات والقوانين"};
    public thirdsubFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment thirdsubFragment.
     */
    public static thirdsubFragment newInstance(String param1, String param2) {
        // Only param1 and param2 are stored here; "name_of_page" and "textheader" are not, so a
        // caller that wants a category screen must add those keys to the arguments itself.
        thirdsubFragment fragment = new thirdsubFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the header text early; the page name is read later in initiall(), once the dialog
     * exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            textheadermain = getArguments().getString("textheader");
        }
    }

    /**
     * The layout must be inflated and assigned to view before initiall() runs, because every
     * findViewById there goes through that field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_thirdsub, container, false);
        initiall();
        return view;
    }

    /**
     * Runs on each view creation, so a new dialog and new listeners replace those bound to any
     * earlier view. The branch chain below needs the "name_of_page" argument to be present. A
     * value matching no branch leaves all five slots with the layout's own content and no click
     * handlers.
     */
    public void initiall() {
        pd = new ProgressDialog(getActivity());
        // Keeps an outside tap from closing the dialog while a request is in flight.
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("loading");
        // getString(key, "0") returns "0" when the key is mapped to null; when the key is absent
        // this block is skipped and nameofpage keeps its previous value.
        if (getArguments() != null && getArguments().containsKey("name_of_page")) {
            nameofpage = getArguments().getString("name_of_page", "0");
        }
        imagethird1 = view.findViewById(R.id.imagethird1);
        imagethird2 = view.findViewById(R.id.imagethird2);
        imagethird3 = view.findViewById(R.id.imagethird3);
        imagethird4 = view.findViewById(R.id.imagethird4);
        imagethird5 = view.findViewById(R.id.imagethird5);
        textthird1 = view.findViewById(R.id.textthird1);
        textthird2 = view.findViewById(R.id.textthird2);
        textthird3 = view.findViewById(R.id.textthird3);
        textthird4 = view.findViewById(R.id.textthird4);
        textthird5 = view.findViewById(R.id.textthird5);
        textheader = view.findViewById(R.id.textheader);
        textheader.setText(textheadermain);
        // Comparisons are exact and case-sensitive, so "Socialize" would match no branch.
        if (nameofpage.equals("socialize")) {
            textthird1.setText(socialize[0]);
            textthird2.setText(socialize[1]);
            textthird3.setText(socialize[2]);

            textthird4.setText(socialize[3]);
            textthird5.setText(socialize[4]);


            // The label is recorded before growth() so the screen opened after the reply can show
            // it as its header.
            imagethird1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subtype = "Interact_with_adults";
                    textshowheader = socialize[0];
                   growth(subtype);
                }
            });
            imagethird2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = socialize[1];
                    subtype = "Interact_with_peers";
                       growth(subtype);
                }
            });
            imagethird3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = socialize[2];
                    subtype = "Adapting_to_social_behavior";
                     growth(subtype);
                }
            });
            imagethird4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = socialize[3];
                    subtype = "The_concept_of_roles";
                      growth(subtype);
                }
            });
            imagethird5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = socialize[4];
                    subtype = "attachment";
                     growth(subtype);
                }
            });
        } else if (nameofpage.equals("stress")) {
            textthird1.setText(stress[0]);
            textthird2.setText(stress[1]);
            textthird3.setText(stress[2]);
            // Three labels here, so slots 4 and 5 are hidden, text and image alike.
            textthird4.setVisibility(View.GONE);
            textthird5.setVisibility(View.GONE);
            imagethird5.setVisibility(View.GONE);
            imagethird4.setVisibility(View.GONE);

            imagethird1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = stress[0];
                    subtype = "Emotional_expression";
                     growth(subtype);
                }
            });
            imagethird2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = stress[1];
                    subtype = "Self_control_and_self_efficacy";
                     growth(subtype);
                }
            });
            imagethird3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = stress[2];
                    subtype = "Artistic_and_musical_appreciation";
                    growth(subtype);
                }
            });
        } else if (nameofpage.equals("social")) {
            textthird1.setText(social[0]);
            textthird2.setText(social[1]);
            textthird3.setText(social[2]);
            textthird4.setText(social[3]);
            textthird5.setText(social[4]);

            imagethird1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = social[0];
                    subtype = "Grammar";
                  growth(subtype);
                }
            });
            imagethird2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = social[1];
                    subtype = "Vocabulary";
                    growth(subtype);
                }
            });
            imagethird3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = social[2];
                    subtype = "Language_comprehension";
                    growth(subtype);
                }
            });
            imagethird4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = social[3];
                    subtype = "Receptive_language";
                    growth(subtype);
                }
            });
            // Same behaviour as the anonymous listeners, written as a lambda.
            imagethird5.setOnClickListener((v) -> {
                        textshowheader = social[4];
                        subtype = "Expressive_language";
                        growth(subtype);
                    }
            );
        } else if (nameofpage.equals("readwrite")) {
            textthird1.setText(readwrite[0]);
            textthird2.setText(readwrite[1]);
            // Only two subtopics, so slots 3 to 5 are hidden.
            textthird5.setVisibility(View.GONE);
            textthird3.setVisibility(View.GONE);
            textthird4.setVisibility(View.GONE);
            imagethird5.setVisibility(View.GONE);
            imagethird4.setVisibility(View.GONE);
            imagethird3.setVisibility(View.GONE);

            imagethird1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = readwrite[0];
                    subtype = "reading";
                   growth(subtype);
                }
            });
            imagethird2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = readwrite[1];
                    subtype = "Writing";
                  growth(subtype);
                }
            });
        } else if (nameofpage.equals("speakandlisten")) {
            textthird1.setText(speakandlisten[0]);
            textthird2.setText(speakandlisten[1]);
            textthird3.setText(speakandlisten[2]);
            textthird4.setVisibility(View.GONE);
            textthird5.setVisibility(View.GONE);
            imagethird5.setVisibility(View.GONE);
            imagethird4.setVisibility(View.GONE);

            imagethird1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = speakandlisten[0];
                    subtype = "Visual_and_auditory_perception";
                    growth(subtype);
                }
            });
            imagethird2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = speakandlisten[1];
                    subtype = "Spatial_visualization";
                    growth(subtype);
                }
            });
            imagethird3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = speakandlisten[2];
                    subtype = "Sensory_processes";
                 growth(subtype);
                }
            });


        } else if (nameofpage.equals("operationknowledge")) {
            // One subtopic, so only slot 1 remains visible and clickable.
            textthird1.setText(operationknowledge[0]);
            textthird5.setVisibility(View.GONE);
            textthird4.setVisibility(View.GONE);
            textthird3.setVisibility(View.GONE);
            textthird2.setVisibility(View.GONE);
            imagethird5.setVisibility(View.GONE);
            imagethird4.setVisibility(View.GONE);
            imagethird3.setVisibility(View.GONE);
            imagethird2.setVisibility(View.GONE);

            imagethird1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = operationknowledge[0];
                    subtype = "Remembering_and_understanding";
                    growth(subtype);
                }
            });
        } else if (nameofpage.equals("security")) {
            // All five slots are used, so nothing is hidden in this branch.
            textthird1.setText(security[0]);
            textthird2.setText(security[1]);
            textthird3.setText(security[2]);
            textthird4.setText(security[3]);
            textthird5.setText(security[4]);
            imagethird1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = security[0];
                    subtype = "Quantitative_inference";
                    growth(subtype);
                }
            });
            imagethird2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = security[1];
                    subtype = "Problem_Solving";
                    growth(subtype);
                }
            });
            imagethird3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = security[2];
                    subtype = "Critical_thinking";
                      growth(subtype);
                }
            });
            imagethird4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = security[3];
                    subtype = "innovation_and_creativity";
                   growth(subtype);
                }
            });
            imagethird5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    textshowheader = security[4];
                    subtype = "Induction_and_explanation";
                growth(subtype);
                }
            });
        } else if (nameofpage.equals("logic")) {
            // Two labels, so slots 3 to 5 are hidden below.
            textthird1.setText(logic[0]);
            textthird2.setText(logic[1]);
            textthird3.setVisibility(View.GONE);
            textthird4.setVisibility(View.GONE);
            textthird5.setVisibility(View.GONE);
            imagethird3.setVisibility(View.GONE);
            imagethird4.setVisibility(View.GONE);
            imagethird5.setVisibility(View.GONE);
            imagethird1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = logic[0];
                    subtype = "Great_skills";
                  growth(subtype);
                }
            });
            imagethird2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = logic[1];
                    subtype = "Little_skills";
                    growth(subtype);
                }
            });
        } else if (nameofpage.equals("bodyk")) {
            // A single label, so slots 2 to 5 are hidden.
            textthird1.setText(bodyk[0]);

            textthird2.setVisibility(View.GONE);
            textthird3.setVisibility(View.GONE);
            textthird4.setVisibility(View.GONE);
            textthird5.setVisibility(View.GONE);
            imagethird2.setVisibility(View.GONE);
            imagethird3.setVisibility(View.GONE);
            imagethird4.setVisibility(View.GONE);
            imagethird5.setVisibility(View.GONE);
            imagethird1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = bodyk[0];
                    subtype = "Sports";
                growth(subtype);
                }
            });
        } else if (nameofpage.equals("health")) {
            // Three labels, so slots 4 and 5 are hidden.
            textthird1.setText(health[0]);
            textthird2.setText(health[1]);
            textthird3.setText(health[2]);
            textthird4.setVisibility(View.GONE);
            textthird5.setVisibility(View.GONE);
            imagethird4.setVisibility(View.GONE);
            imagethird5.setVisibility(View.GONE);
            imagethird1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = health[0];
                    subtype = "Life_Skills";
                    growth(subtype);
                }
            });
            imagethird2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   textshowheader=health[1] ;
                    subtype = "nutrition";
                    growth(subtype);

                }
            });
            imagethird3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   textshowheader=health[2] ;
                    subtype = "Cleanliness";
                   growth(subtype);
                }
            });

        } else if (nameofpage.equals("sucirty")) {
            textthird1.setText(sucirty[0]);
            textthird2.setText(sucirty[1]);
            textthird3.setText(security[2]);
            textthird4.setText(security[3]);
            textthird5.setText(security[4]);
            // Slots 3 to 5 end up hidden, so only the two entries of this category show and only
            // slots 1 and 2 get handlers.
            textthird3.setVisibility(View.GONE);
            textthird4.setVisibility(View.GONE);
            textthird5.setVisibility(View.GONE);
            imagethird3.setVisibility(View.GONE);
            imagethird4.setVisibility(View.GONE);
            imagethird5.setVisibility(View.GONE);
            imagethird1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = sucirty[0];
                    subtype = "Safe_practices";
                growth(subtype);
                }
            });
            imagethird2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textshowheader = sucirty[1];
                    subtype = "Instructions_and_laws";
                    growth(subtype);
                }
            });

        }

    }


    /**
     * Passes the description and the tapped label as the "description" and "textheadershow"
     * arguments. The context is cast to MainActivity, so this fragment must be hosted by that
     * activity. replace() swaps out whatever is in main_frame, and addToBackStack lets Back return
     * to this slot list.
     */
    private void setFragment(Fragment fragment, String descripton) {
        Bundle bundle = new Bundle();
        bundle.putString("description", descripton);
        bundle.putString("textheadershow", textshowheader);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.main_frame, fragment, "OptionsFragment");
        fragmentTransaction.addToBackStack(null).commit();
    }

    /**
     * Sends child_id from stored preferences plus the given sub_type, along with the stored user
     * token. The callback is registered on the shared helper before the call so the reply is
     * delivered to onSuccess or onFailure here. Tag 4 is passed through, but neither callback
     * checks it.
     */
    public void growth(String sub_type) {
        pd.show();
        pagemap=new HashMap<>();

        pagemap.put("child_id", PreferencesUtils.getChildID());
        pagemap.put("sub_type",sub_type);
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get("pages", 4, Growth.class,
               pagemap, PreferencesUtils.getUserToken());
    }

    /**
     * The dialog is dismissed first, so it closes even when the early return below is taken.
     * isSuccess false gives a generic toast, error "true" shows the server's message, and any
     * other error value takes the data path.
     */
    @Override
    public void onSuccess(int tag, boolean isSuccess, Object result) {
        pd.dismiss();
        // A reply that comes after this screen was closed has nowhere to go.
        if (getContext() == null) {
            return;
        }
        if (isSuccess) {
            Log.d("onSuccess", "Success");
            Growth growth = (Growth) result;
            // error is compared as a string, so only the exact value "true" counts as an error;
            // "false", "TRUE" or any other text goes on to read the data.
            if (growth.getError().equals("true")) {
                Toast.makeText(getActivity().getApplicationContext(), growth.getMessage().toString(), Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Only the first item's description is used. For example, a data list of three
                    // entries opens one screen showing entry 0. An empty list, a null list or a
                    // null description throws inside this try, and so does a failure inside
                    // setFragment.
                    setFragment(new showdataFragment(), growth.getData().get(0).getDescription().toString());
                }
                catch (Exception e)
                {
                    // Any exception from reading the data or opening the next screen ends here
                    // with a fixed no-data toast, and the user stays on this list.
                    Toast.makeText(requireActivity().getApplicationContext(), "لا يوجد بيانات " , Toast.LENGTH_LONG).show();

                }
            }
        } else {
            Toast.makeText(requireActivity().getApplicationContext(), "Error...", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onFailure(int tag, String[] t, Call<ResponseBody> call) {
        // The dialog is dismissed before the toast so a failed request never leaves it showing.
        pd.dismiss();
        // The catch absorbs an empty t array and the IllegalStateException requireActivity throws
        // once the fragment is detached, because this callback has no getContext() guard like
        // onSuccess.
        try {
            Toast.makeText(requireActivity().getApplicationContext(), t[0], Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
