/*
 * A RelativeLayout-based control panel that, once inflated, looks up its child views, inflates the
 * tile stubs and registers itself as the click, long-click, touch, seek-bar, brightness and
 * timeout listener for them, so all interaction flows back into its own callbacks. A tile click
 * flips a flag on the tapped view, fades its alpha, and pushes the new state to a system setting
 * through that view's controller, or opens a settings screen when a permission is missing. The
 * brightness and volume sliders write through BrightnessController and VolumeController. Releasing
 * a slider swaps mainLayout for an expanded layout, and tapping that layout, tapping the main
 * layout or calling closeExpandedPanels swaps back and re-reads the slider from the system.
 * Pressing a control scales its containing group to 1.1 and releasing it restores 1.0, and
 * updatePageIndicators lets the host mark the current page among the enabled panels.
 */
package com.common;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.tool.ControlCode.control.AirplaneController;
import com.common.tool.ControlCode.control.BluetoothController;
import com.common.tool.ControlCode.control.BrightnessController;
import com.common.tool.ControlCode.control.RotationController;
import com.common.tool.ControlCode.control.VolumeController;
import com.common.tool.ControlCode.control.WifiController;
import com.common.tool.ControlCode.customui.ConstraintLayoutAnimation;
import com.common.tool.ControlCode.customui.ConstraintLayoutCollapseExpand;
import com.common.tool.ControlCode.customui.RelativeLayoutClickAnimation;
import com.common.tool.ControlCode.customui.SoundModeLayoutExpanded;
import com.common.tool.ControlCode.customui.VerticalSeekBar;
import com.common.tool.ControlCode.view.AirplaneActionView;
import com.common.tool.ControlCode.view.BluetoothActionView;
import com.common.tool.ControlCode.view.BrightnessLayoutExpanded;
import com.common.tool.ControlCode.view.FlashActionView;
import com.common.tool.ControlCode.view.FlashLayoutExpanded;
import com.common.tool.ControlCode.view.RotateActionView;
import com.common.tool.ControlCode.view.ScreenTimeOutLayout;
import com.common.tool.ControlCode.view.SilentActionView;
import com.common.tool.ControlCode.view.SyncActionView;
import com.common.tool.ControlCode.view.WifiActionView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edgelighting.R;

import java.util.List;

public class ControlCenterEdge extends RelativeLayout
  implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, ConstraintLayoutAnimation.VisibilityListener, VerticalSeekBar.SeekBarListener, BrightnessLayoutExpanded.BrightnessListener, ScreenTimeOutLayout.TimeoutSelectedListener
{
  /**
   * Stubs for tiles six to eight, which onFinishInflate inflates only on API 23 and later; the
   * first five stubs are declared further down.
   */
  private ViewStub sixthTileStub;
  private ViewStub seventhTileStub;
  private ViewStub eighthTileStub;
  /**
   * Looked up only after the tile stubs are inflated. A long press on it opens
   * flashLayoutExpanded, but only when the device reports a camera flash.
   */
  private FlashActionView flashActionView;
  /**
   * Shown by onLongClick on the flash tile. Hidden again by tapping it, tapping mainLayout, or
   * closeExpandedPanels.
   */
  private FlashLayoutExpanded flashLayoutExpanded;
  /**
   * Group that onTouch scales up while any of the panel-region ids is pressed.
   */
  private RelativeLayout panelLayout;
  private View panelFirstView;
  private View panelSecondView;
  private View panelThirdView;
  /**
   * Made visible when the brightness slider is released. Closing it re-reads brightness from the
   * system before mainLayout reappears.
   */
  private BrightnessLayoutExpanded brightnessLayoutExpanded;
  /**
   * Source and sink of screen brightness. Its value is used directly as slider progress, with no
   * rescaling in either direction.
   */
  private BrightnessController brightnessController;
  private VolumeController volumeController;
  /**
   * One indicator per panel slot, indexed by slot position rather than by page number;
   * updatePageIndicators restyles or hides each one.
   */
  private ImageView[] pageIndicators;
  private AppCompatImageView closeButton;
  /**
   * The collapsed panel. It is set GONE whenever an expanded layout or the timeout list opens and
   * set VISIBLE when they close, each time after resetAnimationIndex(3).
   */
  private ConstraintLayoutAnimation mainLayout;
  /**
   * Holds the airplane, sync, Wi-Fi and Bluetooth tiles; onTouch scales it while any of those four
   * is pressed.
   */
  private ConstraintLayoutAnimation connectivityLayout;
  private AirplaneActionView airplaneActionView;
  private SyncActionView syncActionView;
  private WifiActionView wifiActionView;
  private BluetoothActionView bluetoothActionView;
  private RotateActionView rotateActionView;
  private SilentActionView silentActionView;
  /**
   * Tapping it expands timeoutCollapseLayout and hides mainLayout.
   */
  private RelativeLayoutClickAnimation timeoutButton;
  private VerticalSeekBar brightnessSeekBar;
  /**
   * toggleExpand is called once to open it from timeoutButton, and once more to close it from its
   * own click, a click on screenTimeOutLayout, or onTimeoutSelected.
   */
  private ConstraintLayoutCollapseExpand timeoutCollapseLayout;
  private ScreenTimeOutLayout screenTimeOutLayout;
  private RelativeLayout brightnessSeekLayout;
  private AppCompatImageView brightnessIcon;
  private RelativeLayout volumeSeekLayout;
  private VerticalSeekBar volumeSeekBar;
  private AppCompatImageView volumeIcon;
  private SoundModeLayoutExpanded soundModeLayoutExpanded;
  private ViewStub firstTileStub;
  private ViewStub secondTileStub;
  private ViewStub thirdTileStub;
  private ViewStub fourthTileStub;
  private ViewStub fifthTileStub;
  private boolean expandedState = false;
  /**
   * Top of the slider scale. Brightness uses progress as is, while volume progress is mapped onto
   * 0..maxVolume.
   */
  private int maxProgress = 255;
  /**
   * Placeholder of 10 until onFinishInflate replaces it with volumeController.getMaxVolume(3). It
   * is the divisor in refreshVolumeSlider.
   */
  private int maxVolume = 10;

