/*
 * EditText that passes Back key releases during text input to a listener and hides its hint while
 * focused, restoring it when focus is lost. It refuses every drag event. When pendingShowKeyboard
 * is set, each layout pass posts a request to take focus and show the soft keyboard.
 */
package com.common.tool.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ExtendedEditText extends EditText {

	private ImeBackListener backListener;
	private boolean pendingShowKeyboard;
    private SpannableString savedHint;
    private int savedHintColor;

	public ExtendedEditText(Context context) {
		super(context);
	}

	public ExtendedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setBackListener(ImeBackListener backListener) {
		this.backListener = backListener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				// Only the key-up is routed. With no listener set this returns false without
				// calling super, and a key-down always goes to super.
				return backListener != null && backListener.handleBack();
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public static interface ImeBackListener {
		public boolean handleBack();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Posting defers focus and keyboard display until after this layout pass. The flag is
		// cleared after the attempt whether or not focus was gained.
		if (pendingShowKeyboard){
			post(new Runnable()  
		    {  
		        @Override  
		        public void run()  
		        {  
		        	if (requestFocus())
					{
						((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(ExtendedEditText.this, InputMethodManager.SHOW_IMPLICIT);
					}
					pendingShowKeyboard = false;
		        }  
		    });


		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	

	// Hide the hint while focused and restore it when focus is lost
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		      if (!focused) {
		         setHint(savedHint);
		         setHintTextColor(savedHintColor);
		      } else if (getCurrentHintTextColor() != Color.TRANSPARENT) {
		         savedHintColor = getCurrentHintTextColor();
		         savedHint = SpannableString.valueOf(getHint());
		         setHint("");
		         setHintTextColor(Color.TRANSPARENT);
		      }
		 	}
	@Override
	public boolean onDragEvent(DragEvent event) {
		// Returning false declines every drag, so nothing can be dropped into the field.
		return false;
	}

	
}
