/*
 * Gathers the three child details, with the date chosen through a DatePickerDialog rather than
 * typed, and moves on only when all three are set. The date lives in bdate and the gender in the
 * RadioGroup's checked id; both become strings just before the next activity starts.
 */
package com.galvonor.ncfa.view.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galvonor.ncfa.R;

import java.util.Calendar;

/**
 * First step of registering a child: name, gender and birth date, handed to
 * finalregisterActivity as "childname", "childgender" and "childdate".
 */
public class RegisterthreeActivity extends AppCompatActivity {
    EditText name_child;
    RadioGroup gender_group;
    TextView name_date;
    /**
     * Stays empty until a date is picked, which is what blocks the next step.
     */
    String bdate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerthree);
        name_child = findViewById(R.id.name_child);
        gender_group = findViewById(R.id.gender_group);
        name_date = findViewById(R.id.name_date);
        name_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(RegisterthreeActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The same y-M-d form FatherFragment writes; the picker's month is zero-based.
                        bdate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // Example: 4 March 2022 arrives as month 2 and becomes 2022-3-4, with no
                        // zero padding.
                        name_date.setText(bdate);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no radio button is checked.
                int checked = gender_group.getCheckedRadioButtonId();
                // A blank name, no gender or no date shows the toast and keeps the user on this
                // form.
                if (TextUtils.isEmpty(name_child.getText().toString()) || checked == -1 || TextUtils.isEmpty(bdate)) {
                    Toast.makeText(RegisterthreeActivity.this, "الرجاء تعبئة كل المعلومات", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), finalregisterActivity.class);
                intent.putExtra("childname", name_child.getText().toString());
                // Any checked button other than male_radio counts as female.
                intent.putExtra("childgender", checked == R.id.male_radio ? "male" : "female");
                intent.putExtra("childdate", bdate);
                startActivity(intent);
                // Finished so Back from the next step does not come back to this form.
                finish();
            }
        });
    }
}
