package com.pribetec.jppntopdf.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pribetec.jppntopdf.R;

/**
 * Asks whether to leave the app: yes closes the app's task, no goes back to the list.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.exityes).setOnClickListener(view -> finishAffinity());
        findViewById(R.id.exitno).setOnClickListener(view -> finish());
    }
}
