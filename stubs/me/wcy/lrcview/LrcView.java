/*
 * Stand-in for the lyrics view LrcView (obfuscated member names as the player calls them; the
 * library isn't served at the version used). It parses LRC lines ("[mm:ss.xx]text", several
 * time tags per line allowed), shows the line for the playing time in the middle, highlighted,
 * with its neighbours, and shows a label when there are no lyrics.
 */
package me.wcy.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcView extends View {
    private static final Pattern TIME = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    private final List<Long> times = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private final Paint normal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint current = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private int currentLine;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        normal.setColor(0x99FFFFFF);
        normal.setTextSize(14 * density);
        normal.setTextAlign(Paint.Align.CENTER);
        current.setColor(0xFFFFFFFF);
        current.setTextSize(16 * density);
        current.setTextAlign(Paint.Align.CENTER);
    }

    /** Loads the lyrics of a file; an unreadable file leaves none. */
    public void a(File file) {
        times.clear();
        lines.clear();
        currentLine = 0;
        List<long[]> order = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        if (file != null && file.isFile()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    Matcher m = TIME.matcher(line);
                    int end = 0;
                    List<Long> stamps = new ArrayList<>();
                    while (m.find() && m.start() == end) {
                        String fraction = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                        stamps.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + Long.parseLong(fraction));
                        end = m.end();
                    }
                    for (long stamp : stamps) {
                        order.add(new long[]{stamp, texts.size()});
                        texts.add(line.substring(end).trim());
                    }
                }
            } catch (Exception e) {
                order.clear();
            }
        }
        Collections.sort(order, (x, y) -> Long.compare(x[0], y[0]));
        for (long[] entry : order) {
            times.add(entry[0]);
            lines.add(texts.get((int) entry[1]));
        }
        invalidate();
    }

    /** Whether lyrics are loaded. */
    public boolean a() {
        return !lines.isEmpty();
    }

    /** Moves to the line of the playing time, in milliseconds. */
    public void a(long time) {
        int line = 0;
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) <= time) {
                line = i;
            }
        }
        if (line != currentLine) {
            currentLine = line;
            invalidate();
        }
    }

    /** The same, after the user moved the position. */
    public void b(long time) {
        a(time);
    }

    /** The text shown when there are no lyrics. */
    public void a(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f, y = getHeight() / 2f, step = current.getTextSize() * 2;
        if (lines.isEmpty()) {
            canvas.drawText(label, x, y, normal);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            float lineY = y + (i - currentLine) * step;
            if (lineY > -step && lineY < getHeight() + step) {
                canvas.drawText(lines.get(i), x, lineY, i == currentLine ? current : normal);
            }
        }
    }
}
