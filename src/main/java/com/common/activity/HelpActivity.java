/*
 * Shows the help text as a padded, scrollable page built in code without a layout file, titled
 * with people_help_title.
 */
package com.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvilin.edgelighting.R;

/**
 * How to use the edge: a plain page of help text.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.people_help_title);
        // 16 dp in pixels, rounded down: at density 3 this gives 48.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView text = new TextView(this);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(16);
        text.setText(R.string.people_help_text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
