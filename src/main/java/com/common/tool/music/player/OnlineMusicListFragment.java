/*
 * Shows a list of song charts and opens the chosen one in PlaylistActivity. The chart JSON comes
 * from the "MusicPreferences" preference, or from JniUtils.getMusicLocal() when that is empty, and
 * ContentApi may rewrite the cache in the background for a later read. init parses the JSON, runs
 * AesEncodeUtil.testDecrypt over song titles, and rebuilds the shared MusicAppState song-list
 * infos as a "#" entry followed by one entry per chart. It may also request a native ad, which
 * MusicAdListener hands to showAdInList to bind as a list header. Clicks subtract that header
 * before indexing.
 */
package com.common.tool.music.player;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.data.app.EasyController;
import com.common.tool.JsonUtil;
import com.common.tool.music.adapter.SongListAdapter;
import com.common.tool.music.activity.PlaylistActivity;
import com.common.tool.music.state.MusicAppState;
import com.common.tool.music.model.OnlineMusic;
import com.common.tool.music.model.OnlineMusicList;
import com.common.tool.music.model.SongListInfo;
import com.common.tool.wallpaper.WallpaperUtils;
import com.common.EdgeWallpaperUtils;
import com.example.king.adlibrary.facebook.AdLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.network.ApiCallback;
import midevia.com.shipin.network.ContentApi;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class OnlineMusicListFragment extends BaseMusicFragment implements AdapterView.OnItemClickListener
{
	private ListView listView;
	/**
	 * The list object comes from MusicAppState and is shared. Index 0 holds the "#" entry and
	 * index i + 1 describes musicLists[i].
	 */
	private List<SongListInfo> songListInfos;
	private List<OnlineMusicList> musicLists;
	private SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// prefs is only set here, and init reads it through getCachedMusicJson, so onCreateView
		// has to run before init.
		prefs = EasyController.getInstance().prefs;
		prefsEditor = EasyController.getInstance().prefsEditor;
		View view = inflater.inflate(R.layout.e2, container, false);
		listView = (ListView) view.findViewById(R.id.v6);
		view.findViewById(R.id.u3);
		view.findViewById(R.id.u2);

		return view;
	}

	/**
	 * Returns chart JSON right away, from the cache or from the local source when the cache is
	 * empty. When online it may also start refreshMusicLists, whose result only reaches the
	 * preferences and is not applied to this call's return value. Any exception gives "", which
	 * JsonUtil then parses in init.
	 */
	private String getCachedMusicJson()
	{
		try
		{
			String music = prefs.getString("MusicPreferences", "");
			if(TextUtils.isEmpty(music))
			{
				music = JniUtils.getMusicLocal();
				if(WallpaperUtils.isNetworkConnected(EasyController.getInstance()))
				{
					refreshMusicLists();
				}
			} else
			{
				// With no "MusicTime" stored, the default is the current time, so the age is about
				// 0 and no refresh runs.
				long lastUpdateTime = EasyController.getInstance().prefs.getLong("MusicTime", System.currentTimeMillis());
				// A refresh needs an age over 86,400,000 ms. For example, a timestamp 25 hours old
				// gives 90,000,000 ms, which passes.
				if(WallpaperUtils.isNetworkConnected(EasyController.getInstance()) && System.currentTimeMillis() - lastUpdateTime > 24 * 60 * 60 * 1000)
				{
					refreshMusicLists();
				}
			}
			return music;
		} catch(Exception e)
		{
			ThrowableExtension.printStackTrace(e);
			return "";
		}
	}

	/**
	 * Caches the fetched charts as Gson JSON and then stamps "MusicTime". If prefsEditor is null,
	 * or the result is null, nothing is stored and the 24-hour check keeps its old timestamp.
	 */
	private void refreshMusicLists()
	{
		ContentApi.fetchMusicList(new ApiCallback()
		{
			@Override
			public void onSuccess(Object data)
			{
				List<OnlineMusicList> result = (List<OnlineMusicList>) data;
				if(result != null)
				{
					try
					{
						Gson gson = new Gson();
						if(prefsEditor != null)
						{
							prefsEditor.putString("MusicPreferences", gson.toJson(result));
							prefsEditor.commit();
							// The timestamp is written after the JSON commit, so a failed
							// serialization leaves the old time and a later call retries.
							prefsEditor.putLong("MusicTime", System.currentTimeMillis());
							prefsEditor.commit();
						}
					} catch(Exception e)
					{
						ThrowableExtension.printStackTrace(e);
					}
				}
			}

			@Override
			public void onFail(Exception e)
			{
				ThrowableExtension.printStackTrace(e);
			}
		});
	}

	private NativeAd pendingAd;
	public NativeAd nativeAd;
	private FrameLayout headerContainer;

	/**
	 * Holds the fragment through a WeakReference so a pending ad load does not keep it reachable.
	 * Once the fragment has been collected, a late ad is dropped.
	 */
	public static final class MusicAdListener implements AdLoader.AdLoadListener
	{
		private WeakReference<OnlineMusicListFragment> fragmentRef;

		public MusicAdListener(OnlineMusicListFragment fragment)
		{
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void onAdLoad(NativeAd ad)
		{

			try
			{
				if(fragmentRef == null)
				{
					return;
				}
				OnlineMusicListFragment backgroundFragment = fragmentRef.get();
				if(backgroundFragment != null && ad != null)
				{
					backgroundFragment.nativeAd = ad;
					backgroundFragment.showAdInList();
				}
			} catch(Exception e)
			{
				ThrowableExtension.printStackTrace(e);
			}
		}

		@Override
		public void onAdLoadFailed(String error)
		{
		}
	}

	/**
	 * Builds the list data and adapter, then optionally starts the ad request. This needs prefs
	 * from onCreateView and must run before showAdInList, since headerContainer is inflated at its
	 * end.
	 */
	@Override
	protected void init()
	{
		String songListJson = getCachedMusicJson();
		musicLists = (List<OnlineMusicList>) JsonUtil.fromJsonList(songListJson, new TypeToken<List<OnlineMusicList>>()
		{
		}.getType());
		// A null parse gives an empty list. Only the "#" entry is then shown, and onItemClick
		// ignores every click.
		if(musicLists == null)
		{
			musicLists = new java.util.ArrayList<>();
		}
		{
			for(OnlineMusicList musicList : musicLists)
			{
				List<OnlineMusic> songList = musicList.getSong_list();
				// Titles are decrypted in place. correctTitle is decrypted only when present.
				for(OnlineMusic t : songList)
				{
					t.title = AesEncodeUtil.testDecrypt(t.title);
					if(t.correctTitle != null)
					{
						t.correctTitle = AesEncodeUtil.testDecrypt(t.correctTitle);
					}
				}
			}
		}
		songListInfos = MusicAppState.getSongListInfos();
		// Clearing first keeps a repeated init from duplicating entries in the shared list.
		songListInfos.clear();
		SongListInfo songListInfo = new SongListInfo();
		songListInfo.setTitle(getString(R.string.jg));
		songListInfo.setType("#");
		songListInfos.add(songListInfo);

		for(int i = 0; i < musicLists.size(); i++)
		{
			SongListInfo info = new SongListInfo();
			info.setTitle(musicLists.get(i).getBillboard().getName());
			// The type is the chart's index as text, for example "0" for the first chart.
			info.setType(i + "");
			info.setCoverUrl(musicLists.get(i).getBillboard().getPic_s210());
			// Each chart must hold at least three songs, or get(2) throws.
			info.setMusic1(musicLists.get(i).getSong_list().get(0).getTitle());
			info.setMusic2(musicLists.get(i).getSong_list().get(1).getTitle());
			info.setMusic3(musicLists.get(i).getSong_list().get(2).getTitle());
			songListInfos.add(info);

			EdgeWallpaperUtils.showNotif = EasyController.getInstance().prefs.getBoolean("show_music_list_advert_native", EdgeWallpaperUtils.showNotif);
			boolean show_interstial = EdgeWallpaperUtils.ratingShown;
		}

		SongListAdapter adapter = new SongListAdapter(getActivity(), songListInfos);
		listView.setAdapter(adapter);

		EdgeWallpaperUtils.trimMemory = EasyController.getInstance().prefs.getBoolean("show_music_advert", EdgeWallpaperUtils.trimMemory);
		// The ad is requested only when ratingShown is false and the "show_music_advert"
		// preference, defaulting to the current trimMemory, is true.
		if(!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.trimMemory)
		{
			try
			{
				// pendingAd is a separate instance that onDestroy releases. The ad that is
				// actually shown arrives through MusicAdListener.onAdLoad.
				pendingAd = new NativeAd(getContext().getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(getContext(), 1));
				AdLoader.loadNativeAd(getContext().getApplicationContext(), EdgeWallpaperUtils.getCategoryLabel(getContext(), 1), new MusicAdListener(this));
			} catch(Exception e)
			{
				ThrowableExtension.printStackTrace(e);
			}
		}
		// The header is inflated with no parent and is attached to the list only in showAdInList.
		headerContainer = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.be, null, false);
	}

	/**
	 * Binds nativeAd's texts, icon and media into a fresh ad view inside headerContainer and
	 * registers the clickable views with the ad. It then adds the container as a list header,
	 * which shifts item positions by one.
	 */
	public void showAdInList()
	{
		try
		{
			final FrameLayout frameLayout = headerContainer;

			getContext();
			Log.i("MusicAd", "bindAdDataToContainer");
			try
			{
				frameLayout.setVisibility(View.VISIBLE);
				// Detaches the ad from any view it was registered with before binding it again.
				nativeAd.unregisterView();
				final View adView = LayoutInflater.from(getActivity()).inflate(R.layout.dk, frameLayout, false);
				frameLayout.addView(adView);
				// Add the AdChoices icon
				LinearLayout adChoicesContainer = adView.findViewById(R.id.ak);
				AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
				adChoicesContainer.addView(adChoicesView, 0);

				AdIconView nativeAdIcon = adView.findViewById(R.id.yl);
				TextView nativeAdTitle = adView.findViewById(R.id.yq);
				MediaView nativeAdMedia = adView.findViewById(R.id.yn);
				TextView nativeAdSocialContext = adView.findViewById(R.id.yo);
				TextView nativeAdBody = adView.findViewById(R.id.yg);
				TextView sponsoredLabel = adView.findViewById(R.id.yp);
				Button nativeAdCallToAction = adView.findViewById(R.id.yh);
				// Setting the Text.
				nativeAdTitle.setText(nativeAd.getAdvertiserName());
				nativeAdBody.setText(nativeAd.getAdBodyText());
				nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

				nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
				sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
				// Create a list of clickable views
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdTitle);
				clickableViews.add(nativeAdBody);
				clickableViews.add(nativeAdSocialContext);
				clickableViews.add(nativeAdCallToAction);
				clickableViews.add(nativeAdMedia);
				clickableViews.add(nativeAdIcon);
				// Register the ad views to listen for clicks.
				nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
			} catch(Exception e)
			{
				ThrowableExtension.printStackTrace(e);
			}
			// This runs even when binding failed in the inner try.
			listView.addHeaderView(headerContainer);
		} catch(Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}

	}

	@Override
	protected void setListener()
	{
		listView.setOnItemClickListener(this);
	}

	/**
	 * Releases both ad objects and nulls them so they are not reused after the fragment is gone.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			if(pendingAd != null)
			{
				pendingAd.destroy();
				pendingAd = null;
			}
			if(nativeAd != null)
			{
				nativeAd.destroy();
				nativeAd = null;
			}
		} catch(Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The ad row, when one is shown, heads the list.
		position -= listView.getHeaderViewsCount();
		// Header taps give a negative position and are ignored.
		if(position < 0 || musicLists.isEmpty()) return;
		SongListInfo songListInfo = songListInfos.get(position);
		Intent intent = new Intent(getContext(), PlaylistActivity.class);
		intent.putExtra("music_list_type", songListInfo);
		// An entry at position p maps to chart p - 1, and positions 0 and 1 both map to chart 0.
		// For example, raw position 3 with one ad header gives position 2, so songListInfos[2] and
		// musicLists[1] are sent.
		intent.putExtra("music_list", musicLists.get(position - 1 <= 0 ? 0 : position - 1));
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
