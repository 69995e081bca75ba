/*
 * Last step of the gallery branch. It opens the system picker over external images with request
 * code 200 plus the row position, so position 2 gives 202. A launch failure is caught and printed.
 */
package com.common.activity;

import android.content.Intent;
import android.provider.MediaStore;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

	final class ContactActivity$11$1$2$1 implements Runnable {
		private ContactActivity$11$1$2 parent;

		ContactActivity$11$1$2$1(ContactActivity$11$1$2 contactactivity$11$1$2) {
			parent = contactactivity$11$1$2;
		}

		@Override
		public final void run() {
			Intent intent = new Intent(
					"android.intent.action.PICK",
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			try {
				parent.parent.parent.activity.startActivityForResult(intent,
						200 + parent.parent.parent.position);
				return;
			} catch (Exception exception) {
				ThrowableExtension.printStackTrace(exception);
			}

		}
	}