  /**
   * The constructors only delegate to the superclass. All view wiring waits for onFinishInflate,
   * when the children exist.
   */
  public ControlCenterEdge(Context context)
  {
    super(context);
  }

  public ControlCenterEdge(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ControlCenterEdge(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // The array length is EdgeWallpaperUtils.edgePanelCount. The eight assignments below need it to be
    // at least 8, or they throw ArrayIndexOutOfBoundsException.
    this.pageIndicators = new ImageView[EdgeWallpaperUtils.edgePanelCount];
    findViewById(R.id.a5l);
    this.pageIndicators[0] = (ImageView) findViewById(R.id.q4);
    this.pageIndicators[1] = (ImageView) findViewById(R.id.q7);
    this.pageIndicators[2] = (ImageView) findViewById(R.id.q_);
    this.pageIndicators[3] = (ImageView) findViewById(R.id.qc);
    this.pageIndicators[4] = (ImageView) findViewById(R.id.qf);
    this.pageIndicators[5] = (ImageView) findViewById(R.id.qi);
    this.pageIndicators[6] = (ImageView) findViewById(R.id.ql);
    this.pageIndicators[7] = (ImageView) findViewById(R.id.qo);
    // Both controllers must exist before refreshBrightnessSlider, getMaxVolume and
    // refreshVolumeSlider run at the end of this method, since those calls use them without null
    // checks.
    this.brightnessController = new BrightnessController(getContext());
    this.volumeController = new VolumeController(getContext());
    this.closeButton = (AppCompatImageView) findViewById(R.id.bn);
    this.closeButton.setOnClickListener(this);
    this.mainLayout = (ConstraintLayoutAnimation) findViewById(R.id.v9);
    this.connectivityLayout = (ConstraintLayoutAnimation) findViewById(R.id.gk);
    this.airplaneActionView = (AirplaneActionView) findViewById(R.id.ax);
    this.syncActionView = (SyncActionView) findViewById(R.id.a7r);
    this.wifiActionView = (WifiActionView) findViewById(R.id.ad6);
    this.bluetoothActionView = (BluetoothActionView) findViewById(R.id.cc);
    this.rotateActionView = (RotateActionView) findViewById(R.id.a9);
    this.silentActionView = (SilentActionView) findViewById(R.id.aa);
    this.timeoutButton = (RelativeLayoutClickAnimation) findViewById(R.id.ac);
    findViewById(R.id.pp);
    this.brightnessSeekBar = (VerticalSeekBar) findViewById(R.id.a52);
    this.volumeSeekLayout = (RelativeLayout) findViewById(R.id.t1);
    this.timeoutCollapseLayout = (ConstraintLayoutCollapseExpand) findViewById(R.id.sz);
    this.screenTimeOutLayout = (ScreenTimeOutLayout) findViewById(R.id.a3v);
    this.brightnessSeekLayout = (RelativeLayout) findViewById(R.id.sv);
    this.brightnessIcon = (AppCompatImageView) findViewById(R.id.o4);
    this.volumeSeekBar = (VerticalSeekBar) findViewById(R.id.a55);
    this.volumeIcon = (AppCompatImageView) findViewById(R.id.o_);
    this.brightnessLayoutExpanded = (BrightnessLayoutExpanded) findViewById(R.id.sw);
    this.soundModeLayoutExpanded = (SoundModeLayoutExpanded) findViewById(R.id.sy);
    this.firstTileStub = (ViewStub) findViewById(R.id.abl);
    this.secondTileStub = (ViewStub) findViewById(R.id.abm);
    this.thirdTileStub = (ViewStub) findViewById(R.id.abn);
    this.fourthTileStub = (ViewStub) findViewById(R.id.abo);
    this.fifthTileStub = (ViewStub) findViewById(R.id.abp);
    this.sixthTileStub = (ViewStub) findViewById(R.id.abq);
    this.seventhTileStub = (ViewStub) findViewById(R.id.abr);
    this.eighthTileStub = (ViewStub) findViewById(R.id.abs);
    this.panelLayout = (RelativeLayout) findViewById(R.id.y4);
    this.panelFirstView = findViewById(R.id.y1);
    this.panelSecondView = findViewById(R.id.y2);
    this.panelThirdView = findViewById(R.id.y3);
    // Tiles one to four are inflated on every API level. Each stub can be inflated only once, so
    // this method must not run twice on the same views.
    this.firstTileStub.inflate();
    this.secondTileStub.inflate();
    this.thirdTileStub.inflate();
    this.fourthTileStub.inflate();
    // The remaining tiles are only available from Android 6.0 on
    if (Build.VERSION.SDK_INT >= 23)
    {
      this.fifthTileStub.inflate();
      this.sixthTileStub.inflate();
      this.seventhTileStub.inflate();
      this.eighthTileStub.inflate();
    }
    this.flashActionView = (FlashActionView) findViewById(R.id.gw);
    this.flashActionView.setOnLongClickListener(this);
    this.flashLayoutExpanded = (FlashLayoutExpanded) findViewById(R.id.sx);
    this.flashLayoutExpanded.setOnClickListener(this);
    this.brightnessLayoutExpanded.setListener(this);
    this.brightnessLayoutExpanded.setOnClickListener(this);
    this.soundModeLayoutExpanded.setOnClickListener(this);
    this.mainLayout.setOnClickListener(this);
    this.mainLayout.setVisibilityListener(this);
    this.connectivityLayout.setVisibilityListener(this);
    this.airplaneActionView.setOnClickListener(this);
    this.syncActionView.setOnClickListener(this);
    this.wifiActionView.setOnClickListener(this);
    this.bluetoothActionView.setOnClickListener(this);
    this.rotateActionView.setOnClickListener(this);
    this.silentActionView.setOnClickListener(this);
    this.timeoutButton.setOnClickListener(this);
    this.timeoutCollapseLayout.setOnClickListener(this);
    this.screenTimeOutLayout.setOnClickListener(this);
    this.screenTimeOutLayout.setListener(this);
    // Each seek bar gets two listeners: a touch listener for the press-scale effect in onTouch,
    // and a SeekBarListener for value changes.
    this.brightnessSeekBar.setOnTouchListener(this);
    this.brightnessSeekBar.setListener(this);
    this.airplaneActionView.setOnTouchListener(this);
    this.syncActionView.setOnTouchListener(this);
    this.wifiActionView.setOnTouchListener(this);
    this.bluetoothActionView.setOnTouchListener(this);
    this.volumeSeekBar.setOnTouchListener(this);
    this.panelLayout.setOnTouchListener(this);
    // These ids, together with panelLayout and the three panel views, form the group that onTouch
    // scales through panelLayout.
    findViewById(R.id.b6).setOnTouchListener(this);
    findViewById(R.id.title).setOnTouchListener(this);
    findViewById(R.id.bo).setOnTouchListener(this);
    findViewById(R.id.a0w).setOnTouchListener(this);
    findViewById(R.id.a0x).setOnTouchListener(this);
    findViewById(R.id.a0s).setOnTouchListener(this);
    findViewById(R.id.a0t).setOnTouchListener(this);
    findViewById(R.id.z1).setOnTouchListener(this);
    findViewById(R.id.z2).setOnTouchListener(this);
    findViewById(R.id.y0).setOnTouchListener(this);
    this.panelFirstView.setOnTouchListener(this);
    this.panelSecondView.setOnTouchListener(this);
    this.panelThirdView.setOnTouchListener(this);
    this.volumeSeekBar.setListener(this);
    refreshBrightnessSlider();
    // maxVolume is read before refreshVolumeSlider because that method divides by it; with the
    // placeholder 10 the volume slider would be scaled wrong on any stream whose maximum differs.
    this.maxVolume = this.volumeController.getMaxVolume(3);
    refreshVolumeSlider();
    this.expandedState = this.expandedState;
    if (this.flashActionView != null)
    {
      this.flashActionView.torchEnabled = true;
    }
    if (this.brightnessLayoutExpanded != null)
    {
      this.brightnessLayoutExpanded.active = true;
    }
  }

  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility)
  {
    super.onWindowVisibilityChanged(visibility);
  }

