/*
 * Asks the activity for camera permission and passes the capture step as the callback in the row's
 * camera branch.
 */
package com.common.activity;

	final class ContactActivity$11$1$1$1 implements Runnable
	{

		@Override
		public final void run()
		{
			parent.parent.parent.activity.requestCameraPermission(new ContactActivity$11$1$1$1$1(this), false, true);
		}

		ContactActivity$11$1$1$1(ContactActivity$11$1$1 contactactivity$11$1$1)
		{
			parent = contactactivity$11$1$1;
		}

		final ContactActivity$11$1$1 parent;
	}
