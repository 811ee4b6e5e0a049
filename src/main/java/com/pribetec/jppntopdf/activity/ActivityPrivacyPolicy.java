package com.pribetec.jppntopdf.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pribetec.jppntopdf.R;

/**
 * Shows the app's privacy policy; back returns to the list.
 */
public class ActivityPrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
