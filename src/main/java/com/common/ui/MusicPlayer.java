/*
 * A compact media control bar that inflates a layout with previous, play/pause and next buttons,
 * turns clicks into simulated media key presses, and refreshes the track and artist text from
 * music metadata broadcasts. The constructor sets anything up only on API 19+ with the
 * "music_player_online" preference on. Otherwise context stays null, and the attach and detach
 * hooks skip the receiver. The bar stays attached only if music is already playing, and isShown()
 * reports whether its controls are still present.
 */
package com.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

public class MusicPlayer extends LinearLayout implements View.OnClickListener {
	private View playerView;
	private Context context;
	// 广播接收
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		// Each text field prefers the lowercase extra ("track", "artist") and falls back to the
		// uppercase one ("TRACK_NAME", "ARTIST_NAME"); when both are null or empty the field is
		// cleared rather than keeping the previous song.
		public final void onReceive(Context context, Intent intent) {
			try {
				Log.i("CjMusic", "onReceive ");
				if(intent == null) return;
				Log.i("CjMusic", "onReceive " + intent.getAction());
				// 通过intent获取歌手、专辑和曲目
				String artist = intent.getStringExtra("artist");
				String artist2 = intent.getStringExtra("ARTIST_NAME");
				String album = intent.getStringExtra("album");
				String track = intent.getStringExtra("track");
				String track2 = intent.getStringExtra("TRACK_NAME");
				Uri localUri = null;
				// TRACK_URI is parsed only for logging; a missing extras bundle throws here and
				// leaves localUri null without stopping the update.
				try {
					localUri = Uri.parse(intent.getExtras().getString("TRACK_URI"));
				} catch(Exception e) {
					e.printStackTrace();
				}
				Log.i("CjMusic", "artist " + artist + " album " + album + " track " + track + " localUri " + localUri + " artist2 " + artist2 + " track2 " + track2);
				// 更新ui中
				if(playerView.findViewById(R.id.a6r) != null && (track != null && !track.isEmpty())) {
					((TextView)playerView.findViewById(R.id.a6r)).setText(track);
				} else if(playerView.findViewById(R.id.a6r) != null && (track2 != null && !track2.isEmpty())) {
					((TextView)playerView.findViewById(R.id.a6r)).setText(track2);
				} else {
					((TextView)playerView.findViewById(R.id.a6r)).setText("");
				}
				if(playerView.findViewById(R.id.a6q) != null && (artist != null && !artist.isEmpty())) {
					((TextView)playerView.findViewById(R.id.a6q)).setText(artist);
				} else if(playerView.findViewById(R.id.a6q) != null && (artist2 != null && !artist2.isEmpty())) {
					((TextView)playerView.findViewById(R.id.a6q)).setText(artist2);
				} else {
					((TextView)playerView.findViewById(R.id.a6q)).setText("");
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

		}
	};

	public MusicPlayer(Context context, AttributeSet atts) {
		super(context, atts);
		// Reloads the preference into the static on every construction, so the static's current
		// value matters only when the key was never written.
		EdgeWallpaperUtils.musicPlayerOnline = EasyController.getInstance().prefs.getBoolean("music_player_online", EdgeWallpaperUtils.musicPlayerOnline);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !EdgeWallpaperUtils.musicPlayerOnline) {
			return;
		}
		try {
			this.context = context;
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			playerView = mInflater.inflate(R.layout.g8, null);
			addView(playerView);
			findViewById(R.id.a69).setOnClickListener(this);    //上一曲 a69
			findViewById(R.id.a0r).setOnClickListener(this);    //播放 a0r
			findViewById(R.id.a68).setOnClickListener(this);    //下一曲 a68
			try {
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				// With nothing playing the inflated bar is removed but still referenced, so the
				// receiver keeps writing to its detached text views while isShown() reports false.
				if (am.isMusicActive()) {
					updatePlayState(true);
				} else {
					removeView(playerView);
				}
			} catch (Exception e) {
				removeView(playerView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (context == null) return;
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.android.music.metachanged");
			filter.addAction("com.android.music.playstatechanged");
			// Registered on each attach and paired with the unregister in onDetachedFromWindow,
			// where an unregister that fails throws and is caught.
			context.registerReceiver(updateReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (context != null) {
			try {
				context.unregisterReceiver(updateReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDetachedFromWindow();
	}

	/** 模拟各种按键事件 */
	private void sendMediaKey(int event) {
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// A DOWN event followed by an UP event forms one full key press; dispatchMediaKeyEvent
			// exists only from API 19, hence the checks.
			KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, event);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				audioManager.dispatchMediaKeyEvent(key);
			}

			key = new KeyEvent(KeyEvent.ACTION_UP, event);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				audioManager.dispatchMediaKeyEvent(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 修改播放状态 */
	private void updatePlayState(boolean isPause) {
		try {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// The icon depends on isMusicActive() and the flag together: playing with true, or
			// idle with false, shows ic_pause; the other two cases show ic_play2.
			if (am.isMusicActive()) {
				((AppCompatImageView)findViewById(R.id.a0r)).setImageResource(isPause?R.drawable.ic_pause:R.drawable.ic_play2);
			} else {
				((AppCompatImageView)findViewById(R.id.a0r)).setImageResource(isPause?R.drawable.ic_play2:R.drawable.ic_pause);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts as shown only while the title and all three buttons are found among this layout's
	 * children, which fails once the bar was removed or never inflated.
	 */
	@Override
	public boolean isShown() {
		try {
			if (null == findViewById(R.id.a6r) || null == findViewById(R.id.a0r) || null == findViewById(R.id.a68) || null == findViewById(R.id.a69)){
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				// 上一曲
				case R.id.a69:
					sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
					break;
				// 播放暂停
				case R.id.a0r:
					// The icon is set before the key is sent: if music is playing it switches to
					// ic_play2, anticipating the pause; if idle it switches to ic_pause.
					updatePlayState(false);
					sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
					break;
				// 后一曲
				case R.id.a68:
					sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
