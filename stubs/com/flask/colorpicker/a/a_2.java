// Stand-in for the QuadFlask colour picker library (not served in this form): a button listener
// of the picker dialog that gets the dialog.
package com.flask.colorpicker.a;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog);
}
