/*
 * A row of page markers that keeps all markers in a list but shows as child views only a window of
 * at most 21, centred on the selection where the list allows. addMarker, removeMarker and
 * setSelectedIndex change the list or selection and then call updateVisibleRange, which trims and
 * fills the children and sets each marker active or inactive. visibleRange remembers the last
 * window so that a shifted window switches markers instantly instead of animating.
 */
package com.common.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class PageIndicator extends LinearLayout {
	/**
	 * Every marker in page order; the children hold only the visible slice.
	 */
	private ArrayList markers;
	private LayoutInflater inflater;
	private int selectedIndex;
	private int[] visibleRange;
	private int maxVisible;

	public PageIndicator(Context context) {
		this(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.maxVisible = 21;
		this.markers = new ArrayList();
		this.visibleRange = new int[]{0, 0};
		this.inflater = LayoutInflater.from(context);
		// Same 175 ms as the marker fade and scale animations.
		this.getLayoutTransition().setDuration(175L);
	}

	public final void addMarker(int index, PageIndicator.MarkerIcons icons, boolean animate, boolean allowAnimations) {
		// Clamps the insert position to 0..size, so out-of-range indices prepend or append.
		index = Math.max(0, Math.min(index, this.markers.size()));
		PageIndicatorMarker marker = (PageIndicatorMarker)this.inflater.inflate(R.layout.gv, this, false);
		marker.setMarkerEnabled(false);
		marker.setHighlighted(false);
		marker.setIcons(icons.activeIcon, icons.defaultIcon);
		this.markers.add(index, marker);
		this.updateVisibleRange(this.selectedIndex, allowAnimations);
	}

	private void updateVisibleRange(int selected, boolean allowAnimations) {
		// A negative selection is only logged with a stack trace; the update still runs.
		if(selected < 0) {
			Throwable trace = new Throwable();
			ThrowableExtension.printStackTrace(trace);
		}

		// E.g. 30 markers, selected 25: visibleCount 21, windowStart 15, end min(30, 36) = 30,
		// start 30 - 21 = 9, so markers 9..29 show; when end is clamped, start slides back to keep
		// the window full.
		int visibleCount = Math.min(markers.size(), maxVisible);
		int windowStart = Math.max(0, selected - visibleCount / 2);
		int end = Math.min(markers.size(), windowStart + maxVisible);
		int start = end - Math.min(markers.size(), visibleCount);
		// 可见范围改变时直接切换，不做动画
		boolean rangeChanged = this.visibleRange[0] != start || this.visibleRange[1] != end;
		// Switches off the four LayoutTransition types (CHANGE_APPEARING 0, CHANGE_DISAPPEARING 1,
		// APPEARING 2, DISAPPEARING 3) so views added or removed below change without layout
		// animation; they are switched back on afterwards, and the calls need API 16.
		if(!allowAnimations) {
			try {
				LayoutTransition transition = getLayoutTransition();
				if(Build.VERSION.SDK_INT >= 16) {
					transition.disableTransitionType(2);
					transition.disableTransitionType(3);
					transition.disableTransitionType(0);
					transition.disableTransitionType(1);
				}
			} catch(Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		// Walks backwards so removals do not shift children still to visit; a child whose marker
		// left the list gets index -1 and is removed too.
		for(int i = getChildCount() - 1; i >= 0; --i) {
			PageIndicatorMarker child = (PageIndicatorMarker)getChildAt(i);
			int markerIndex = markers.indexOf(child);
			if (markerIndex < start || markerIndex >= end) {
				removeView(child);
			}
		}

		for(int i = 0; i < markers.size(); ++i) {
			PageIndicatorMarker marker = (PageIndicatorMarker)markers.get(i);
			if(start <= i && i < end) {
				if(indexOfChild(marker) < 0) {
					// Inserting at i - start keeps child order equal to list order.
					addView(marker, i - start);
				}

				if(i == selected) {
					PageIndicatorMarker selectedMarker = (PageIndicatorMarker)markers.get(i);
					selectedMarker.animateActive(rangeChanged);
				} else {
					marker.animateInactive(rangeChanged);
				}
			} else {
				// Markers outside the window are reset at once so they look inactive if they
				// scroll back in.
				marker.animateInactive(true);
			}
		}

		if(!allowAnimations) {
			try {
				LayoutTransition transition = getLayoutTransition();
				if(Build.VERSION.SDK_INT >= 16) {
					transition.enableTransitionType(2);
					transition.enableTransitionType(3);
					transition.enableTransitionType(0);
					transition.enableTransitionType(1);
				}
			} catch(Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		this.visibleRange[0] = start;
		this.visibleRange[1] = end;
	}

	public final void removeMarker(int index, boolean animate) {
		if(this.markers.size() > 0) {
			// Clamps to the last valid index; an empty list makes this a no-op.
			index = Math.max(0, Math.min(this.markers.size() - 1, index));
			this.markers.remove(index);
			this.updateVisibleRange(this.selectedIndex, false);
		}

	}

	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
		this.updateVisibleRange(index, false);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	public static final class MarkerIcons {
		int activeIcon;
		int defaultIcon;

		public MarkerIcons() {
			this.activeIcon = R.drawable.ic_pageindicator_current;
			this.defaultIcon = R.drawable.ic_pageindicator_default;
		}

		// 第二个参数未使用，默认图标固定为天气页的图标
		public MarkerIcons(int activeIcon, int defaultIcon) {
			this.activeIcon = activeIcon;
			this.defaultIcon = R.drawable.weather_pageindicator_default;
		}
	}
}
