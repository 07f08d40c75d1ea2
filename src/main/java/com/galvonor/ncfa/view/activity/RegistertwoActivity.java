/*
 * Collects a new account's name, email, password, phone and city and posts them with the
 * service-provider type passed in from the previous screen. On a good reply it stores the session
 * details and opens the main screen. initial() reads the "serviceprovider" extra, builds the
 * progress dialog and wires the buttons. The next button checks every field before Register()
 * builds the form map and sends it, with this activity set as the shared HTTP helper's callback so
 * onSuccess or onFailure close the dialog and handle the reply. Back, from the arrow or the system
 * key, returns to RegisterFirstActivity and finishes this screen.
 */
package com.galvonor.ncfa.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.register.Rigister;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class RegistertwoActivity extends AppCompatActivity implements CallBack {
    EditText username_edittxt,email_edittext,password_edittext,phone_edittext,city_edittext;
    Button next_btn;
    ImageView back_imageview;

    HashMap<String, String> Registermap;
    ProgressDialog pd;
    PreferencesUtils preferencesUtils;
    /**
     * Sent as the "type" field; stays null if the launching intent carried no extras.
     */
    String provider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registertwo);

        initial();
    }
    public void initial()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
        {
            // A missing key gives null, which is then sent as the account type.
            provider = (String) bundle.get("serviceprovider");
        }
        pd = new ProgressDialog(this);
        // Taps outside the dialog don't close it, so the user waits for the reply.
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("loading");

        username_edittxt = findViewById(R.id.username_edittxt);
        next_btn = findViewById(R.id.next_registertwo_btn);
        back_imageview = findViewById(R.id.back_imageview);
        email_edittext = findViewById(R.id.email_edittext);
        password_edittext = findViewById(R.id.password_edittext);
        phone_edittext = findViewById(R.id.phone_edittext);
        city_edittext = findViewById(R.id.city_edittext);
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),RegisterFirstActivity.class);
                startActivity(intent);
                finish();
            }
        });
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any blank field blocks the request. Whitespace counts as filled, since
                // TextUtils.isEmpty only tests for null or zero length.
                if (TextUtils.isEmpty(username_edittxt.getText().toString()) || TextUtils.isEmpty(email_edittext.getText().toString())||TextUtils.isEmpty(password_edittext.getText().toString()) || TextUtils.isEmpty(phone_edittext.getText().toString())|| TextUtils.isEmpty(city_edittext.getText().toString())) {
                    Toast.makeText(RegistertwoActivity.this, "الرجاء تعبئة كل المعلومات", Toast.LENGTH_SHORT).show();
                } else {
                    Register(password_edittext.getText().toString(),phone_edittext.getText().toString(),username_edittxt.getText().toString(),email_edittext.getText().toString(),city_edittext.getText().toString(),provider);

                }
            }
        });

    }
    /**
     * Parameter order differs from screen order: password, phone, name, email, city, provider.
     */
    public void Register(String password,String phone,String name,String email,String city,String provider){
        pd.show();
        Registermap = new HashMap<>();
        Registermap.put("phone_number",phone);
        Registermap.put("name",name);
        Registermap.put("email",email);
        Registermap.put("password",password);
        // The same password fills both "password" and "password_confirmation", so the confirmation
        // always matches.
        Registermap.put("password_confirmation",password);
        Registermap.put("city",city);
        Registermap.put("type",provider);
        // The helper is shared through MyApplication, so the callback is set right before the post
        // for the reply to reach this activity.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().postlogin("auth/register",7,
                Rigister.class, Registermap);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; then RegisterFirstActivity is started and this
        // screen finished.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), RegisterFirstActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSuccess(int tag, boolean isSuccess, Object result) {
        // Dismissed first so the dialog closes on every branch below.
        pd.dismiss();
        if (isSuccess) {
            Log.d("onSuccess", "Success");
            Rigister register = (Rigister) result;
            // A completed request can still be rejected through the string "true" in the error
            // field; this branch ends without saving anything.
            if (register.getError().equals("true")) {
                Toast.makeText(getApplicationContext(), "Please check password or phone number", Toast.LENGTH_LONG).show();
                return;
            }
            // Token, email and name are saved before leaving, so later screens can read the
            // session.
            PreferencesUtils.putString("token", register.getData().getToken().toString());
            PreferencesUtils.putString("userEmail", register.getData().getUser().getEmail());
            PreferencesUtils.putString("userName", register.getData().getUser().getName());
            // If the avatar is missing, the exception only skips "imageLink"; the user still goes
            // on to MainActivity.
            try {
                PreferencesUtils.putString("imageLink", register.getData().getUser().getAvatar().toString());
            }
            catch (Exception e){
                e.printStackTrace();
            }
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();

        } else {
            // Leaves the form filled so the user can try again.
            Toast.makeText(getApplicationContext(), "Error...", Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void onFailure(int tag, String[] t, Call<ResponseBody> call) {
        pd.dismiss();

        // A null or empty array throws here; the catch keeps that from closing the screen.
        try {
            Toast.makeText(getApplicationContext(),t[0],Toast.LENGTH_LONG).show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
