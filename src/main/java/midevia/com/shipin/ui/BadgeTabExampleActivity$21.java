/*
 * Listens to a single download whose display name and target path are captured at construction. On
 * success it passes the activity, -1, the name twice and the path to
 * android.arch.lifecycle.a_2.a_3.a, then shows a short toast; any exception there is printed.
 * Failures and progress updates are ignored, so a failed download gives the user no feedback.
 */
package midevia.com.shipin.ui;

import android.widget.Toast;

import com.download.core.DownloadListener;
import com.download.core.DownloadRequest;
import com.fenvilin.edgelighting.R;

final class BadgeTabExampleActivity$21 implements DownloadListener {
   private final BadgeTabExampleActivity activity;
   private final String name;
   private final String path;

   BadgeTabExampleActivity$21(BadgeTabExampleActivity activity, String name, String path) {
      this.activity = activity;
      this.name = name;
      this.path = path;
   }

   @Override
   public final void onDownloadComplete(DownloadRequest request) {
      try {
         android.arch.lifecycle.a_2.a_3.a(this.activity, -1, this.name, this.name, this.path);
         Toast.makeText(this.activity, R.string.hh, Toast.LENGTH_SHORT).show();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public final void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
   }

   @Override
   public final void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
   }
}
