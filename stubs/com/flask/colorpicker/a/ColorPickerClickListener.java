// Stand-in for the QuadFlask colour picker library (not served in this form): a button listener
// of the picker dialog that gets the dialog and the picked colour.
package com.flask.colorpicker.a;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
