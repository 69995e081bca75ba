/*
 * Asks for storage permission and passes the camera-permission step on, keeping the order contact,
 * then storage, then camera.
 */
package com.common.activity;

	final class ContactActivity$11$1$1 implements Runnable
	{

		@Override
		public final void run()
		{
			parent.parent.activity.requestStoragePermission(new ContactActivity$11$1$1$1(this), false, true);
		}

		ContactActivity$11$1$1(ContactActivity$11$1 contactactivity$11$1)
		{
			parent = contactactivity$11$1;
		}

		final ContactActivity$11$1 parent;
	}
