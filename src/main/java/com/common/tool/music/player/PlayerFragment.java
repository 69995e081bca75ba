/*
 * Drives the now-playing screen for the service returned by MusicAppState.getPlayService(). It
 * shows title, artist, cover, a seek bar, time labels and two synced LrcView lyric views on a
 * two-page ViewPager, plus a volume bar. onCreateView finds the views, init builds the pages and
 * reads the current song, and setListener wires the controls, in that order, because each step
 * uses fields the previous one set. The public update methods only touch views while the fragment
 * is added. lastPosition throttles the time label, and the pager's tag ties a lyric download to
 * the song that started it.
 */
package com.common.tool.music.player;

import android.arch.lifecycle.s;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.tool.music.adapter.PageAdapter;
import com.common.tool.music.state.MusicAppState;
import com.common.tool.music.enums.PlayMode;
import com.common.tool.music.loader.AlbumArtLoader;
import com.common.tool.music.model.Music;
import com.common.tool.music.task.LyricDownloadTask;
import com.common.tool.music.widget.AlbumCoverView;
import com.common.tool.music.widget.IndicatorLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.wcy.lrcview.LrcView;

public final class PlayerFragment extends BaseMusicFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	private View rootView;
	private LinearLayout toolbarLayout;
	private ImageView backgroundImage;
	ImageView backButton;
	private TextView titleText;
	private TextView artistText;
	ViewPager viewPager;
	private IndicatorLayout pageIndicator;
	private SeekBar progressBar;
	private TextView currentTimeText;
	private TextView durationText;
	private ImageView playModeButton;
	private ImageView playPauseButton;
	private ImageView previousButton;
	private ImageView nextButton;
	private AlbumCoverView albumCover;
	LrcView lyricView;
	LrcView lyricPageView;
	private SeekBar volumeBar;
	/**
	 * The playback position at which the current-time label was last written. showMusic resets it
	 * to 0 and a seek sets it to the new position.
	 */
	private int lastPosition;
	private List<View> pages;
	private AudioManager audioManager;
	/**
	 * Keeps the volume bar in step when the music stream volume changes outside this screen. It is
	 * registered in onResume and unregistered in onPause.
	 */
	private BroadcastReceiver volumeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The root view is kept across view recreations, and the findViewById calls below rebind
		// the same views.
		if(rootView == null)
		{
			rootView = View.inflate(getActivity(), R.layout.dz, null);
		}
		toolbarLayout = (LinearLayout) rootView.findViewById(R.id.ty);
		backgroundImage = (ImageView) rootView.findViewById(R.id.s0);
		backButton = (ImageView) rootView.findViewById(R.id.rm);
		titleText = (TextView) rootView.findViewById(R.id.aad);
		artistText = (TextView) rootView.findViewById(R.id.a_f);
		viewPager = (ViewPager) rootView.findViewById(R.id.ac3);
		pageIndicator = (IndicatorLayout) rootView.findViewById(R.id.p7);
		progressBar = (SeekBar) rootView.findViewById(R.id.a3r);
		currentTimeText = (TextView) rootView.findViewById(R.id.a_k);
		durationText = (TextView) rootView.findViewById(R.id.aaf);
		playModeButton = (ImageView) rootView.findViewById(R.id.rs);
		playPauseButton = (ImageView) rootView.findViewById(R.id.rw);
		previousButton = (ImageView) rootView.findViewById(R.id.ru);
		nextButton = (ImageView) rootView.findViewById(R.id.s2);
		// A reused root may still be attached to its previous container. A view can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Uses toolbarLayout, viewPager, pageIndicator and playModeButton from onCreateView. It also
	 * sets volumeBar, which setListener needs, so setListener must come after this method.
	 */
	@Override
	protected void init()
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// From API 19 the toolbar gets a top padding equal to statusBarHeightPx().
			int padding = com.airbnb.lottie.e.a_2.statusBarHeightPx();
			toolbarLayout.setPadding(0, padding, 0, 0);
		}
		View view1 = LayoutInflater.from(getContext()).inflate(R.layout.e0, null);
		View view2 = LayoutInflater.from(getContext()).inflate(R.layout.e1, null);
		albumCover = (AlbumCoverView) view1.findViewById(R.id.b5);
		lyricView = (LrcView) view1.findViewById(R.id.v1);
		lyricPageView = (LrcView) view2.findViewById(R.id.v0);
		volumeBar = (SeekBar) view2.findViewById(R.id.a3s);
		try
		{
			albumCover.setPlaying(MusicAppState.getPlayService().isPlaying());
		} catch(Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
		audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// The bar runs in the music stream's volume steps, so its progress can be handed straight
		// to setStreamVolume.
		volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		pages = new ArrayList<>(2);
		pages.add(view1);
		pages.add(view2);
		viewPager.setAdapter(new PageAdapter(pages));
		// Creates one indicator child per page. onPageSelected casts these children to ImageView.
		pageIndicator.create(pages.size());
		updatePlayModeIcon();
		try
		{
			// If either call throws, the cover and lyrics are left as inflated.
			showMusic(MusicAppState.getPlayService().getPlayingMusic());
			loadLyric(MusicAppState.getPlayService().getPlayingLyricPath());
		} catch(Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
		getContext().registerReceiver(volumeReceiver, intentFilter);
	}

	@Override
	protected void setListener()
	{
		backButton.setOnClickListener(this);
		playModeButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
		volumeBar.setOnSeekBarChangeListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	private void updatePlayModeIcon()
	{
		// Sets the button's image level to the stored play-mode value, so the icon follows what
		// savePlayMode last wrote.
		int playMode = android.arch.lifecycle.a_2.a_3.loadPlayMode();
		playModeButton.setImageLevel(playMode);
	}

	/**
	 * progress uses the same units as Music.getDuration(), which showMusic set as the bar maximum.
	 */
	public void updateProgress(int progress)
	{
		if(isAdded())
		{
			progressBar.setProgress(progress);
			// Lyric lines are advanced only when lyricView.a() returns true.
			if(lyricView.a())
			{
				lyricView.a(progress);
				lyricPageView.a(progress);
			}

			// Rewrites the time label at most once per 1000 units. For example, with lastPosition
			// at 5000, progress 5800 changes nothing and 6000 updates the label and lastPosition.
			if(progress - lastPosition >= 1000)
			{
				currentTimeText.setText(com.airbnb.lottie.e.a_2.formatDuration("mm:ss", (long) progress));
				lastPosition = progress;
			}
		}
	}

	/**
	 * progress is a percentage of the track that is buffered.
	 */
	public void updateBufferProgress(int progress)
	{
		if(isAdded())
		{
			try
			{
				// The product is taken before the division, so a max of 200000 and 25 percent
				// gives 50000, as long as max * 100 fits in an int.
				progressBar.setSecondaryProgress(progressBar.getMax() * progress / 100);
			} catch(Exception ex)
			{
				ThrowableExtension.printStackTrace(ex);
			}
		}
	}

	/**
	 * Resets progress and time labels for a new song, sets cover and background, and chooses a
	 * lyric source. It ends by matching the play button and cover animation to the service state.
	 * A null song leaves the screen as it was.
	 */
	public void showMusic(Music music)
	{
		if(isAdded())
		{
			if(music == null)
			{
				return;
			}
			try
			{
				titleText.setText(music.getTitle());
				artistText.setText(music.getArtist());
				try
				{
					String correctTitle = music.getTitle();
					// Runs only when artistAndAlbum gives empty text. A title like "Artist - Song"
					// splits on "-" and shows "Song" as the title and "Artist" as the artist. With
					// more dashes, only the first two pieces are used.
					if(TextUtils.isEmpty(android.arch.lifecycle.a_2.a_3.artistAndAlbum(music.getArtist(), music.getAlbum()))
							&& !TextUtils.isEmpty(correctTitle) && correctTitle.contains("-") && correctTitle.split("-").length >= 2)
					{
						titleText.setText(correctTitle.split("-")[1].trim());
						artistText.setText(correctTitle.split("-")[0].trim());
					}
				} catch(Exception e)
				{
					ThrowableExtension.printStackTrace(e);
				}
				progressBar.setProgress(0);
				try
				{
					progressBar.setSecondaryProgress(0);
				} catch(Exception e)
				{
					ThrowableExtension.printStackTrace(e);
				}
				progressBar.setMax((int) music.getDuration());
				lastPosition = 0;
				currentTimeText.setText(R.string.mf);
				durationText.setText(com.airbnb.lottie.e.a_2.formatDuration("mm:ss", music.getDuration()));
				albumCover.setCoverBitmap(AlbumArtLoader.getInstance().getAlbumCover(music));
				// With no album bitmap, the previous background stays.
				if(AlbumArtLoader.getInstance().getAlbumBitmap(music) != null)
				{
					backgroundImage.setImageBitmap(AlbumArtLoader.getInstance().getAlbumBitmap(music));
				}
				// A local song uses a found lyric file, or else starts a download. Other songs use
				// a path built from lyricDir and lyricFileName, with no download.
				if(music.getType() == Music.Type.LOCAL)
				{
					String lyricPath = android.arch.lifecycle.a_2.a_3.lyricPathFor(music);
					if(!TextUtils.isEmpty(lyricPath))
					{
						loadLyric(lyricPath);
					} else
					{
						LyricDownloadTask lyricDownloadTask = new LyricDownloadTask(music.getArtist(), music.getTitle())
						{
							@Override
							public void onSuccess(@NonNull Object lyricPath)
							{
								// Results apply only while the pager tag is still this exact Music
								// instance. A later download's onPrepare replaces the tag, so
								// earlier results are dropped.
								if(viewPager.getTag() == music)
								{
									viewPager.setTag(null);
									loadLyric(((String) lyricPath));
									try
									{
										lyricView.a(getString(R.string.j6));
										lyricPageView.a(getString(R.string.j6));
									} catch(Exception e)
									{
										ThrowableExtension.printStackTrace(e);
									}
								}
							}

							@Override
							public void onPrepare()
							{
								viewPager.setTag(music);
								// An empty path is loaded in place of the previous song's lyric
								// file while the download runs.
								loadLyric("");
								try
								{
									lyricView.a(getString(R.string.j6));
									lyricPageView.a(getString(R.string.j6));
								} catch(Exception e)
								{
									ThrowableExtension.printStackTrace(e);
								}
							}

							@Override
							public void onFail()
							{
								if(viewPager.getTag() != music)
								{
									return;
								}
								viewPager.setTag(null);
								try
								{
									lyricView.a(getString(R.string.j6));
									lyricPageView.a(getString(R.string.j6));
								} catch(Exception e)
								{
									ThrowableExtension.printStackTrace(e);
								}
							}
						};
						lyricDownloadTask.execute();
					}
				} else
				{
					String lyricPath = android.arch.lifecycle.a_2.a_3.lyricDir() + android.arch.lifecycle.a_2.a_3.lyricFileName(music.getArtist(), music.getTitle());
					loadLyric(lyricPath);
				}
				// Preparing counts as playing, so the button shows the playing state before sound
				// starts.
				if(MusicAppState.getPlayService().isPlaying() || MusicAppState.getPlayService().isPreparing())
				{
					playPauseButton.setSelected(true);
					albumCover.start();
				} else
				{
					playPauseButton.setSelected(false);
					albumCover.pause();
				}
			} catch(Exception e)
			{
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public void onPlaybackPaused()
	{
		if(isAdded())
		{
			playPauseButton.setSelected(false);
			albumCover.pause();
		}
	}

	public void onPlaybackStarted()
	{
		if(isAdded())
		{
			playPauseButton.setSelected(true);
			albumCover.start();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.rm:
				try
				{
					getActivity().onBackPressed();
					// The button stays disabled for 300 ms after going back, so repeated taps do
					// nothing in that window.
					backButton.setEnabled(false);
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							backButton.setEnabled(true);
						}
					}, 300L);
				} catch(Exception e)
				{
					ThrowableExtension.printStackTrace(e);
				}
				break;
			case R.id.rs:
				// Cycles LOOP → SHUFFLE → SINGLE → LOOP and passes each new mode's string to s.a.
				PlayMode playModeEnum = PlayMode.fromValue(android.arch.lifecycle.a_2.a_3.loadPlayMode());
				switch(playModeEnum)
				{
					case LOOP:
						playModeEnum = PlayMode.SHUFFLE;
						s.a(R.string.sf);
						break;
					case SHUFFLE:
						playModeEnum = PlayMode.SINGLE;
						s.a(R.string.sd);
						break;
					case SINGLE:
						playModeEnum = PlayMode.LOOP;
						s.a(R.string.sa);
						break;
				}
				// The icon is refreshed from storage after saving, so it shows the stored mode.
				android.arch.lifecycle.a_2.a_3.savePlayMode(playModeEnum.getValue());
				updatePlayModeIcon();
				break;
			case R.id.rw:
				try
				{
					MusicAppState.getPlayService().playPause();
				} catch(Exception e)
				{
					ThrowableExtension.printStackTrace(e);
				}
				break;
			case R.id.ru:
				try
				{
					MusicAppState.getPlayService().prev();
				} catch(Exception e)
				{
					ThrowableExtension.printStackTrace(e);
				}
				break;
			case R.id.s2:
				try
				{
					MusicAppState.getPlayService().next();
				} catch(Exception e)
				{
					ThrowableExtension.printStackTrace(e);
				}
				break;
		}
	}

	/**
	 * Seeks and volume changes apply only when the drag ends. onProgressChanged does nothing, so a
	 * drag in progress changes neither.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		try
		{
			if(seekBar == progressBar)
			{
				// When the service is neither playing nor pausing, there is nothing to seek, so
				// the bar snaps back to 0.
				if(!(MusicAppState.getPlayService().isPlaying() || MusicAppState.getPlayService().isPausing()))
				{
					seekBar.setProgress(0);
					return;
				}
				int progress = seekBar.getProgress();
				MusicAppState.getPlayService().seekTo(progress);
				// Both lyric views jump to the new position, and lastPosition follows so the
				// throttle in updateProgress counts from there.
				lyricView.b(progress);
				lyricPageView.b(progress);
				currentTimeText.setText(com.airbnb.lottie.e.a_2.formatDuration("mm:ss", (long) progress));
				lastPosition = progress;
			} else if(seekBar == volumeBar)
			{
				try
				{
					// The flag removes the system sound and vibration for this change.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				} catch(Exception e)
				{
					ThrowableExtension.printStackTrace(e);
				}
			}
		} catch(Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Both lyric views load the same file, so the cover page and the lyrics page stay in step.
	 */
	private void loadLyric(String lyricFile)
	{
		File file = new File(lyricFile);
		lyricView.a(file);
		lyricPageView.a(file);
	}

	@Override
	public void onPause()
	{
		try
		{
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. It is caught so super.onPause still runs.
			getContext().unregisterReceiver(volumeReceiver);
		} catch(Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
		super.onPause();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	/**
	 * Highlights the indicator whose index equals the selected page and clears every other one.
	 */
	@Override
	public void onPageSelected(int position)
	{
		int childCount = pageIndicator.getChildCount();
		for(int i = 0; i < childCount; i++)
		{
			ImageView indicator = (ImageView) pageIndicator.getChildAt(i);
			if(i == position)
			{
				indicator.setImageResource(R.drawable.ic_play_page_indicator_selected);
			} else
			{
				indicator.setImageResource(R.drawable.ic_play_page_indicator_unselected);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}
}
