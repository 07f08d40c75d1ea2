/*
 * Shows one fragment at a time in main_frame, swapped by two buttons; each press builds a fresh
 * fragment, so a screen's state is not kept across switches.
 */
package com.galvonor.ncfa.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galvonor.ncfa.R;
import com.galvonor.ncfa.view.fragment.FatherFragment;
import com.galvonor.ncfa.view.fragment.HomeFragment;

/**
 * Hosts the screens in main_frame: HomeFragment at start, and a bar that switches between it and
 * FatherFragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the FragmentManager restores the shown fragment itself, so HomeFragment is
        // only added on first creation.
        if (savedInstanceState == null) {
            setFragment(new HomeFragment());
        }
        findViewById(R.id.home_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment(new HomeFragment());
            }
        });
        findViewById(R.id.father_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment(new FatherFragment());
            }
        });
    }

    private void setFragment(Fragment fragment) {
        // replace without a back stack, then commit, which applies the change later on the main
        // thread; every screen gets the same tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, fragment, "OptionsFragment")
                .commit();
    }
}
