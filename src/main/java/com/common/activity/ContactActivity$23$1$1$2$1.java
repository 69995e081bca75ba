/*
 * Gallery step of the post-animation chain. It opens the system picker over external images with
 * request code 200 plus the position from ContactActivity$23$1$1, so position 5 gives 205. A
 * failure is printed.
 */
package com.common.activity;

import android.content.Intent;
import android.provider.MediaStore;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

	final class ContactActivity$23$1$1$2$1 implements Runnable {
		private ContactActivity$23$1$1$2 parent;

		ContactActivity$23$1$1$2$1(ContactActivity$23$1$1$2 contactactivity$23$1$1$2) {
			parent = contactactivity$23$1$1$2;
		}

		@Override
		public final void run() {
			Intent intent = new Intent(
					"android.intent.action.PICK",
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			try {
				parent.parent.parent.parent.activity.startActivityForResult(intent,
						200 + parent.parent.position);
				return;
			} catch (Exception exception) {
				ThrowableExtension.printStackTrace(exception);
			}

		}
	}
