// Stand-in for the QuadFlask colour picker library (not served in this form): the dialog
// builder (ColorPickerDialogBuilder). The dialog shows a colour wheel; a touch there picks the
// colour and tells the colour-selected listener; the buttons hand on the dialog (and colour).
package com.flask.colorpicker.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.flask.colorpicker.c_2;
import com.flask.colorpicker.d;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final AlertDialog.Builder builder;
    private final Context context;
    private int initialColor = 0xffffffff;
    private int density = 10;
    private final List<d> listeners = new ArrayList<d>();
    private c_2 picker;

    private b_2(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    /** with(context) */
    public static b_2 a(Context context) {
        return new b_2(context);
    }

    /** setTitle */
    public b_2 a(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    /** initialColor */
    public b_2 b(int color) {
        initialColor = color;
        return this;
    }

    /** wheelType: this stand-in draws one kind of wheel. */
    public b_2 c(c_2.a_2 type) {
        return this;
    }

    /** showColorEdit: no hex field in this stand-in. */
    public b_2 a(boolean show) {
        return this;
    }

    /** density: rings of the wheel. */
    public b_2 d(int density) {
        this.density = density;
        return this;
    }

    /** setOnColorSelectedListener */
    public b_2 a(d listener) {
        listeners.add(listener);
        return this;
    }

    /** setPositiveButton with a listener of the dialog. */
    public b_2 a(int textRes, final a_2 listener) {
        builder.setPositiveButton(textRes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.a(dialog);
            }
        });
        return this;
    }

    /** setPositiveButton with a listener of the picked colour. */
    public b_2 a(int textRes, final ColorPickerClickListener listener) {
        builder.setPositiveButton(textRes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int color = picker.getSelectedColor();
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    /** setNegativeButton */
    public b_2 a(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
        return this;
    }

    /** build */
    public AlertDialog a() {
        picker = new c_2(context, initialColor, density, new d() {
            public void a(int selectedColor) {
                for (d listener : listeners) {
                    listener.a(selectedColor);
                }
            }
        });
        builder.setView(picker);
        return builder.create();
    }
}
