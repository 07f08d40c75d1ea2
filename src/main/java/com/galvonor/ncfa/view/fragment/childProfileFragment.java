/*
 * Shows one child's profile loaded from the server, lets the user delete that child, and takes a
 * new photo from the camera or gallery. onCreateView reads "child_id" and calls initial, which
 * binds the views and calls getchild. getchild and deletechild each register this fragment as the
 * HTTP helper's callback and send a request with their own tag (10 or 110). onSuccess switches on
 * that tag to fill the views or, after a confirmed delete, replace this screen with
 * FatherFragment. Photo results return through onActivityResult, which records a file path and,
 * for gallery picks, the URI string.
 */
package com.galvonor.ncfa.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.Delete;
import com.galvonor.ncfa.model.beans.child.Child;
import com.galvonor.ncfa.model.utilits.AppConstants;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;
import com.galvonor.ncfa.model.utilits.camera.Camera;
import com.galvonor.ncfa.view.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;

public class childProfileFragment extends Fragment implements CallBack {
    /**
     * String form of the last gallery URI, set in onActivityResult.
     */
    String profil_img;
    /**
     * Set from the "child_id" argument in onCreateView, and left null when that key is absent.
     */
    String childid;
    View view;
    /**
     * Appended to the external storage root in saveImage to form the folder for saved photos.
     */
    private static final String IMAGE_DIRECTORY = "/ncfa";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    MainActivity activity;
    TextView childname_text;
    TextView age_child;
    TextView level_child,delete_image;
    ImageView image_child,image_child_char;
    ProgressBar progressbarPredict;
    /**
     * Shown before each request and dismissed at the start of both onSuccess and onFailure.
     */
    ProgressDialog pd;
    /**
     * Stores only param1 and param2, which onCreate copies into mParam1 and mParam2; the
     * "child_id" key that onCreateView reads has to be put into the arguments separately.
     */
    public static childProfileFragment newInstance(String param1, String param2) {
        childProfileFragment fragment = new childProfileFragment();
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
        // The cast requires the host activity to be MainActivity, otherwise it throws
        // ClassCastException.
        activity = (MainActivity) getActivity();
        // Asks for write-storage permission every time the fragment is created, with request code
        // 233; saveImage later writes to external storage.
        EasyPermissions.requestPermissions(getActivity(), "", 233, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_childprofile, container, false);
        // The "0" default applies only when the key exists but maps to null, because containsKey
        // has already been checked.
        if (getArguments() != null && getArguments().containsKey("child_id")) {
            childid = getArguments().getString("child_id", "0");
        }
        initial(view);
        return view;
    }

