/*
 * Shows the splash layout for four seconds, then opens MainActivity if a saved token exists or
 * LoginActivity if not, finishing itself either way. It also resets the stored child ID to "-1" on
 * each launch.
 */
package com.galvonor.ncfa.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay before routing; 4000 ms is four seconds.
     */
    public static int SPLASH_TIME_OUT = 4000; // milliseconds
    PreferencesUtils preferencesUtils ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        preferencesUtils = new PreferencesUtils(this);
        preferencesUtils.setChildID("-1");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //if user already login
                if (!preferencesUtils.getUserToken().equalsIgnoreCase("-1") && !preferencesUtils.getUserToken().equalsIgnoreCase(""))
                {
                    Intent homeIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(homeIntent);
                    finish();
                }else //user not login
                {
                    Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();

                }

            }
        }, SPLASH_TIME_OUT);

    }
}
