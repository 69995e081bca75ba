/*
 * Acts on the photo-source dialog choice. Item 0 prepares an empty tmp.jpeg in an upload folder
 * under the external storage root, stores its Uri and path on the activity, and starts the camera
 * chain. Item 1 starts the gallery chain. Both chains begin with gotoRequestContactPermission, and
 * any other index does nothing.
 */
package com.common.activity;

import android.content.DialogInterface;
import android.net.Uri;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;

	final class ContactActivity$11$1 implements android.content.DialogInterface.OnClickListener {

		@Override
		public final void onClick(DialogInterface dialoginterface, int i) {

			if (i == 0)
			{

				// Without an external storage root, the camera choice stops here and nothing is
				// stored.
				if (android.arch.lifecycle.a_2.a_3.externalStorageRoot() == null)
					return;
				File file = new File(
						android.arch.lifecycle.a_2.a_3.externalStorageRoot(),
						"/upload");
				if (!file.exists())
					file.mkdirs();
				File file1 = new File(file, "tmp.jpeg");
				// An existing file is deleted and recreated so that each capture starts empty. An
				// IOException is only printed, and the Uri is still set.
				if (!file1.exists())
					try {
						file1.createNewFile();
					} catch (IOException ioexception) {
						ThrowableExtension.printStackTrace(ioexception);
					}
				else {
					file1.delete();
					try {
						file1.createNewFile();
					} catch (IOException ioexception1) {
						ThrowableExtension.printStackTrace(ioexception1);
					}
				}
				parent.activity.cropImageUri = Uri.fromFile(file1);
				parent.activity.photoPath = file1.getAbsolutePath();
				parent.activity.gotoRequestContactPermission(new ContactActivity$11$1$1(this), false, true);
			} else if (i == 1) {
				parent.activity.gotoRequestContactPermission(new ContactActivity$11$1$2(this), false, true);
			}

		}
		ContactActivity$11$1(ContactActivity$11 contactactivity$11) {
			parent = contactactivity$11;
		}

		final ContactActivity$11 parent;
	}
