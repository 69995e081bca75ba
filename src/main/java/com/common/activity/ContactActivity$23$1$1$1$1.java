/*
 * Asks for camera permission and passes the capture step as the callback in the post-animation
 * camera chain.
 */
package com.common.activity;

	final class ContactActivity$23$1$1$1$1 implements Runnable
	{

		@Override
		public final void run()
		{
			parent.parent.parent.parent.activity.requestCameraPermission(new ContactActivity$23$1$1$1$1$1(this), false, true);
		}

		ContactActivity$23$1$1$1$1(ContactActivity$23$1$1$1 contactactivity$23$1$1$1)
		{
			parent = contactactivity$23$1$1$1;
		}

		final ContactActivity$23$1$1$1 parent;
	}
