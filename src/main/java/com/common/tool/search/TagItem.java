/*
 * Mutable settings for one InnTagView tag: title, normal and pressed background colours, corner
 * radius and index. The colours default to InnTagView's constants.
 */
package com.common.tool.search;

public final class TagItem {
    /**
     * InnTagView's click handler compares this with tag view indexes 0 to 6.
     */
    public int position;
    private int normalColor = InnTagView.NORMAL_COLOR;
    private int pressedColor = InnTagView.PRESSED_COLOR;
    private String title;

    /**
     * Passed to GradientDrawable.setCornerRadius, which measures in pixels.
     */
    private int cornerRadius = 5;

    public final int getNormalColor() {
        return normalColor;
    }

    public final int getPressedColor() {
        return pressedColor;
    }

    public final String getTitle() {
        return title;
    }

    public final int getCornerRadius() {
        return cornerRadius;
    }

    public final void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public final void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

}
