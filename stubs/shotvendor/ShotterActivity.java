package shotvendor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for the screenshot taker (a device feature: capturing the screen needs
 * MediaProjection): started by the action "shotvendor.shotter", it saves a PNG of the app's own
 * window as Screenshot_&lt;time&gt;.png in the folder of the extra "path", then finishes.
 */
public class ShotterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            View window = getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File dir = new File(path);
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "Screenshot_" + System.currentTimeMillis() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
