/*
 * A FrameLayout whose lifecycle overrides only call the superclass, so it lays out and draws
 * exactly like a plain FrameLayout.
 */
package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuggestAdvertView extends FrameLayout {
	public SuggestAdvertView(Context context) {
		super(context);
	}

	public SuggestAdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuggestAdvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
	}

	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	/**
	 * Adds nothing beyond the inherited finalizer.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
}
