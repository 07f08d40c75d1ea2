/*
 * Turns a button press into the value "parent" or "caregiver" and passes it on to the next
 * registration step.
 */
package com.galvonor.ncfa.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galvonor.ncfa.R;
import com.galvonor.ncfa.model.utilits.PreferencesUtils;

/**
 * First registration step: the account type, saved as the user's type and handed to
 * RegistertwoActivity as "serviceprovider".
 */
public class RegisterFirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerfirst);
        findViewById(R.id.parent_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next("parent");
            }
        });
        findViewById(R.id.caregiver_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next("caregiver");
            }
        });
    }

    private void next(String provider) {
        // Saved before leaving, so the type is in preferences even before the account exists;
        // LoginActivity later writes the server's own type over it.
        PreferencesUtils.putString("type", provider);
        Intent intent = new Intent(getApplicationContext(), RegistertwoActivity.class);
        intent.putExtra("serviceprovider", provider);
        startActivity(intent);
        // Finished, so Back from the next step does not return here.
        finish();
    }
}
