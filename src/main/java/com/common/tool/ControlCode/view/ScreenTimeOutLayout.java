/*
 * Inflates a table of six timeout buttons and maps each tap to an option index for
 * ScreenTimeoutController.setTimeout. It then notifies an optional TimeoutSelectedListener, which
 * is how a container learns that a choice was made.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.common.tool.ControlCode.control.ScreenTimeoutController;
import com.common.tool.ControlCode.customui.ScaleOnTouchTableLayout;
import com.fenvilin.edgelighting.R;

public class ScreenTimeOutLayout extends ScaleOnTouchTableLayout implements View.OnClickListener {

    /**
     * Called after a button tap has been passed to the controller; it carries no value, only the
     * fact that a tap happened.
     */
    public interface TimeoutSelectedListener {
        void onTimeoutSelected();
    }

    private ScreenTimeoutController controller;
    private TimeoutSelectedListener listener;

    public ScreenTimeOutLayout(Context context) {
        super(context);
        initView(context);
    }

    public ScreenTimeOutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The order of the lookups here does not matter; onClick alone fixes which index each id
     * sends.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hj, this);
        controller = new ScreenTimeoutController(context);
        Button btn30s = (Button) findViewById(R.id.a9c);
        Button btn60s = (Button) findViewById(R.id.a9g);
        Button btn2m = (Button) findViewById(R.id.a9d);
        Button btn5m = (Button) findViewById(R.id.a9e);
        Button btn10m = (Button) findViewById(R.id.a9b);
        Button btn30m = (Button) findViewById(R.id.a9f);
        btn30s.setOnClickListener(this);
        btn60s.setOnClickListener(this);
        btn2m.setOnClickListener(this);
        btn5m.setOnClickListener(this);
        btn10m.setOnClickListener(this);
        btn30m.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == null) {
            return;
        }
        // The argument is the index of the selected timeout option
        switch(v.getId()) {
            case R.id.a9c:
                controller.setTimeout(0);
                break;
            case R.id.a9g:
                controller.setTimeout(1);
                break;
            case R.id.a9d:
                controller.setTimeout(2);
                break;
            case R.id.a9e:
                controller.setTimeout(3);
                break;
            case R.id.a9b:
                controller.setTimeout(4);
                break;
            case R.id.a9f:
                controller.setTimeout(5);
                break;
            default:
                break;
        }
        // The listener is notified for every non-null click, even one whose id matches none of the
        // cases and sets no timeout.
        if(listener != null) {
            listener.onTimeoutSelected();
        }
    }

    /**
     * Passing null turns notifications off; only the last listener set is kept.
     */
    public final void setListener(TimeoutSelectedListener listener) {
        this.listener = listener;
    }
}