    public void initial(View v){
        age_child = v.findViewById(R.id.age_child);
        childname_text = v.findViewById(R.id.childname_text);
        image_child = v.findViewById(R.id.image_child);
        image_child_char = v.findViewById(R.id.image_child_char);
        delete_image = v.findViewById(R.id.delete_image);
        level_child = v.findViewById(R.id.level_child);
        progressbarPredict = v.findViewById(R.id.progressbarPredict);
        // The dialog must exist before getchild runs two lines below, because getchild calls
        // pd.show().
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("loading");
        getchild(childid);
        delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletechild(childid);
            }
        });
        image_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Camera.showGalleryFromFragment(activity, childProfileFragment.this);
            }
        });
    }

    /**
     * Builds the path from the id, so id 7 requests child/7/show; the reply is parsed as Child and
     * comes back with tag 10.
     */
    public  void getchild(String childid){
        pd.show();
        HashMap<String, Object>map = new HashMap<>();
        MyApplication.getInstance().getHttpHelper().setCallback(childProfileFragment.this);
        MyApplication.getInstance().getHttpHelper().get("child/"+childid+"/show", 10, Child.class, map, PreferencesUtils.getUserToken());
    }
    /**
     * Sends the delete with tag 110 and a Delete reply type, so onSuccess can tell this reply
     * apart from the profile load.
     */
    public  void deletechild(String childid){
        pd.show();
        MyApplication.getInstance().getHttpHelper().setCallback(childProfileFragment.this);
        MyApplication.getInstance().getHttpHelper().deletechild(110, Delete.class, childid,PreferencesUtils.getUserToken());
    }


    @Override
    public void onSuccess(int tag, boolean isSuccessful, Object response) {
        // Dismissed before the context check, so the dialog is closed even when the reply is
        // ignored.
        pd.dismiss();
        // A reply that comes after this screen was closed has nowhere to go.
        if (getContext() == null) {
            return;
        }
        // When isSuccessful is false, nothing beyond closing the dialog happens.
        if (isSuccessful)
            switch (tag) {
                case 10:
                    Log.d("onSuccess", "Success");
                    Child child = (Child) response;
                    // The error flag is compared as text ignoring case, so "true" and "TRUE" both
                    // count as an error.
                    if (child.getError().toString().equalsIgnoreCase("true")) {
                        Toast.makeText(getContext().getApplicationContext(), child.getMessage().toString(), Toast.LENGTH_LONG).show();
                    } else {
                        age_child.setText(child.getData().getBirthDate().toString());
                        childname_text.setText(child.getData().getName());
                        level_child.setText("المستوى");

                        // intValue drops the fraction, so a result of 72.9 fills the bar to 72.
                        progressbarPredict.setProgress(child.getData().getResult().intValue());
                        try {
                            // "nada" selects the nada image and any other value selects nader; a
                            // null personal value throws here, is caught, and leaves the image as
                            // it was.
                            if (child.getData().getPersonal().equals("nada")) {
                                image_child_char.setImageResource(R.drawable.nada);

                            } else {
                                image_child_char.setImageResource(R.drawable.nader);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 110:
                    Delete delete = (Delete) response;
                    if (delete.getError().toString().equalsIgnoreCase("true")) {
                        Toast.makeText(getContext().getApplicationContext(), delete.getMessage().toString(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext().getApplicationContext(), "تم الحذف بنجاح", Toast.LENGTH_LONG).show();
                        // The screen changes only after the server confirms the delete.
                        setFragment();
                    }
                    break;
            }
    }

    @Override
    public void onFailure(int tag, String[] errors, Call<ResponseBody> call) {
        // Failures only close the dialog and show no message.
        pd.dismiss();
    }
    /**
     * Holds the saved camera file path or the resolved gallery path; it is "" when saveImage
     * failed.
     */
    String filePath = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("OnActivityResult", requestCode + ",Result " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            // Request 1888 delivers the captured bitmap in the "data" extra, which is shown and
            // then written to disk.
            if (requestCode == 1888) {

                Bitmap profileBitmap = (Bitmap) data.getExtras().get("data");

                try {
                    image_child.setImageBitmap(profileBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                filePath = saveImage(profileBitmap);
                Log.d("File path",filePath);

            }
            // For a gallery pick, Camera.getPath resolves the picked URI into filePath and
            // profil_img keeps the URI as a string.
            if (requestCode == Camera.GALLERY_REQUEST) {
                EasyPermissions.requestPermissions(activity, "", 233, Manifest.permission.READ_EXTERNAL_STORAGE);
                filePath = Camera.getPath(activity, data.getData());
                String url = data.getData().buildUpon().toString();
                if (Uri.parse(url) != null) {
                    profil_img = data.getData().buildUpon().toString();
                }
            }
            if (requestCode == Camera.GALLERY_REQUEST) {
                    String url = data.getData().buildUpon().toString();
                    if (Uri.parse(url) != null) {
                        profil_img = data.getData().buildUpon().toString();
                    }
            }
            // super is reached only when resultCode is RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, ensures the folder exists, and writes
     * the bytes to a file named <current millis>.jpg. It then asks the media scanner to index the
     * file and returns its absolute path, or "" if an IOException occurs.
     */
    public String saveImage(Bitmap myBitmap) {
        AppConstants.Trace("saveImage", "1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        AppConstants.Trace("saveImage", "2");
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File imageDirectory = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        AppConstants.Trace("saveImage", "3");
        // have the object build the directory structure, if needed.
        if (!imageDirectory.exists()) {
            AppConstants.Trace("saveImage", "4");
            // The mkdirs result is not checked; if the folder is still missing, createNewFile
            // throws IOException and the method returns "".
            imageDirectory.mkdirs();
        }
        AppConstants.Trace("saveImage", "5");
        try {
            AppConstants.Trace("saveImage", "6");
            File f = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".jpg");
            f.createNewFile();
            // try-with-resources closes the stream even when write throws.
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
     * Replaces main_frame with a new FatherFragment tagged "OptionsFragment" and adds the change
     * to the back stack, so Back returns to this profile.
     */
    private void setFragment(){
        FatherFragment fatherFragment = new FatherFragment();
        ((MainActivity) this.getContext()).getSupportFragmentManager().beginTransaction().
                replace(R.id.main_frame, fatherFragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }
}
