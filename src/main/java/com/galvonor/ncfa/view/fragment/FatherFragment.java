/*
 * Shows a parent's profile screen: the stored user name and type, a spinner of the user's children
 * loaded from the server, an add-child dialog, logout, and picking or taking a profile picture.
 * When the view is built, initial() wires the widgets and starts the children request (tag 1).
 * Choosing the spinner's second entry opens ViewDialog, which collects name, gender, birth date
 * and character into fragment fields and then calls Rigisterchild (tag 10). Both replies come back
 * through onSuccess or onFailure; a successful add fetches the list again, and that reply rebuilds
 * the spinner from the shared list and listid.
 */
package com.galvonor.ncfa.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.child.Child;
import com.galvonor.ncfa.model.beans.childname.Childname;
import com.galvonor.ncfa.model.utilits.AppConstants;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;
import com.galvonor.ncfa.model.utilits.camera.Camera;
import com.galvonor.ncfa.view.activity.MainActivity;
import com.galvonor.ncfa.view.activity.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;

/**
 * Implementing CallBack lets the HTTP helper hand both requests' results to this fragment, where
 * the tag tells them apart: 1 for the children list, 10 for adding a child. This class's own
 * onItemSelected and onNothingSelected do nothing; the spinner gets an anonymous listener instead.
 */
