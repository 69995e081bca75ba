/*
 * Screen where the user types feedback into a title field and a content field. The record icon
 * opens the list of earlier messages and the submit button sends. FeedbackActivity$1 and
 * FeedbackActivity$2 handle those two clicks. The keyboard opens at once with the cursor in the
 * content field, and entry and exit animations are turned off.
 */
package com.common.tool.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.common.ui.MyEditText;
import com.fenvilin.edgelighting.R;

public class FeedbackActivity extends Activity {

    /**
     * Package-private so FeedbackActivity$2 can read both fields directly.
     */
    MyEditText titleEdit = null;
    MyEditText contentEdit = null;
    private ImageView closeIcon = null;
    private ImageView recordIcon = null;
    private Button submitButton = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fp);

        titleEdit = (MyEditText) findViewById(R.id.l6);
        contentEdit = (MyEditText) findViewById(R.id.l7);

        closeIcon = (ImageView) this.findViewById(R.id.t_);
        // The close icon from the shared layout is not used on this screen.
        closeIcon.setVisibility(View.GONE);

        recordIcon = (ImageView) this.findViewById(R.id.a2_);
        // Focus goes to the content field before the keyboard opens, so typing lands there and not
        // in the title.
        contentEdit.requestFocus();
        recordIcon.setOnClickListener(new FeedbackActivity$1(this));
        this.submitButton = (Button) this.findViewById(R.id.a7g);
        this.submitButton.setOnClickListener(new FeedbackActivity$2(this));

        //弹出软键盘
        InputMethodManager m = (InputMethodManager)
                getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With the keyboard hidden, the toggle shows it; HIDE_NOT_ALWAYS lets a later hide request
        // close it again.
        m.toggleSoftInput(
                0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        try {
            String classname = getLocalClassName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        try {
            // Called in both onPause and onResume, so neither leaving nor returning plays a
            // transition animation.
            this.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            this.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
