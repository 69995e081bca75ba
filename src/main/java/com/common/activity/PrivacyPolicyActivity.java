package com.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenvilin.edgelighting.R;

/**
 * The privacy policy row of the settings list: a plain screen with the policy text.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        setTitle(R.string.ml);
    }
}
