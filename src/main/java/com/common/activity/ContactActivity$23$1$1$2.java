/*
 * Asks for storage permission and passes the gallery-picker step as the callback in the
 * post-animation chain.
 */
package com.common.activity;

	final class ContactActivity$23$1$1$2 implements Runnable
	{

		@Override
		public final void run()
		{
			parent.parent.parent.activity.requestStoragePermission(new ContactActivity$23$1$1$2$1(this), false, true);

		}

		ContactActivity$23$1$1$2(ContactActivity$23$1$1 contactactivity$23$1$1)
		{
			parent = contactactivity$23$1$1;
		}

		final ContactActivity$23$1$1 parent;
	}
