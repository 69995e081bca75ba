/*
 * One page marker made of two stacked images, active and default, that cross-fade: the active look
 * shows the active image at full size, the inactive look shrinks it to half scale and fades it out
 * while the default image fades in. Both images are bound in onFinishInflate, so the marker must
 * be inflated from a layout holding both ids before setIcons or the animate methods run, as those
 * do not check for null.
 */
package com.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import com.fenvilin.edgelighting.R;

public class PageIndicatorMarker extends FrameLayout {
	private ChangeColorImageView activeImage;
	private ChangeColorImageView defaultImage;

	public PageIndicatorMarker(Context context) {
		this(context, null);
	}

	public PageIndicatorMarker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageIndicatorMarker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * immediate cancels any running animation and jumps to the end state; otherwise both images
	 * animate over 175 ms.
	 */
	final void animateActive(boolean immediate) {
		if(immediate) {
			this.activeImage.animate().cancel();
			this.activeImage.setAlpha(1.0F);
			this.activeImage.setScaleX(1.0F);
			this.activeImage.setScaleY(1.0F);
			this.defaultImage.animate().cancel();
			this.defaultImage.setAlpha(0.0F);
		} else {
			ViewPropertyAnimator animator = this.activeImage.animate();
			animator.alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(175L).start();
			animator = this.defaultImage.animate();
			animator.alpha(0.0F).setDuration(175L).start();
		}

	}

	/**
	 * Mirror of animateActive: the active image ends at alpha 0 and scale 0.5, the default image
	 * at alpha 1.
	 */
	final void animateInactive(boolean immediate) {
		if(immediate) {
			this.defaultImage.animate().cancel();
			this.defaultImage.setAlpha(1.0F);
			this.activeImage.animate().cancel();
			this.activeImage.setAlpha(0.0F);
			this.activeImage.setScaleX(0.5F);
			this.activeImage.setScaleY(0.5F);
		} else {
			ViewPropertyAnimator animator = this.defaultImage.animate();
			animator.alpha(1.0F).setDuration(175L).start();
			animator = this.activeImage.animate();
			animator.alpha(0.0F).scaleX(0.5F).scaleY(0.5F).setDuration(175L).start();
		}
	}

	@Override
	protected void onFinishInflate() {
		this.activeImage = (ChangeColorImageView)this.findViewById(R.id.ae);
		this.defaultImage = (ChangeColorImageView)this.findViewById(R.id.q1);
	}

	public final void setHighlighted(boolean highlighted) {
		// Both setters pass the flag to each image and skip any image that was not bound.
		if(this.activeImage != null) {
			this.activeImage.setAutoColor(highlighted);
		}

		if(this.defaultImage != null) {
			this.defaultImage.setAutoColor(highlighted);
		}

	}

	final void setIcons(int activeIconRes, int defaultIconRes) {
		Resources resources = this.getResources();
		Drawable drawable = resources.getDrawable(activeIconRes);
		this.activeImage.setImageDrawable(drawable);
		drawable = resources.getDrawable(defaultIconRes);
		this.defaultImage.setImageDrawable(drawable);
	}

	public final void setMarkerEnabled(boolean enabled) {
		if(this.activeImage != null) {this.activeImage.setGlowEnabled(enabled);}
		if(this.defaultImage != null) {this.defaultImage.setGlowEnabled(enabled);}
	}
}
