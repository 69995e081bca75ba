// Stand-in for the QuadFlask colour picker library (not served in this form): the listener
// told of each colour the user picks (OnColorSelectedListener).
package com.flask.colorpicker;

public interface d {
    void a(int selectedColor);
}
