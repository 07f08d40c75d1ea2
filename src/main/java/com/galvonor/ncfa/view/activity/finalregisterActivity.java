/*
 * Registers a child with the name, gender and birth date passed in from the previous screen, plus
 * a "personal" value picked by tapping one of two images. Rigisterchild() builds the form map and
 * posts it to "child" with the saved user token, with this activity set as the shared HTTP
 * helper's callback. After a reply not flagged unsuccessful, the activity shows the server's
 * message or a success toast and returns to RegisterthreeActivity either way.
 */
package com.galvonor.ncfa.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.child.Child;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class finalregisterActivity extends AppCompatActivity implements CallBack {
ImageView nader,nada;
    /**
     * These three are filled from intent extras and stay null if the intent had none.
     */
    String childname;
    String childgender;
    String childdate;
    ProgressDialog pd;
    HashMap<String,Object> Registerchildmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalregister);
        initial();
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first; then RegisterthreeActivity is started and this
        // screen finished.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),RegisterthreeActivity.class);
        startActivity(intent);
        finish();
    }
    public void initial() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("loading");
        nader = findViewById(R.id.nader);
        nada = findViewById(R.id.nada);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            childname = (String) bundle.get("childname");
            childgender = (String) bundle.get("childgender");
            childdate = (String) bundle.get("childdate");
        }

        // Both images send the same child data and differ only in the "personal" value, "nader" or
        // "nada".
        nader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rigisterchild(childname,childgender,childdate,"nader");
            }
        });
        nada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rigisterchild(childname,childgender,childdate,"nada");
            }
        });
    }
    public void Rigisterchild(String name,String gender,String birth_date,String personal){
        pd.show();
        // A fresh map for each tap, so values from an earlier attempt never carry over.
        Registerchildmap = new HashMap<>();
        Registerchildmap.put("name",name);
        Registerchildmap.put("gender",gender);
        Registerchildmap.put("birth_date",birth_date);
        Registerchildmap.put("personal",personal);
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        // The user token is read from PreferencesUtils at send time, so it must already be stored
        // from login or registration.
        MyApplication.getInstance().getHttpHelper().post("child",1,
                Child.class, Registerchildmap, PreferencesUtils.getUserToken());
    }

    @Override
    public void onSuccess(int tag, boolean isSuccess, Object result) {
        pd.dismiss();
        if (isSuccess) {
            Log.d("onSuccess", "Success");
            Child child = (Child) result;
            // Compared ignoring case, so "TRUE" also counts as a rejection, and the server's
            // message is shown.
            if (child.getError().toString().equalsIgnoreCase("true")){
                Toast.makeText(getApplicationContext(), child.getMessage().toString(), Toast.LENGTH_LONG).show();

            }
            else {
                Toast.makeText(getApplicationContext(), "تم التسجيل بنجاح ", Toast.LENGTH_LONG).show();
            }
            // Runs after both branches above, so a rejected child still leads back to
            // RegisterthreeActivity.
            Intent intent = new Intent(getApplicationContext(), RegisterthreeActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Stays on this screen so the user can tap an image again.
            Toast.makeText(getApplicationContext(), "Error ...", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onFailure(int tag, String[] t, Call<ResponseBody> call) {

        pd.dismiss();
        // A null or empty array throws here; the catch keeps that from closing the screen.
        try {
            Toast.makeText(getApplicationContext(), t[0], Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
