package com.yzq.zxinglibrary.a;

import java.io.Serializable;

/**
 * Stand-in for the QR library's scan settings (not served by any registry), handed to the capture
 * screen as the "zxingConfig" extra: the viewfinder's colours (colour resource ids) and three
 * switches.
 */
public class a_2 implements Serializable {
    private int frameColor;
    private int cornerColor;
    private int scanLineColor;
    private boolean playBeep;
    private boolean shake;
    private boolean optionalFormats;

    /** The viewfinder frame's colour. */
    public void c(int colorRes) {
        this.frameColor = colorRes;
    }

    /** The viewfinder corners' colour. */
    public void a(int colorRes) {
        this.cornerColor = colorRes;
    }

    /** The scan line's colour. */
    public void b(int colorRes) {
        this.scanLineColor = colorRes;
    }

    /** Beep when a code is found. */
    public void a(boolean playBeep) {
        this.playBeep = playBeep;
    }

    /** Vibrate when a code is found. */
    public void b(boolean shake) {
        this.shake = shake;
    }

    /** Also decode the optional formats (Data Matrix, Aztec, PDF 417). */
    public void c(boolean optionalFormats) {
        this.optionalFormats = optionalFormats;
    }

    public int getFrameColor() {
        return frameColor;
    }

    public boolean isPlayBeep() {
        return playBeep;
    }

    public boolean isShake() {
        return shake;
    }

    public boolean isOptionalFormatsEnabled() {
        return optionalFormats;
    }
}
