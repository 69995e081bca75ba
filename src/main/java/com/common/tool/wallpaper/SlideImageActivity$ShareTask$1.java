/*
 * Callback for a ShareTask's image load that registers the received file with the media scanner
 * and then acts on the task's mode. Mode 0 reports the save on the activity and calls
 * afterImageSaved. Mode 1 opens a share chooser for task.file. Any other mode only scans the file.
 * Failures are only logged.
 */
package com.common.tool.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.common.EdgeWallpaperUtils;
import com.common.tool.glide.support.LoadCallback;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

import java.io.File;

final class SlideImageActivity$ShareTask$1 implements LoadCallback {
    private SlideImageActivity.ShareTask task;

    SlideImageActivity$ShareTask$1(SlideImageActivity.ShareTask shareTask) {
        task = shareTask;
    }

    @Override
    public final void onSuccess(Object o) {
        // The result is cast to File, so the loader must deliver a File here.
        File file = (File) o;

        EdgeWallpaperUtils.scanMediaFile(task.activity, file.getAbsolutePath());
        if (task.mode == 0) {
            SlideImageActivity slideImageActivity = task.activity;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(task.activity.getString(R.string.ee));
            stringBuilder.append(" at /Android Wallpaper3/");
            // The text is wrapped in a green font tag and stored on the activity before the
            // handler is signalled.
            slideImageActivity.statusMessage = "<font color=\"#00bf12\">" + stringBuilder.toString() + " ,  ^ _ ^</font>";
            // The obtained message carries no what or data, so the text reaches others only
            // through statusMessage.
            Message obtain = Message.obtain();
            task.activity.handler.sendMessage(obtain);
            task.activity.afterImageSaved();
        } else if (task.mode == 1) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/jpeg");
            Uri fromFile;
            // From API 24, a FileProvider content URI is used; flag 1 grants the receiving app
            // read access to it. Below API 24, a file URI is used.
            if (Build.VERSION.SDK_INT >= 24) {
                // A file:// address can't leave the app from API 24 on: the FileProvider shares it.
                fromFile = FileProvider.getUriForFile(task.activity, task.activity.getPackageName() + ".fileProvider", task.file);
                intent.addFlags(1);
            } else {
                fromFile = Uri.fromFile(task.file);
            }
            intent.putExtra("android.intent.extra.STREAM", fromFile);
            // The chooser lets the user pick which app receives the JPEG stream.
            task.activity.startActivity(Intent.createChooser(intent, "Share Image"));
        }
    }

    @Override
    public final void onFailure(Throwable th) {
        ThrowableExtension.printStackTrace(th);
    }
}
