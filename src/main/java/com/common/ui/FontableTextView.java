/*
 * A TextView that, when constructed, reads the saved font choice from the "which_font" preference
 * (falling back to EdgeWallpaperUtils.selectedIndex), applies the matching typeface from
 * FontPickerAdapter, and fixes its own height to fit that font. All three constructors do the same
 * lookup and swallow any failure, which leaves the stock font in place.
 */
package com.common.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.font.FontPickerAdapter;

public class FontableTextView extends TextView
{
	/**
	 * Position read from preferences; positions of 3 or more also get extra letter spacing.
	 */
	private int fontIndex;

	public FontableTextView(Context context) {
		super(context);

		try {
			fontIndex = EasyController.getInstance().prefs.getInt("which_font", EdgeWallpaperUtils.selectedIndex);
			// 设置字体
			applyFont();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public FontableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			fontIndex = EasyController.getInstance().prefs.getInt("which_font", EdgeWallpaperUtils.selectedIndex);
			// 设置字体
			applyFont();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public FontableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		try {
			fontIndex = EasyController.getInstance().prefs.getInt("which_font", EdgeWallpaperUtils.selectedIndex);
			// 设置字体
			applyFont();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports focus at all times, so any TextView logic that checks isFocused() treats this view
	 * as focused whatever its real focus state.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

	private void applyFont() {
		try {
			getContext();
			Typeface typeface = FontPickerAdapter.getTypeface(fontIndex);
			if (null != typeface) setTypeface(typeface);
			// Positions 3 and up get 0.05 em of letter spacing; setLetterSpacing exists only from
			// API 21.
			if (fontIndex >= 3) {
				try {
					if (Build.VERSION.SDK_INT >= 21) {
						//设置每个字母的间距
						this.setLetterSpacing(0.05f);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			float textSize = this.getTextSize();
			Paint paint = new Paint();       //获取画笔
			paint.setTextSize(textSize);
			int textHeight = paint.getFontMetricsInt(null);    //获得文字行高
			int textHeight1 = getPaint().getFontMetricsInt(null);    //获得当前字体的文字行高
			// Height is the larger of the default-paint line height and the typeface line height
			// at the same size, plus 17 px; e.g. 40 and 44 give 44 + 17 = 61.
			if (textHeight1 < textHeight) textHeight1 = textHeight;
			textHeight1 = textHeight1 + 17;
			this.setHeight(textHeight1);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
