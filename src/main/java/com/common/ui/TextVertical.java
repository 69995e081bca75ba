/*
 * Draws one line of text along a vertical Path, top to bottom when direction is 0 and bottom to
 * top otherwise. Text, size, colour and direction come from XML attributes or setTextResource.
 * onMeasure swaps the text's width and height so the view is as wide as the text is tall, and
 * onDraw builds the path from the measured size.
 */
package com.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.smart.edge_screen_song.R;

/**
 * 沿竖直路径绘制文字的视图。
 */
public class TextVertical extends View {

	private Rect textBounds = new Rect();
	private String text;
	private TextPaint textPaint;
	private int direction;    //0自上而下, 其他值自下而上

	public TextVertical(Context context) {
		super(context);
		initPaint();
	}

	public TextVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();

		// Attribute indices: 0 direction, 1 text, 2 colour, 3 size; a missing size yields 14 px,
		// and a non-positive one keeps the 14 set by initPaint.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.m);
		CharSequence text = typedArray.getString(1);
		if (text!=null) {
			this.text = text.toString();
		}
		int textSize = typedArray.getDimensionPixelOffset(3, 14);
		if (textSize > 0) {
			textPaint.setTextSize(textSize);
		}
		//颜色, ff000000代表黑色
		textPaint.setColor(typedArray.getColor(2, 0xff000000));
		direction = typedArray.getInt(0, 0);
		// recycle() returns the TypedArray to the framework and must follow the last read.
		typedArray.recycle();

		requestLayout();
		invalidate();
	}

	/**
	 * Private helper function, called by the constructor.
	 */
	private void initPaint() {
		// Instantiate, with a few options turned on.
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		// Apply some default size.
		textPaint.setTextSize(14.0f);
		// Default color is black.
		textPaint.setColor(0xff000000);
		textPaint.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * Updates the text in this view from a string resource; spaces are doubled.
	 * @param id the string resource for the text
	 */
	public final void setTextResource(int id) {
		text = getContext().getResources().getString(id);
		text = text.replaceAll(" ", "  ");
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// text must be non-null here, so it has to come from the attribute or setTextResource
		// before the first layout.
		textPaint.getTextBounds(text, 0, text.length(), textBounds);//文字显示区
		//文字竖排：宽度取文字高度，高度取文字宽度；没有约束时使用文字区域的大小
		int widthMode   = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize   = MeasureSpec.getSize(widthMeasureSpec);
		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width = textBounds.height();
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}

		int heightMode  = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize  = MeasureSpec.getSize(heightMeasureSpec);
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = textBounds.width();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}

		setMeasuredDimension(width, height);
	}

	/**
	 * Renders the text.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		// The path begins one eighth down the view and runs a full height further, past the
		// bottom; e.g. height 400 gives 50 to 450.
		int beginIndex = (int)(getHeight() * 0.125f);
		int endIndex = (int)(getHeight() + beginIndex);
		Path path = new Path();
		if (direction == 0) {
			// Top-down x is centre minus half the text height plus 5% of the width; e.g. width 40,
			// text height 20: 20 - 10 + 2 = 12.
			float length = ((getWidth() >>1) - (textBounds.height() >>1) + (int) ((float) getWidth() * 0.05f));
			path.moveTo(length, beginIndex);
			path.lineTo(length, endIndex);
		} else {
			// Bottom-up x is centre plus half the text height, e.g. 20 + 10 = 30 for the same
			// sizes.
			float length = ((getWidth() >>1) + (textBounds.height() >>1));
			path.moveTo(length, endIndex);
			path.lineTo(length, beginIndex);
		}
		canvas.drawTextOnPath(text, path, 0, 0, textPaint);
	}
}