  /**
   * Marks which indicator is the current page, counting only panels that are enabled. Slot index
   * goes through order to find the panel, and enabled says whether that panel shows. order must
   * hold at least edgePanelCount entries, each a valid index into enabled. count must be non-zero.
   * Any exception, including division by zero, is caught and printed, which can leave the
   * indicators partly updated.
   */
  public final void updatePageIndicators(int position, int count, boolean forward, List<Integer> order, boolean[] enabled)
  {
    try
    {
      // Example: count 3 and position 4 give current 1. When not forward, current is mirrored to 3
      // - 1 - 1 = 1, and position 5 would give 5 % 3 = 2, mirrored to 0.
      int current = position % count;
      if (!forward)
      {
        current = count - current - 1;
      }
      int shown = 0;
      // Every slot is first reset to the default drawable, so only one slot can end up marked
      // current.
      for (int index = 0; index < EdgeWallpaperUtils.edgePanelCount; index++)
      {
        this.pageIndicators[index].setImageResource(R.drawable.weather_pageindicator_default);
        // shown counts enabled panels in slot order, so current is an ordinal among visible
        // indicators. Example: if enabled maps to true, false, true, then slot 0 is ordinal 0,
        // slot 1 is hidden, and slot 2 is ordinal 1.
        if (enabled[order.get(index).intValue()])
        {
          if (shown == current)
          {
            this.pageIndicators[index].setImageResource(R.drawable.weather_pageindicator_current);
          }
          shown++;
        }
        else
        {
          // This method only hides disabled slots. It never sets an indicator back to VISIBLE.
          this.pageIndicators[index].setVisibility(View.GONE);
        }
      }
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    switch (id)
    {
    // Tapping the expanded brightness layout closes it. The slider is re-read from the system
    // first, so it shows the current brightness when mainLayout returns.
    case R.id.sw:
      try
      {
        if (this.brightnessLayoutExpanded.getVisibility() == View.VISIBLE)
        {
          refreshBrightnessSlider();
          this.brightnessLayoutExpanded.setVisibility(View.GONE);
          this.mainLayout.resetAnimationIndex(3);
          this.mainLayout.setVisibility(View.VISIBLE);
        }
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
      return;
    // The flash layout has no slider to refresh, so closing it only swaps the visibility.
    case R.id.sx:
      try
      {
        if (this.flashLayoutExpanded.getVisibility() == View.VISIBLE)
        {
          this.flashLayoutExpanded.setVisibility(View.GONE);
          this.mainLayout.resetAnimationIndex(3);
          this.mainLayout.setVisibility(View.VISIBLE);
        }
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
      return;
    // Same as the brightness case, but re-reads the volume slider.
    case R.id.sy:
      try
      {
        if (this.soundModeLayoutExpanded.getVisibility() == View.VISIBLE)
        {
          refreshVolumeSlider();
          this.soundModeLayoutExpanded.setVisibility(View.GONE);
          this.mainLayout.resetAnimationIndex(3);
          this.mainLayout.setVisibility(View.VISIBLE);
        }
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
      return;
    // Both the timeout collapse layout and the screen-timeout list fall through to the collapse
    // code below the switch.
    case R.id.sz:
    case R.id.a3v:
      break;
    case R.id.a9:
    {
      // Changing rotation needs write-settings permission. Without it, the host is asked for the
      // permission only when the context is an EdgeActivity, and in every case the tap changes
      // nothing.
      if (!canWriteSettings())
      {
        Context context = getContext();
        if (context != null && context instanceof EdgeActivity)
        {
          ((EdgeActivity) context).requestSettingPermission(new Runnable()
          {
            @Override
            public final void run()
            {
            }
          }, false, true);
        }
        return;
      }
      RotateActionView rotateView = (RotateActionView) view;
      // The flag is flipped before the write below, which derives the system value from it.
      if (rotateView.rotationEnabled)
      {
        rotateView.rotationEnabled = false;
      }
      else
      {
        rotateView.rotationEnabled = true;
      }
      if (rotateView.controller != null)
      {
        RotationController controller = rotateView.controller;
        // The write happens after the flag is flipped above: rotationEnabled true writes 1 to
        // accelerometer_rotation, and false writes 0.
        int value = rotateView.rotationEnabled ? 1 : 0;
        Settings.System.putInt(controller.context.getContentResolver(), "accelerometer_rotation", value);
      }
      Animation animation = AnimationUtils.loadAnimation(rotateView.context, R.anim.ao);
      // The tile plays anim ao, and its RotateAnimationListener is handed a second loaded
      // animation, ai.
      animation.setAnimationListener(new RotateActionView.RotateAnimationListener(rotateView, AnimationUtils.loadAnimation(rotateView.context, R.anim.ai)));
      rotateView.startAnimation(animation);
      return;
    }
    case R.id.aa:
    {
      // On API 23 and later, silent mode needs notification-policy access. Without it, the access
      // settings screen is opened and the tap changes nothing else.
      if (!hasNotificationPolicyAccess())
      {
        if (!hasNotificationPolicyAccess() && Build.VERSION.SDK_INT >= 23)
        {
          try
          {
            Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
          }
          catch (Exception e)
          {
            ThrowableExtension.printStackTrace(e);
          }
        }
        return;
      }
      SilentActionView silentView = (SilentActionView) view;
      // Flipped first; the branches below act on the new value.
      if (silentView.silenced)
      {
        silentView.silenced = false;
      }
      else
      {
        silentView.silenced = true;
      }
      // Unsilencing sets ringer mode 2. Silencing sets ringer mode 0 only if the controller
      // reports policy access; otherwise it opens the access screen, and the tile flag stays
      // flipped with the ringer unchanged.
      if (silentView.controller != null)
      {
        if (!silentView.silenced)
        {
          VolumeController controller = silentView.controller;
          if (controller.audioManager != null)
          {
            controller.audioManager.setRingerMode(2);
          }
        }
        else if (!silentView.controller.isNotificationPolicyGranted())
        {
          VolumeController controller = silentView.controller;
          if (!controller.isNotificationPolicyGranted())
          {
            try
            {
              Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              controller.context.startActivity(intent);
            }
            catch (Exception e)
            {
              ThrowableExtension.printStackTrace(e);
            }
          }
        }
        else
        {
          VolumeController controller = silentView.controller;
          if (controller.audioManager != null)
          {
            controller.audioManager.setRingerMode(0);
          }
        }
      }
      Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ao);
      animation.setAnimationListener(new SilentActionView.SilentAnimationListener(silentView, AnimationUtils.loadAnimation(silentView.context, R.anim.ai)));
      silentView.startAnimation(animation);
      return;
    }
    // Opens the screen-timeout list in place of the main panel; it closes through the shared code
    // at the end of onClick or through onTimeoutSelected.
    case R.id.ac:
      try
      {
        this.timeoutCollapseLayout.toggleExpand();
        this.mainLayout.resetAnimationIndex(3);
        this.mainLayout.setVisibility(View.GONE);
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
      return;
    case R.id.ax:
    {
      // view and airplaneActionView are the same object here, because id ax is bound to that
      // field, so reading one and writing the other is consistent.
      AirplaneActionView airplaneView = (AirplaneActionView) view;
      if (airplaneView.connected)
      {
        this.airplaneActionView.connected = false;
      }
      else
      {
        this.airplaneActionView.connected = true;
      }
      // Alpha 1.0 marks a tile as on and 0.3 as off; the sync, Wi-Fi and Bluetooth tiles use the
      // same 300 ms fade.
      if (this.airplaneActionView.connected)
      {
        this.airplaneActionView.animate().setDuration(300L).alpha(1.0F).start();
      }
      else
      {
        this.airplaneActionView.animate().setDuration(300L).alpha(0.3F).start();
      }
      if (airplaneView.controller != null)
      {
        AirplaneController controller = airplaneView.controller;
        // Airplane mode can't be toggled directly, so open the system settings screen
        try
        {
          Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          controller.context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
          // Both catch blocks show the same toast; the flag and alpha stay toggled even when no
          // settings screen opens.
          Toast.makeText(controller.context, "Not support in your device", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
          Toast.makeText(controller.context, "Not support in your device", Toast.LENGTH_SHORT).show();
        }
      }
      return;
    }
    // The close button finishes the host. If the context is not an Activity, the
    // ClassCastException is caught and printed, and the panel stays open.
    case R.id.bn:
      try
      {
        ((Activity) getContext()).finish();
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
      return;
    case R.id.cc:
    {
      BluetoothActionView bluetoothView = (BluetoothActionView) view;
      if (bluetoothView.connected)
      {
        bluetoothView.connected = false;
      }
      else
      {
        bluetoothView.connected = true;
      }
      if (bluetoothView.connected)
      {
        bluetoothView.animate().setDuration(300L).alpha(1.0F).start();
      }
      else
      {
        bluetoothView.animate().setDuration(300L).alpha(0.3F).start();
      }
      if (bluetoothView.controller != null)
      {
        try
        {
          // The adapter is fetched lazily on first use. On a device without Bluetooth it stays
          // null, and the resulting NullPointerException is caught below, leaving only the tile's
          // alpha changed.
          BluetoothController controller = bluetoothView.controller;
          boolean enable = bluetoothView.connected;
          if (controller.adapter == null)
          {
            controller.adapter = BluetoothAdapter.getDefaultAdapter();
          }
          // The enable or disable request follows the new tile flag, not the adapter's current
          // state.
          if (!enable)
          {
            controller.adapter.disable();
            return;
          }
          controller.adapter.enable();
        }
        catch (Exception e)
        {
          ThrowableExtension.printStackTrace(e);
        }
      }
      return;
    }
    // A tap on the main panel checks all three expanded layouts and closes every visible one;
    // closeExpandedPanels, by contrast, stops after the first. The sound check has its own try, so
    // a failure there still lets the flash check run.
    case R.id.v9:
      try
      {
        if (this.brightnessLayoutExpanded.getVisibility() == View.VISIBLE)
        {
          refreshBrightnessSlider();
          this.brightnessLayoutExpanded.setVisibility(View.GONE);
          this.mainLayout.resetAnimationIndex(3);
          this.mainLayout.setVisibility(View.VISIBLE);
        }
        try
        {
          if (this.soundModeLayoutExpanded.getVisibility() == View.VISIBLE)
          {
            refreshVolumeSlider();
            this.soundModeLayoutExpanded.setVisibility(View.GONE);
            this.mainLayout.resetAnimationIndex(3);
            this.mainLayout.setVisibility(View.VISIBLE);
          }
        }
        catch (Exception e)
        {
          ThrowableExtension.printStackTrace(e);
        }
        if (this.flashLayoutExpanded.getVisibility() == View.VISIBLE)
        {
          this.flashLayoutExpanded.setVisibility(View.GONE);
          this.mainLayout.resetAnimationIndex(3);
          this.mainLayout.setVisibility(View.VISIBLE);
        }
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
      return;
    case R.id.a7r:
    {
      SyncActionView syncView = (SyncActionView) view;
      if (syncView.syncEnabled)
      {
        syncView.syncEnabled = false;
      }
      else
      {
        syncView.syncEnabled = true;
      }
      if (syncView.syncEnabled)
      {
        syncView.animate().setDuration(300L).alpha(1.0F).start();
      }
      else
      {
        syncView.animate().setDuration(300L).alpha(0.3F).start();
      }
      if (syncView.controller != null)
      {
        try
        {
          // This sets the device-wide auto-sync switch to the new flag. A failure prints the stack
          // trace and shows a toast, but the tile keeps its new state.
          ContentResolver.setMasterSyncAutomatically(syncView.syncEnabled);
        }
        catch (Exception e)
        {
          ThrowableExtension.printStackTrace(e);
          Toast.makeText(getContext(), "Not support in your device", Toast.LENGTH_SHORT).show();
        }
      }
      return;
    }
    case R.id.ad6:
    {
      // Here the tile flag decides only the alpha; the radio itself is flipped from its live state
      // just below.
      WifiActionView wifiView = (WifiActionView) view;
      if (wifiView.wifiEnabled)
      {
        wifiView.wifiEnabled = false;
      }
      else
      {
        wifiView.wifiEnabled = true;
      }
      if (wifiView.wifiEnabled)
      {
        wifiView.animate().setDuration(300L).alpha(1.0F).start();
      }
      else
      {
        wifiView.animate().setDuration(300L).alpha(0.3F).start();
      }
      if (wifiView.controller != null)
      {
        try
        {
          WifiController controller = wifiView.controller;
          // The radio is flipped from its current system state, not from wifiView.wifiEnabled, so the
          // tile and the radio can disagree if they started out of step.
          if (controller.wifiManager.isWifiEnabled())
          {
            controller.wifiManager.setWifiEnabled(false);
            return;
          }
          controller.wifiManager.setWifiEnabled(true);
        }
        catch (Exception e)
        {
          ThrowableExtension.printStackTrace(e);
        }
      }
      return;
    }
    // Ids without a case, such as flashActionView, which has only a long-click listener, are
    // ignored.
    default:
      return;
    }
    // Screen timeout layout: collapse it and show the main panel again
    try
    {
      this.timeoutCollapseLayout.toggleExpand();
      this.mainLayout.resetAnimationIndex(3);
      this.mainLayout.setVisibility(View.VISIBLE);
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Below API 23 this returns true, since no runtime grant is checked there. Any exception yields
   * false, which makes both callers ask for permission.
   */
  private boolean canWriteSettings()
  {
    try
    {
      boolean allowed = true;
      if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(getContext()))
      {
        allowed = false;
      }
      return allowed;
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
      return false;
    }
  }

  /**
   * Looks up the NotificationManager through the "notification" service name. Below API 23 it
   * returns true. An exception, including a null manager, yields false, so the caller opens the
   * access screen.
   */
  private boolean hasNotificationPolicyAccess()
  {
    try
    {
      NotificationManager notificationManager = (NotificationManager) getContext().getSystemService("notification");
      if (Build.VERSION.SDK_INT >= 23 && !notificationManager.isNotificationPolicyAccessGranted())
      {
        return false;
      }
      return true;
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
      return false;
    }
  }

  @Override
  public final void onTimeoutSelected()
  {
    try
    {
      this.timeoutCollapseLayout.toggleExpand();
      this.mainLayout.resetAnimationIndex(3);
      this.mainLayout.setVisibility(View.VISIBLE);
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Null arguments are not expected from the framework, but returning false still leaves the
    // event unconsumed.
    if (event == null || view == null)
    {
      return false;
    }
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      // Pressed: scale up the container of the touched control
      switch (view.getId())
      {
      case R.id.ax:
      case R.id.cc:
      case R.id.a7r:
      case R.id.ad6:
        // No start() call is needed here, because ViewPropertyAnimator starts pending animations
        // on the next frame.
        this.connectivityLayout.animate().scaleX(1.1F).scaleY(1.1F).setDuration(150L);
        break;
      case R.id.b6:
      case R.id.bo:
      case R.id.y0:
      case R.id.y1:
      case R.id.y2:
      case R.id.y3:
      case R.id.y4:
      case R.id.z1:
      case R.id.z2:
      case R.id.a0s:
      case R.id.a0t:
      case R.id.a0w:
      case R.id.a0x:
      case R.id.title:
        this.panelLayout.animate().scaleX(1.1F).scaleY(1.1F).setDuration(150L);
        break;
      case R.id.a52:
        this.brightnessSeekLayout.animate().scaleX(1.1F).scaleY(1.1F).setDuration(150L);
        break;
      case R.id.a55:
        this.volumeSeekLayout.animate().scaleX(1.1F).scaleY(1.1F).setDuration(150L);
        break;
      default:
        break;
      }
      break;
    case MotionEvent.ACTION_UP:
      // Released: restore the original scale
      switch (view.getId())
      {
      case R.id.ax:
      case R.id.cc:
      case R.id.a7r:
      case R.id.ad6:
        this.connectivityLayout.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L);
        break;
      case R.id.b6:
      case R.id.bo:
      case R.id.y0:
      case R.id.y1:
      case R.id.y2:
      case R.id.y3:
      case R.id.y4:
      case R.id.z1:
      case R.id.z2:
      case R.id.a0s:
      case R.id.a0t:
      case R.id.a0w:
      case R.id.a0x:
      case R.id.title:
        this.panelLayout.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L);
        break;
      case R.id.a52:
        this.brightnessSeekLayout.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L);
        break;
      case R.id.a55:
        this.volumeSeekLayout.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L);
        break;
      default:
        break;
      }
      break;
    default:
      break;
    }
    return false;
  }

  @Override
  public final void onStartTrackingTouch(VerticalSeekBar seekBar)
  {
    if (seekBar != null && seekBar.getId() == R.id.a52 && this.brightnessController != null)
    {
      this.brightnessController.setAutoBrightness(false);
    }
  }

  @Override
  public final void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser)
  {
    if (seekBar == null)
    {
      return;
    }
    int id = seekBar.getId();
    if (id != R.id.a52)
    {
      if (id == R.id.a55 && this.volumeController != null && fromUser)
      {
        // Progress is scaled to volume steps with integer math that multiplies first and floors
        // the result. Example: maxVolume 15 and progress 128 give 15 * 128 / 255 = 7. The icon
        // still uses the raw progress of 128.
        this.volumeController.setMusicVolume(this.maxVolume * progress / this.maxProgress);
        updateVolumeIcon(progress);
      }
    }
    else
    {
      if (!canWriteSettings())
      {
        Context context = getContext();
        if (context != null && context instanceof EdgeActivity)
        {
          ((EdgeActivity) context).requestSettingPermission(new Runnable()
          {
            @Override
            public final void run()
            {
            }
          }, false, true);
        }
        return;
      }
      // Brightness progress goes to the controller unscaled, in the 0..maxProgress range.
      if (this.brightnessController != null && fromUser)
      {
        updateBrightnessIcon(progress);
        this.brightnessController.setBrightness(progress);
      }
    }
  }

  @Override
  public final void onStopTrackingTouch(VerticalSeekBar seekBar)
  {
    if (seekBar == null)
    {
      return;
    }
    int id = seekBar.getId();
    if (id == R.id.a52)
    {
      this.brightnessLayoutExpanded.setVisibility(View.VISIBLE);
      this.mainLayout.resetAnimationIndex(3);
      this.mainLayout.setVisibility(View.GONE);
      return;
    }
    if (id == R.id.a55)
    {
      this.soundModeLayoutExpanded.setVisibility(View.VISIBLE);
      this.mainLayout.resetAnimationIndex(3);
      this.mainLayout.setVisibility(View.GONE);
    }
  }

  private void refreshVolumeSlider()
  {
    // Multiplies before dividing, so full volume always maps to maxProgress.
    // maxVolume must not be 0: the division would throw ArithmeticException, and nothing here
    // catches it.
    int progress = (this.volumeController.getVolume(3) * this.maxProgress) / this.maxVolume;
    // Example: volume 7 of 15 gives 7 * 255 / 15 = 119, which falls in the 60..129 band and shows
    // ic_volume_1.
    updateVolumeIcon(progress);
    this.volumeSeekBar.setProgressValue(progress);
  }

  private void refreshBrightnessSlider()
  {
    int brightness = this.brightnessController.getBrightness();
    updateBrightnessIcon(brightness);
    this.brightnessSeekBar.setProgressValue(brightness);
  }

  private void updateVolumeIcon(int progress)
  {
    if (this.volumeController != null)
    {
      if (progress < 20)
      {
        this.volumeIcon.setImageResource(R.drawable.ic_volume_mute);
        return;
      }
      if (progress < 60)
      {
        this.volumeIcon.setImageResource(R.drawable.ic_volume_0);
        return;
      }
      if (progress < 130)
      {
        this.volumeIcon.setImageResource(R.drawable.ic_volume_1);
        return;
      }
      if (progress < 180)
      {
        this.volumeIcon.setImageResource(R.drawable.ic_volume_2);
        return;
      }
      this.volumeIcon.setImageResource(R.drawable.ic_volume);
    }
  }

  private void updateBrightnessIcon(int brightness)
  {
    if (brightness < 60)
    {
      this.brightnessIcon.setImageResource(R.drawable.ic_brightness_0);
      return;
    }
    if (brightness < 130)
    {
      this.brightnessIcon.setImageResource(R.drawable.ic_brightness_1);
      return;
    }
    if (brightness < 180)
    {
      this.brightnessIcon.setImageResource(R.drawable.ic_brightness_2);
      return;
    }
    this.brightnessIcon.setImageResource(R.drawable.ic_brightness);
  }

  @Override
  public boolean onLongClick(View view)
  {
    if (view != null && view instanceof FlashActionView)
    {
      try
      {
        if (getContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash"))
        {
          this.flashLayoutExpanded.setVisibility(View.VISIBLE);
          this.mainLayout.resetAnimationIndex(3);
          this.mainLayout.setVisibility(View.GONE);
        }
      }
      catch (Throwable e)
      {
      }
      return true;
    }
    return false;
  }

  // Closes whichever expanded layout is visible; returns true if one was closed
  public final boolean closeExpandedPanels()
  {
    // Checks brightness, then sound, then flash, and closes only the first visible layout, so a
    // caller must call again to close more than one. A failure in the sound check is printed and
    // the flash check still runs.
    if (this.brightnessLayoutExpanded.getVisibility() == View.VISIBLE)
    {
      refreshBrightnessSlider();
      this.brightnessLayoutExpanded.setVisibility(View.GONE);
      this.mainLayout.resetAnimationIndex(3);
      this.mainLayout.setVisibility(View.VISIBLE);
      return true;
    }
    try
    {
      if (this.soundModeLayoutExpanded.getVisibility() == View.VISIBLE)
      {
        refreshVolumeSlider();
        this.soundModeLayoutExpanded.setVisibility(View.GONE);
        this.mainLayout.resetAnimationIndex(3);
        this.mainLayout.setVisibility(View.VISIBLE);
        return true;
      }
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    if (this.flashLayoutExpanded.getVisibility() == View.VISIBLE)
    {
      this.flashLayoutExpanded.setVisibility(View.GONE);
      this.mainLayout.resetAnimationIndex(3);
      this.mainLayout.setVisibility(View.VISIBLE);
      return true;
    }
    return false;
  }
}
