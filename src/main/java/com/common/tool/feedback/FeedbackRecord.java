package com.common.tool.feedback;

/**
 * 反馈记录
 */
public final class FeedbackRecord {
	public String title = null;
	/**
	 * Holds already-formatted text, not a date value.
	 */
	public String time = null;
}
