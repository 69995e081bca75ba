/*
 * Creating the dialog inflates the given layout, makes it the content and then passes the dialog
 * and the view to the listener, which fills them.
 */
package com.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A dialog that shows one layout and hands its view to the listener to fill.
 */
public class CustomDialog extends Dialog {
    private final int layoutId;
    private final CustomDialogListener listener;

    public interface CustomDialogListener {
        void onCreateView(CustomDialog dialog, View contentView);
    }

    /**
     * Holds the same three values that the constructor takes.
     */
    public static class CustomDialogBuilder {
        public Context context;
        public int layoutId;
        public CustomDialogListener listener;

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }
    }

    public CustomDialog(Context context, int layoutId, CustomDialogListener listener) {
        super(context);
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no parent, the layout_ attributes on the layout's root are ignored.
        View contentView = getLayoutInflater().inflate(layoutId, null);
        setContentView(contentView);
        // With no listener, the layout is shown just as it was inflated.
        if (listener != null) {
            // Runs after setContentView, so the listener can find views in either the dialog or
            // the view.
            listener.onCreateView(this, contentView);
        }
    }
}
