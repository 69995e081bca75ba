/*
 * Shows a given view in a new Dialog sized to the display and pinned to the bottom, or vertically
 * centered after setCentered. show builds the dialog and detaches the view from any earlier
 * parent. It then sets size, gravity and an optional window animation before showing the dialog.
 * setCentered and setAnimationStyle affect only later calls to show, and dismiss closes the most
 * recent dialog.
 */
package com.common.ui.animation;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fenvilin.edgelighting.R;

public final class BottomDialogHelper {

    private Context context;
    private Dialog dialog;
    private View contentView;
    private int theme = R.style.em;
    private int animationStyle;
    private boolean centered = false;

    public BottomDialogHelper(Context context, int theme, View contentView) {
        this.context = context;
        this.theme = theme;
        this.contentView = contentView;
    }

    public final void show(boolean backgroundDim) {
        Log.i("cj0323", "showBottomView 1");
        // A theme of 0 uses the context's default dialog theme.
        if (theme == 0) {
            this.dialog = new Dialog(context);
        } else {
            this.dialog = new Dialog(context, this.theme);
        }
        Log.i("cj0323", "showBottomView 2");
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        // requestFeature must come before setContentView, or the window throws.
        this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        int height = 0;
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // A positive layout height sets the dialog height; MATCH_PARENT and WRAP_CONTENT are
        // negative, so they keep the full display height.
        if (layoutParams != null) {
            height = layoutParams.height;
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // A view can have only one parent, so removing it from an earlier dialog's window lets the
        // same view be shown again.
        if (this.contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
        }
        this.dialog.setContentView(this.contentView);
        Window dialogWindow = this.dialog.getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        // 设置窗口大小
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        // For example, a layout height of 600 px gives a 600 px window, placed by the gravity
        // below.
        if (height > 0) {
            lp.height = height;
        }

        if (this.centered) {
            lp.gravity = Gravity.CENTER_VERTICAL;
        } else {
            lp.gravity = Gravity.BOTTOM;
        }

        if (this.animationStyle != 0) {
            dialogWindow.setWindowAnimations(this.animationStyle);
        }

        dialogWindow.setAttributes(lp);

        this.dialog.show();
        Log.i("cj0323", "showBottomView 3");
    }

    public final void setCentered() {
        this.centered = true;
    }

    public final void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public final boolean dismiss() {
        boolean result = false;
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            // True only when a dialog was open and has now been dismissed.
            result = true;
        }


        return result;
    }

}
