package net.yrom.screenrecorder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the screen-recorder library's screen (net.yrom.screenrecorder, not served):
 * recording the screen is a device feature, so this plain screen only says what it stands for.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Screen recorder");
        setContentView(text);
    }
}
