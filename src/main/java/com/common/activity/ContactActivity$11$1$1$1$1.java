/*
 * Last step of the camera branch. It starts the image-capture intent, writing to the activity's
 * cropImageUri, with request code 100 plus the row position, so position 3 gives 103. A failure to
 * start it is caught and printed.
 */
package com.common.activity;

import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

	final class ContactActivity$11$1$1$1$1 implements Runnable
	{

		@Override
		public final void run()
		{
			try
			{
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("output", parent.parent.parent.parent.activity.cropImageUri);
				parent.parent.parent.parent.activity.startActivityForResult(intent, 100 + parent.parent.parent.parent.position);
				return;
			}
			catch(Exception exception)
			{
				ThrowableExtension.printStackTrace(exception);
			}
		}

		ContactActivity$11$1$1$1$1(ContactActivity$11$1$1$1 contactactivity$11$1$1$1)
		{
			parent = contactactivity$11$1$1$1;
		}

		private ContactActivity$11$1$1$1 parent;
	}
