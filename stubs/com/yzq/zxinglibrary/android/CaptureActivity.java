package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.yzq.zxinglibrary.a.a_2;
import com.yzq.zxinglibrary.camera.CameraManager;
import com.yzq.zxinglibrary.decode.DecodeCallback;
import com.yzq.zxinglibrary.decode.DecodeHandlerThread;
import com.yzq.zxinglibrary.decode.ImageDecodeThread;

/**
 * Stand-in for the QR library's capture screen (not served by any registry). It reads its
 * settings from the "zxingConfig" extra, feeds the stand-in camera's frames to the decode thread
 * (zxing does the decoding), and offers a picked image, decoded by ImageDecodeThread. A decoded
 * code is returned as RESULT_OK with the extra "codedContent".
 */
public class CaptureActivity extends Activity implements ResultPointCallback {
    private static final int PICK_IMAGE = 10;
    public a_2 config;
    private CameraManager cameraManager;
    private Handler handler;
    private DecodeHandlerThread decodeThread;
    private Handler decodeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (a_2) getIntent().getSerializableExtra("zxingConfig");
        if (config == null) {
            config = new a_2();
        }
        cameraManager = new CameraManager();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 3) {
                    handleDecode(((Result) message.obj).getText());
                } else if (message.what == 2) {
                    cameraManager.requestPreviewFrame(decodeHandler, 1);
                }
            }
        };

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        View viewfinder = new View(this);
        GradientDrawable frame = new GradientDrawable();
        // Only the frame colour is used here. The library's viewfinder also draws corners and a
        // scan line in the colours set through a_2.a(int) and a_2.b(int), which this stub ignores.
        frame.setStroke(6, config.getFrameColor() != 0 ? getResources().getColor(config.getFrameColor()) : Color.WHITE);
        viewfinder.setBackground(frame);
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        root.addView(viewfinder, new LinearLayout.LayoutParams(size, size));
        TextView hint = new TextView(this);
        hint.setText("Put the QR code inside the frame");
        hint.setTextColor(Color.WHITE);
        root.addView(hint);
        Button album = new Button(this);
        album.setText("Album");
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
        root.addView(album);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new DecodeHandlerThread(this, this);
        decodeThread.start();
        decodeHandler = decodeThread.awaitHandler();
        cameraManager.requestPreviewFrame(decodeHandler, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(2);
        if (decodeHandler != null) {
            decodeHandler.removeMessages(1);
            Message.obtain(decodeHandler, 5).sendToTarget();
            decodeHandler = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        new ImageDecodeThread(pathOf(data.getData()), new DecodeCallback() {
            @Override
            public void onSuccess(final Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDecode(result.getText());
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CaptureActivity.this, "No code found in the image", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    private void handleDecode(String text) {
        if (isFinishing()) {
            return;
        }
        if (config.isPlayBeep()) {
            new ToneGenerator(AudioManager.STREAM_MUSIC, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (config.isShake()) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        finish();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }
}
