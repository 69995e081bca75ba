/*
 * Shows wallpaper rows in a list from a list of image URL strings, and turns any entry equal to
 * "advert" into an ad row. When two flags allow it, the constructor asks AdLoader for one native
 * ad. AdLoadListener stores that ad in loadedAd and calls notifyDataSetChanged, so getView redraws
 * the ad rows with it. Rows are reused through a ViewHolder kept in the view tag. clearAdContent
 * removes whatever ad view the adapter added last time before a row is bound again.
 */
package com.common.tool.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.tool.glide.GlideUtil;
import com.example.king.adlibrary.facebook.AdLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class WallpaperAdapter extends ArrayAdapter<String> {

    private Activity activity;
    private List<String> items;
    /**
     * Pixel width of each row. The row height is derived from it using the screen's
     * height-to-width ratio.
     */
    private int itemWidth;
    /**
     * Joined into the preview image URL that ad rows show.
     */
    private String themeId ="";

    /**
     * Holds the adapter only through a weak reference, so a pending ad load does not keep the
     * adapter reachable. Once the adapter is collected, the callbacks do nothing.
     */
    public static final class AdLoadListener implements AdLoader.AdLoadListener {
	private WeakReference<WallpaperAdapter> adapterRef;
	public AdLoadListener(WallpaperAdapter adapter) {
	    adapterRef = new WeakReference<WallpaperAdapter>(adapter);
	}

	@Override
	public void onAdLoad(NativeAd ad) {
	    try{
		if (adapterRef == null)
		    return;

		WallpaperAdapter adapter = adapterRef.get();
		if (adapter != null) {
		    // A null ad is ignored, so any ad loaded earlier stays in use.
		    if (ad != null) {
			adapter.loadedAd = ad;
			// Redraws visible rows so that ad rows pick up the newly stored loadedAd.
			adapter.notifyDataSetChanged();
		    }
		}
	    } catch (Exception e){
		ThrowableExtension.printStackTrace(e);
	    }
	}

	@Override
	public void onAdLoadFailed(String noFb) {
	}
    }

    public NativeAd ad;
    /**
     * Package-private so the static listener can write it. It stays null until the first ad
     * arrives, and the same instance is shown in every ad row.
     */
    NativeAd loadedAd;

    /**
     * adContent tracks the single view this adapter added into adContainer, so the next bind can
     * remove exactly that view.
     */
    final class ViewHolder{
	public ImageView image;
	public FrameLayout adContainer;
	public boolean isAd =false;
	public View adContent;
    }

    public WallpaperAdapter(Activity activity, int imageResourceId, List<String> items,int width, String themeId) {
	super(activity, R.layout.fn, items);
	this.activity = activity;
	this.items = items;
	this.itemWidth = width;
	this.themeId = themeId ;
	// An ad is requested only when the rating prompt has not been shown and wallpaperPreview is
	// set. Any exception is printed, and the adapter then works with no ad.
	if (!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.wallpaperPreview) {
	    try {
		ad = new NativeAd(getContext().getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(getContext(), 1));
		AdLoader.loadNativeAd(getContext().getApplicationContext(),EdgeWallpaperUtils.getCategoryLabel(getContext(), 1), new AdLoadListener(this));
	    } catch (Exception e) {
		ThrowableExtension.printStackTrace(e);
	    }
	}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	View row = convertView;	
	ViewHolder holder;

	// isAd is decided when a row is first inflated and set again when a recycled row is bound to
	// its next item.
	if (row == null) {

	    if(items!= null && position<items.size() && items.get(position)!=null && items.get(position).equals("advert")){
		LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().
			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		row = inflater.inflate(R.layout.i_, null);
		holder = new ViewHolder();
		holder.isAd = true;
		row.setTag(holder);
	    }else{
		LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().
			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		row = inflater.inflate(R.layout.i_, null);
		holder = new ViewHolder();
		row.setTag(holder);
	    }
	} else {
	    holder = (ViewHolder) row.getTag();
	    holder.isAd = items != null && position < items.size() && "advert".equals(items.get(position));
	}

	// When items is null or the position is past its end, the row is returned without being bound.
	if(items!=null  && position+1 <= items.size() ){

	    if(!holder.isAd){

		holder.adContainer = (FrameLayout)row.findViewById(R.id.qy);
		// A reused row that last showed an ad would otherwise keep the ad view over the wallpaper
		// image.
		clearAdContent(holder);
		holder.adContainer.setVisibility(View.VISIBLE);
		// Height is screenHeightPx * itemWidth / screenWidthPx in float arithmetic. For example, 16 *
		// 540 / 9 = 960. A zero screenWidthPx gives an infinite or NaN height, cast to int.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth, (int) (EdgeWallpaperUtils.screenHeightPx * (float) itemWidth / EdgeWallpaperUtils.screenWidthPx));
		holder.adContainer.setLayoutParams(param);

		holder.image = (ImageView) row.findViewById(R.id.c3);
		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(itemWidth,(int)(EdgeWallpaperUtils.screenHeightPx * (float) itemWidth /EdgeWallpaperUtils.screenWidthPx));
		holder.image.setLayoutParams(params);
		// The item string itself is the image address passed to GlideUtil.
		GlideUtil.getInstance().loadImage(items.get(position), holder.image);

	    }else{

		holder.adContainer = (FrameLayout)row.findViewById(R.id.qy);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth, (int) (EdgeWallpaperUtils.screenHeightPx * (float) itemWidth / EdgeWallpaperUtils.screenWidthPx));
		holder.adContainer.setLayoutParams(param);

		holder.image = (ImageView) row.findViewById(R.id.c3);
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(itemWidth,(int)(EdgeWallpaperUtils.screenHeightPx * (float) itemWidth /EdgeWallpaperUtils.screenWidthPx));
		holder.image.setLayoutParams(params);
		// Ad rows load the theme preview image underneath the ad content.
		GlideUtil.getInstance().loadImage(JniUtils.getThemeUrl()+themeId+"_preview.jpg", holder.image);

		// fill the ad slot with the loaded native ad, or a placeholder layout when none is loaded yet
		FrameLayout adContainer = holder.adContainer;
		clearAdContent(holder);
		try {
		    if (loadedAd != null) {
			NativeAd nativeAd = loadedAd;
			try {
			    adContainer.setVisibility(View.VISIBLE);
			    // The single loadedAd may still be registered on another row, so it is detached
			    // before being registered again below.
			    nativeAd.unregisterView();
			    // Inflated without attaching to the container, then added with centred full-width
			    // parameters. holder.adContent records the view so clearAdContent can remove it
			    // later.
			    View adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dk, adContainer, false);
			    FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			    adParams.gravity = Gravity.CENTER;
			    adContainer.addView(adView, adParams);
			    holder.adContent = adView;
			    ((LinearLayout) adView.findViewById(R.id.ak)).addView(new AdChoicesView(activity, nativeAd, true), 0);

			    AdIconView adIcon = (AdIconView) adView.findViewById(R.id.yl);
			    TextView adTitle = (TextView) adView.findViewById(R.id.yq);
			    MediaView adMedia = (MediaView) adView.findViewById(R.id.yn);
			    TextView adSocialContext = (TextView) adView.findViewById(R.id.yo);
			    TextView adBody = (TextView) adView.findViewById(R.id.yg);
			    TextView adSponsored = (TextView) adView.findViewById(R.id.yp);
			    Button adCallToAction = (Button) adView.findViewById(R.id.yh);

			    adTitle.setText(nativeAd.getAdvertiserName());
			    adBody.setText(nativeAd.getAdBodyText());
			    adSocialContext.setText(nativeAd.getAdSocialContext());
			    // INVISIBLE rather than GONE, so the button keeps its space in the layout when
			    // there is no call to action.
			    adCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
			    adCallToAction.setText(nativeAd.getAdCallToAction());
			    adSponsored.setText(nativeAd.getSponsoredTranslation());

			    List<View> clickableViews = new ArrayList<View>();
			    clickableViews.add(adTitle);
			    clickableViews.add(adBody);
			    clickableViews.add(adSocialContext);
			    clickableViews.add(adCallToAction);
			    clickableViews.add(adMedia);
			    clickableViews.add(adIcon);
			    // Only the listed views respond to clicks on the ad. The media and icon views are
			    // also passed separately for the ad to fill.
			    nativeAd.registerViewForInteraction(adView, adMedia, adIcon, clickableViews);
			} catch (Exception e) {
			    adContainer.setVisibility(View.GONE);
			    ThrowableExtension.printStackTrace(e);
			}
		    } else {
			try {
			    // View.inflate with a root appends the placeholder as the container's last child.
			    // The next line reads it back from that index so it can be removed on rebind.
			    View.inflate(activity.getApplicationContext(), R.layout.gb, adContainer);
			    holder.adContent = adContainer.getChildAt(adContainer.getChildCount() - 1);
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			}
		    }
		} catch (Exception e) {
		    ThrowableExtension.printStackTrace(e);
		}
	    }
	}

	return row;
    }

    /**
     * Removes only the tracked ad view and leaves the image and other children in place. With no
     * container, it just drops the reference.
     */
    private void clearAdContent(ViewHolder holder) {
	if (holder.adContent != null && holder.adContainer != null) {
	    holder.adContainer.removeView(holder.adContent);
	}
	holder.adContent = null;
    }

}
