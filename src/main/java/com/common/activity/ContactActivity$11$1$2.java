/*
 * Asks for storage permission and passes the gallery-picker step as the callback in the row's
 * gallery branch.
 */
package com.common.activity;

	final class ContactActivity$11$1$2 implements Runnable
	{

		@Override
		public final void run()
		{
			parent.parent.activity.requestStoragePermission(new ContactActivity$11$1$2$1(this), false, true);

		}

		ContactActivity$11$1$2(ContactActivity$11$1 contactactivity$11$1)
		{
			parent = contactactivity$11$1;
		}

		final ContactActivity$11$1 parent;
	}
