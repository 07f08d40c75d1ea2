/*
 * Checks the two fields, posts them to auth/login and waits on the shared HttpHelper with a
 * ProgressDialog up. A reply that parsed stores the token and profile, then replaces this screen
 * with MainActivity; an unparsed reply or an error only shows a toast. Replies come on the main
 * thread, so the callbacks update views directly.
 */
package com.galvonor.ncfa.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galvonor.ncfa.Controller.networking.CallBack;
import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.basic.MyApplication;
import com.galvonor.ncfa.model.beans.register.Rigister;
import com.galvonor.ncfa.model.beans.register.User;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Logs the user in with phone number and password through "auth/login", saves the user as
 * RegistertwoActivity does and opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity implements CallBack {
    EditText phone_edittext, password_edittext;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Touching outside does not close it; the callbacks below dismiss it once the reply is in.
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("loading");
        phone_edittext = findViewById(R.id.phone_edittext);
        password_edittext = findViewById(R.id.password_edittext);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; whitespace alone counts as filled.
                if (TextUtils.isEmpty(phone_edittext.getText().toString()) || TextUtils.isEmpty(password_edittext.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "الرجاء تعبئة كل المعلومات", Toast.LENGTH_SHORT).show();
                } else {
                    login(phone_edittext.getText().toString(), password_edittext.getText().toString());
                }
            }
        });
        findViewById(R.id.register_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RegisterFirstActivity.class));
            }
        });
    }

    /**
     * The fields go as phone_number and password, the same names the backend's register form
     * takes.
     */
    public void login(String phone, String password) {
        pd.show();
        HashMap<String, String> loginmap = new HashMap<>();
        loginmap.put("phone_number", phone);
        loginmap.put("password", password);
        // Must come before the request, because send captures the callback at the moment it is
        // called.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        // Login sends no token; tag 6 is not checked by the callbacks here.
        MyApplication.getInstance().getHttpHelper().postlogin("auth/login", 6, Rigister.class, loginmap);
    }

    @Override
    public void onSuccess(int tag, boolean isSuccess, Object result) {
        pd.dismiss();
        // False when the body could not be parsed as Rigister.
        if (isSuccess) {
            Rigister register = (Rigister) result;
            User user = register.getData().getUser();
            // Saved before MainActivity starts, so the token is in preferences when its screens
            // open.
            PreferencesUtils.putString("token", register.getData().getToken());
            PreferencesUtils.putString("userEmail", user.getEmail());
            PreferencesUtils.putString("userName", user.getName());
            PreferencesUtils.putString("imageLink", user.getAvatar());
            // The server's type overwrites any value RegisterFirstActivity saved.
            PreferencesUtils.putString("type", user.getType());
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // Finished so Back from MainActivity does not return to the login form.
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Error...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(int tag, String[] t, Call<ResponseBody> call) {
        pd.dismiss();
        // t[0] is the server's message, the HTTP reason phrase or the network exception's message.
        Toast.makeText(getApplicationContext(), t[0], Toast.LENGTH_LONG).show();
    }
}