public class FatherFragment extends Fragment implements CallBack, AdapterView.OnItemSelectedListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String IMAGE_DIRECTORY = "/ncfa";

    ImageView father_image;
    TextView name_father,logout_text;
    TextView type_text,about_text,about_description;
    FrameLayout frameLayout;
    /**
     * Request parameters. A fresh map is made before each request, and it stays empty for the list
     * fetch.
     */
    HashMap<String, Object> Registerchildmap;

    Spinner dropchild;
    ViewDialog alert;
    ProgressDialog pd;
    String profil_img;
    MainActivity activity;
    /**
     * list holds the spinner labels: index 0 is the header, index 1 is the add entry, and the
     * child names follow. listid holds the children's ids in the same order, so spinner position p
     * maps to listid.get(p - 2).
     */
    List<String > list,listid ;
    View view,mainView;
    String [] genders = { "الجنس","ذكر","انثى" };
    /**
     * character, gender and bdate are fragment fields written by the dialog's controls. They
     * outlive each dialog, so reopening the dialog keeps earlier choices even though its widgets
     * start fresh. gender and bdate stay null until they are set.
     */
    String character ="";
    String gender ,bdate;
    private String mParam1;
    private String mParam2;
    /**
     * Set either to the path resolved from a gallery pick or to the path of a saved camera image.
     */
    String filePath = "";

    public FatherFragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings in the arguments bundle, and onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static FatherFragment newInstance(String param1, String param2) {
        FatherFragment fragment = new FatherFragment();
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
        // load layout for fragment
         view = inflater.inflate(R.layout.fragment_father,container,false);
        mainView = inflater.inflate(R.layout.activity_main,container,false);
        initial();


        return view;

    }



    /**
     * pd is created before getChildren runs, because getChildren calls pd.show(). The cast assumes
     * the host activity is a MainActivity.
     */
    private void initial() {
        frameLayout = mainView.findViewById(R.id.main_frame);
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("loading");
        activity = (MainActivity) getActivity();
        // Asks for write-storage permission with request code 233; saveImage writes to external
        // storage.
        EasyPermissions.requestPermissions(getActivity(), "", 233, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        getChildren();


         name_father = view.findViewById(R.id.name_father);
        name_father.setText(PreferencesUtils.getUserName());
         type_text = view.findViewById(R.id.type_text);
        type_text.setText(PreferencesUtils.gettype());

         about_text = view.findViewById(R.id.about_text);
         about_text.setText("عن "+PreferencesUtils.getUserName());
         about_description = view.findViewById(R.id.about_description);
         about_description.setText("");

        father_image = view.findViewById(R.id.father_image);
        father_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image comes back to this fragment's onActivityResult with
                // Camera.GALLERY_REQUEST.
                Camera.showGalleryFromFragment(activity, FatherFragment.this);
            }
        });

         logout_text = view.findViewById(R.id.logout_text);
        listid =new ArrayList<>();
        alert = new ViewDialog();
        dropchild = view.findViewById(R.id.dropchild);
        dropchild.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The recolor is wrapped so that a failure there does not stop the position
                // handling below.
                try {
                    ((TextView) dropchild.getSelectedView()).setTextColor(Color.WHITE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: with children A (id 5) and B (id 9), list is [header, add, A, B], and
                // choosing position 3 opens the profile for listid.get(1), which is "9".
                if (position == 0) {
                    // header item: nothing to do
                } else if (position == 1) {

                    alert.showDialog();
                } else {
                    setFragment(listid.get(position-2));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) dropchild.getSelectedView()).setTextColor(Color.WHITE);
            }
        });





        logout_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the stored preferences removes the token that the requests send.
                // Finishing the host activity keeps back navigation from returning to this screen.
                PreferencesUtils.clearDefaults(getContext());
                startActivity(new Intent(getContext().getApplicationContext(), SplashActivity.class));
                getActivity().finish();
            }
        });


        list = new ArrayList<String>();
        list.add("الاطفال");
        list.add("اضف طفل +");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropchild.setAdapter(dataAdapter);


    }

    /**
     * Replaces the content of main_frame with a childProfileFragment whose arguments carry
     * child_id. The back stack entry makes back return here.
     */
    private void setFragment(String value) {
        Fragment newFragment = new childProfileFragment();
        Bundle bundle=new Bundle();
        bundle.putString("child_id",value);
        newFragment.setArguments(bundle);

        /* Initialize Fragment Manager */
        /* Begin Fragment transactions */
        ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, newFragment, "OptionsFragment").addToBackStack(null).commit();

    }


    /**
     * Sends a GET to "child" with empty parameters and the user token, tag 1, parsed as Childname.
     * The callback is set on the application-wide helper before each request so that this fragment
     * receives the reply.
     */
    public  void getChildren(){

        pd.show();
        Registerchildmap=new HashMap<>();
         MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get("child", 1, Childname.class, Registerchildmap,PreferencesUtils.getUserToken());




    }

    /**
     * Sends a POST to "child" with keys name, gender, birth_date and personal, tag 10, parsed as
     * Child. Values the dialog never set go out as null.
     */
    public  void Rigisterchild(String name,  String gender, String bdate,String character ){

        pd.show();
        Registerchildmap=new HashMap<>();
        Registerchildmap.put("name",name);
        Registerchildmap.put("gender",gender);
        Registerchildmap.put("birth_date",bdate);
        Registerchildmap.put("personal",character);
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().post("child", 10, Child.class, Registerchildmap,PreferencesUtils.getUserToken());




    }

    @Override
    public void onSuccess(int tag, boolean isSuccess, Object object) {
        // The progress dialog is dismissed before the detach check so that it closes even when the
        // screen is gone.
        pd.dismiss();
        // A reply that comes after this screen was closed has nowhere to go.
        if (getContext() == null) {
            return;
        }

        if (isSuccess) {
            switch (tag) {
                case 1:
                    Log.d("onSuccess", "Success");

                    Childname childname = (Childname) object;
                    // The list is fetched again after a child is added, so the children from the
                    // last fetch go before the new ones are appended.
                    list.subList(2, list.size()).clear();
                    listid.clear();

                    // Each child adds its name to list and its id to listid, keeping the two
                    // aligned by index.
                    for (int i=0;i<childname.getData().size();i++){
                        list.add(childname.getData().get(i).getName());
                        try {
                            listid.add(childname.getData().get(i).getId().toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    ((ArrayAdapter<?>) dropchild.getAdapter()).notifyDataSetChanged();
                    break;

                case 10:
                    Log.d("onSuccess", "Success");

                    Child child = (Child) object;
                    // The server reports a rejected add through the body's error field being
                    // "true"; a generic toast and then the server's message are shown. Any other
                    // value refetches the list so the new child appears.
                    if(child.getError().toString().equalsIgnoreCase("true")){
                        Toast.makeText(getContext().getApplicationContext(), "خطأ بلتسجيل  ", Toast.LENGTH_LONG).show();

                        Toast.makeText(getContext().getApplicationContext(), child.getMessage().toString(), Toast.LENGTH_LONG).show();

                    }else {
                        getChildren();
                        Toast.makeText(getContext().getApplicationContext(), "تم التسجيل بنجاح ", Toast.LENGTH_LONG).show();

                    }


                    break;

            }
        } else {


                // A reply flagged as unsuccessful gets only a generic toast, whatever its tag.
                Toast.makeText(getActivity().getApplicationContext(),"Error ...", Toast.LENGTH_LONG).show();





        }
    }

    @Override
    public void onFailure(int tag, String[] errors, Call<ResponseBody> obj) {


        pd.dismiss();
        // As in onSuccess, the dismissal comes first and a detached fragment skips the toasts.
        if (getContext() == null) {
            return;
        }

        Toast.makeText(getActivity().getApplicationContext(), "لم يتم اضافة الطفل المعلومات غير صحيحه", Toast.LENGTH_LONG).show();

        // The try covers errors being null or empty, in which case only the fixed message is
        // shown.
        try {
            Toast.makeText(getActivity().getApplicationContext(), errors[0], Toast.LENGTH_LONG).show();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        Log.d("OnActivityResult", requestCode + ",Result " + resultCode);
        // Any result other than RESULT_OK, such as a cancelled pick, returns before data is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == Camera.GALLERY_REQUEST) {
            if (Uri.parse(data.getData().buildUpon().toString()) != null) {

                profil_img = data.getData().buildUpon().toString();

            }
        }

        switch (requestCode) {
            case Camera.GALLERY_REQUEST:

                // Read permission is requested with code 233 before the gallery Uri is turned into
                // a file path.
                EasyPermissions.requestPermissions(activity, "", 233, Manifest.permission.READ_EXTERNAL_STORAGE);
                filePath = Camera.getPath(activity, data.getData());

                if (Uri.parse(data.getData().buildUpon().toString()) != null) {

                    profil_img = data.getData().buildUpon().toString();

                }

                break;

            // Request 1888 returns a Bitmap under the "data" extra. It is shown in father_image,
            // saved to a file, and its path is kept in filePath.
            case 1888:
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                try {
                    father_image.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String fileName = saveImage(bitmap);
                Log.d("File path", fileName);
                filePath = fileName;

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, then writes it to the ncfa folder on
     * external storage under the current time in milliseconds plus ".jpg". A media scan then makes
     * the file visible to gallery apps. Returns the absolute path, or "" if an IOException occurs.
     */
    public String saveImage(Bitmap myBitmap) {
        AppConstants.Trace("saveImage", "1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        AppConstants.Trace("saveImage", "2");
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File imageDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        AppConstants.Trace("saveImage", "3");
        // have the object build the directory structure, if needed.
        if (!imageDirectory.exists()) {
            AppConstants.Trace("saveImage", "4");

            // If the folder cannot be made, the file creation below throws an IOException and the
            // method returns "".
            imageDirectory.mkdirs();
        }

        AppConstants.Trace("saveImage", "5");

        try {
            AppConstants.Trace("saveImage", "6");

            File f = new File(imageDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            // try-with-resources closes the stream even when the write fails.
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
            }
            MediaScannerConnection.scanFile(getActivity(),
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            Log.d("TAG", "File Saved::--->" + f.getAbsolutePath());
            AppConstants.Trace("saveImage", "7");
            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }



    /**
     * These empty methods are required by OnItemSelectedListener; the spinner's real handling is
     * in the anonymous listener in initial().
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * A date dialog that opens on today and does nothing with the picked date. ViewDialog builds
     * its own DatePickerDialog rather than using this class.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // Capping the date at now keeps future dates from being picked.
            pickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return pickerDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {

        }
    }

    /**
     * As an inner (non-static) class it can write the fragment's character, gender and bdate and
     * call Rigisterchild.
     */
    public class ViewDialog {

        public void showDialog() {
            // A new Dialog with new widgets is built on every call, so the fields on the screen
            // start empty each time.
            final Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog .setContentView(R.layout.child_add_dialog);

            final EditText name_child = dialog.findViewById(R.id.name_child);
            TextView name_date = dialog.findViewById(R.id.name_date);


            Button enter_btn = dialog.findViewById(R.id.enter_btn);


            final Spinner spinner1 = dialog.findViewById(R.id.spinner1);

            final ImageView nader = dialog.findViewById(R.id.nader);
            final ImageView nada = dialog.findViewById(R.id.nada);


            // Picking one image highlights it and dims the other. The chosen word, "nader" or
            // "nada", is sent as "personal".
            nader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nader.setBackgroundResource(R.drawable.picchild_rectangle);
                    nada.setBackgroundResource(R.drawable.picchild_rectangle_not);
                    character = "nader";
                }
            });

            nada.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    nada.setBackgroundResource(R.drawable.picchild_rectangle);
                    nader.setBackgroundResource(R.drawable.picchild_rectangle_not);
                    character = "nada";

                }
            });
            ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, genders);
            genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner1.setAdapter(genderAdapter);

            name_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // show the date picker for the birth date

                    int []y={2021};
                    int []m={9};
                    int []dd={26};

                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            // DatePicker months are zero-based, so 1 is added for display.
                            Toast.makeText(getContext().getApplicationContext(), year + "-" + (monthOfYear + 1)
                                    + "-" + dayOfMonth, Toast.LENGTH_LONG).show();
                            y[0]=year;
                            m[0]=monthOfYear;
                            dd[0]=dayOfMonth;
                            Calendar cal = Calendar.getInstance();
                            int currentYear = cal.get(Calendar.YEAR);

                            // Only years are compared, so the month and day do not count; in a
                            // current year Y, a birth year from Y-6 to Y is accepted, and only an
                            // accepted date is kept in bdate.
                            if(currentYear-year<=6 && currentYear>=year) {
                                name_date.setText("" + year + "-"
                                        + (monthOfYear+1) + "-" + dayOfMonth);
                                // Month and day are not zero-padded, so month index 2 and day 7
                                // end in "-3-7".
                                bdate = year + "-"
                                        + (monthOfYear+1) + "-" + dayOfMonth;
                            }
                            else{
                                    // With current year Y, picking Y+1 shows the invalid-date
                                    // message and Y-7 shows the six-year limit. Either way
                                    // name_date and bdate keep their earlier values.
                                    if (currentYear < year) {
                                        Toast.makeText(getContext().getApplicationContext(), "غير مسموح الرجاء ادخال التاريخ الصحيح ", Toast.LENGTH_LONG).show();
                                    }
                                    else{
                                        Toast.makeText(getContext().getApplicationContext(), "اقصى عمر للطفل 6 سنوات", Toast.LENGTH_LONG).show();

                                    }
                            }

                        }
                    }, y[0], m[0], dd[0]);
                    datePickerDialog.show();
                }

            });


            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) spinner1.getSelectedView()).setTextColor(Color.WHITE);
                    // Position 0 is the label item in genders and leaves gender unchanged; 1 and 2
                    // map to the values sent to the server.
                    if(position==1){
                        gender="male";


                    }
                    else if(position==2){

                        gender="female";

                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    ((TextView) spinner1.getSelectedView()).setTextColor(Color.WHITE);
                }
            });


            enter_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The warning appears only when all four inputs are empty. If any one is set,
                    // the request is sent with the others as they stand, which may be empty or
                    // null.
                    if(TextUtils.isEmpty(name_child.getText()) && TextUtils.isEmpty(gender) && TextUtils.isEmpty(bdate) && character.equals("")){
                        Toast.makeText(getContext().getApplicationContext(), "الرجاء ادخال البيانات ", Toast.LENGTH_LONG).show();
                    }
                    else{
                        Rigisterchild(name_child.getText().toString(),gender,bdate,character);

                    }


                    // The dialog closes on both branches, so after the warning the user has to
                    // open it again from the spinner.
                    dialog.dismiss();

                }
            });

            dialog.show();
        }

    }

}
