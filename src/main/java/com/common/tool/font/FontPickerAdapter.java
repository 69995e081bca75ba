/*
 * Supplies ten typeface choices to a single-choice list: positions 0 to 2 are built-in faces and 3
 * to 9 are font files loaded lazily. getTypeface copies a missing font from the app's assets,
 * loads it with Typeface.createFromFile and keeps it in a static cache shared by every adapter.
 * getView applies each row's face to the platform's single-choice row.
 */
package com.common.tool.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.common.data.app.EasyController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FontPickerAdapter extends BaseAdapter {
    /**
     * Its length of 10 sets getCount; slots 0 to 2 are never filled because those positions return
     * built-in faces.
     */
    private static Typeface[] typefaceCache = new Typeface[10];

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public static Typeface getTypeface(int position) {
        String fontFilePath;
        switch (position) {
            case 0:
                return Typeface.DEFAULT;
            case 1:
                return Typeface.DEFAULT_BOLD;
            case 2:
                // Style 2 is Typeface.ITALIC, so this is the default face in italics.
                return Typeface.defaultFromStyle(2);
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:

                try {

                    // A failed load is not cached, so the next call tries the copy and the load
                    // again.
                    if (typefaceCache[position] != null) {
                        return typefaceCache[position];
                    }

                    // The file name is appended directly to this prefix, so the prefix must end
                    // with a path separator.
                    String fontDirPath = android.arch.lifecycle.a_2.a_3.fontDir();
                    switch (position) {
                        case 3:
                            fontFilePath = fontDirPath + "grinched.ttf";
                            break;
                        case 4:
                            fontFilePath = fontDirPath + "waltograph.ttf";
                            break;
                        case 5:
                            fontFilePath = fontDirPath + "some_time_later.otf";
                            break;
                        case 6:
                            fontFilePath = fontDirPath + "black_chancery.ttf";
                            break;
                        case 7:
                            fontFilePath = fontDirPath + "bristol.otf";
                            break;
                        case 8:
                            fontFilePath = fontDirPath + "porkys.ttf";
                            break;
                        case 9:
                            fontFilePath = fontDirPath + "quickhand.ttf";
                            break;
                        default:
                            fontFilePath = "";
                    }


                    File fontFile = new File(fontFilePath);
                    // The font files ship in the app's assets (fonts/) and are copied into the
                    // font folder on first use.
                    if (!fontFile.exists()) {
                        copyFontFromAssets(fontFile);
                    }

                    // Checked again because a failed copy deletes the file, and the code then
                    // falls through to Typeface.DEFAULT.
                    if (fontFile.exists()) {
                        typefaceCache[position] = Typeface.createFromFile(fontFilePath);
                        return typefaceCache[position];
                    }

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }


                return Typeface.DEFAULT;

            default:
                return Typeface.DEFAULT;
        }
    }


    /**
     * Creates the parent folders, then streams the asset "fonts/<name>" into the file 8 KB at a
     * time; try-with-resources closes both streams.
     */
    private static void copyFontFromAssets(File fontFile) {
        fontFile.getParentFile().mkdirs();
        try (InputStream in = EasyController.getInstance().getAssets().open("fonts/" + fontFile.getName());
             OutputStream out = new FileOutputStream(fontFile)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Deleting a partly written file stops getTypeface's exists check from accepting a
            // truncated font later.
            fontFile.delete();
            ThrowableExtension.printStackTrace(e);
        }
    }


    public int getCount() {
        return typefaceCache.length;
    }


    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        Typeface typeface = null;

        typeface = getTypeface(position);
        if (convertView == null) {
            convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(android.R.layout.select_dialog_singlechoice, parent, false);
        }

        CheckedTextView tv = (CheckedTextView) convertView
                .findViewById(android.R.id.text1);
        // The typeface and white color are set on every call, so a recycled row does not keep the
        // settings of its last position.
        tv.setText(null);
        tv.setTypeface(typeface);
        tv.setTextColor(Color.WHITE);
        return convertView;
    }
}
