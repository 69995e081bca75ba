/*
 * A TextView that behaves like an EditText for text and cursor handling (editable buffer,
 * arrow-key movement, the system edit-text style) but returns no InputConnection, so an input
 * method cannot attach and type into it.
 */
package com.common.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

public class MyEditText extends TextView {
	public MyEditText(Context context) {
		this(context, null);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean getDefaultEditable() {
		return true;
	}

	@Override
	protected MovementMethod getDefaultMovementMethod() {
		return ArrowKeyMovementMethod.getInstance();
	}

	public final Editable getEditable() {
		return (Editable) super.getText();
	}

	/**
	 * Forces an EDITABLE buffer whatever type the caller passes, which is what lets getEditable()
	 * cast getText() to Editable.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, BufferType.EDITABLE);
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt e) {
		// Rejects MARQUEE the same way EditText does; other modes pass through.
		if (e == TextUtils.TruncateAt.MARQUEE) {
			throw new IllegalArgumentException("EditText cannot use the ellipsize mode " + "TextUtils.TruncateAt.MARQUEE");
		}
		super.setEllipsize(e);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return null;
	}
}
