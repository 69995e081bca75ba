/*
 * Binds a store list row to a StoreItemViewModel. titleText and subtitleText fill two text views,
 * purchasedState shows or hides a third, and the title also picks the image resource. Three
 * observable fields are tracked under local ids 0 to 2, each with its own dirty bit; setViewModel
 * and the constructor's full-rebind bit cover all three. The button, the root layout and an inner
 * LinearLayout each get a click callback with its own source id. Each callback forwards the
 * clicked view to the model's onClick when a model is set.
 */
package com.smart.edge_screen_song.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldavan.viewmodel.StoreItemViewModel;
import com.fenvilin.edgelighting.R;

public final class OptionItemBinding
  extends ViewDataBinding
  implements com.smart.edge_screen_song.generated.callback.OnClickListener.Listener
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @Nullable
  private final View.OnClickListener mCallback1;
  @Nullable
  private final View.OnClickListener mCallback2;
  @Nullable
  private final View.OnClickListener mCallback3;
  // 0x1: title, 0x2: label visibility, 0x4: subtitle, 0x8: view model set, 0x10: full rebind
  private long mDirtyFlags = -1L;
  @Nullable
  private StoreItemViewModel viewModel;
  @NonNull
  private Button button;
  @NonNull
  private ImageView imageView;
  @NonNull
  private final RelativeLayout mboundView0;
  @NonNull
  private final LinearLayout mboundView1;
  @NonNull
  private TextView mboundView6;
  @NonNull
  private TextView mboundView3;
  @NonNull
  private TextView mboundView4;
  
  static
  {
    // R.id.a3_ has no binding expression, so it is mapped by id into index 7, the last of the 8
    // slots, and not kept in a field.
    sViewsWithIds.put(R.id.a3_, 7);
  }
  
  public OptionItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root)
  {
    // The 3 matches the observable fields registered as local ids 0, 1 and 2.
    super(bindingComponent, root, 3);
    // Indices 0 to 6 are tagged views; index 7 comes from sViewsWithIds.
    Object[] bindings = mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
    button = ((Button)bindings[5]);
    button.setTag(null);
    imageView = ((ImageView)bindings[1]);
    imageView.setTag(null);
    mboundView0 = ((RelativeLayout)bindings[0]);
    mboundView0.setTag(null);
    mboundView1 = ((LinearLayout)bindings[2]);
    mboundView1.setTag(null);
    mboundView6 = ((TextView)bindings[6]);
    mboundView6.setTag(null);
    mboundView3 = ((TextView)bindings[3]);
    mboundView3.setTag(null);
    mboundView4 = ((TextView)bindings[4]);
    mboundView4.setTag(null);
    setRootTag(root);
    // Source ids: the button is 3, the root layout 1 through mCallback2, and the LinearLayout 2
    // through mCallback1, following the wiring in executeBindings.
    mCallback3 = new com.smart.edge_screen_song.generated.callback.OnClickListener(this, 3);
    mCallback1 = new com.smart.edge_screen_song.generated.callback.OnClickListener(this, 2);
    mCallback2 = new com.smart.edge_screen_song.generated.callback.OnClickListener(this, 1);
    synchronized (this)
    {
      // Only the full-rebind bit 0x10 is left, which lies inside every mask tested in
      // executeBindings.
      mDirtyFlags = 16L;
    }
    requestRebind();
  }
  
  private boolean onChangeTitle(int fieldId)
  {
    if (fieldId == 0) {
      synchronized (this)
      {
        mDirtyFlags |= 0x1;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Fires for the purchasedState field registered at local id 1.
   */
  private boolean onChangeLabelVisible(int fieldId)
  {
    if (fieldId == 0) {
      synchronized (this)
      {
        mDirtyFlags |= 0x2;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeSubtitle(int fieldId)
  {
    if (fieldId == 0) {
      synchronized (this)
      {
        mDirtyFlags |= 0x4;
        return true;
      }
    }
    return false;
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  public final void setViewModel(@Nullable StoreItemViewModel viewModel)
  {
    this.viewModel = viewModel;
    synchronized (this)
    {
      // 0x8 lies in all three masks 0x19, 0x1A and 0x1C, so a new model rereads every field and
      // moves each registration to it.
      mDirtyFlags |= 0x8;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  
  @Override
  protected final void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    StoreItemViewModel model = viewModel;
    String title;
    int labelVisibility;
    String subtitle;
    // 0x1F is any bit from 0x1 to 0x10; if none is set, nothing is read and all three locals keep
    // their defaults.
    if ((dirtyFlags & 0x1F) != 0L)
    {
      // 0x19 is title changed, model set or full rebind.
      if ((dirtyFlags & 0x19) != 0L)
      {
        android.databinding.ObservableField<String> titleField;
        if (model != null) {
          titleField = model.titleText;
        } else {
          titleField = null;
        }
        // Local field ids 0, 1 and 2 match the three cases of onFieldChange.
        updateRegistration(0, titleField);
        if (titleField != null) {
          title = titleField.get();
        } else {
          title = null;
        }
      }
      else
      {
        title = null;
      }
      // 0x1A is label visibility changed, model set or full rebind. Example: a subtitle-only
      // change gives 0x4, which misses both 0x19 and 0x1A, so only the subtitle view is touched.
      long visibilityChanged = dirtyFlags & 0x1A;
      if (visibilityChanged != 0L)
      {
        android.databinding.ObservableField<Boolean> labelVisibleField;
        if (model != null) {
          labelVisibleField = model.purchasedState;
        } else {
          labelVisibleField = null;
        }
        updateRegistration(1, labelVisibleField);
        // A null model, field or value unboxes to false.
        boolean labelVisible = ViewDataBinding.safeUnbox(labelVisibleField != null ? labelVisibleField.get() : null);
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden label takes no space in the layout.
        labelVisibility = labelVisible ? 0 : 8;
        if (visibilityChanged != 0L) {
          dirtyFlags = labelVisible ? dirtyFlags | 0x40 : dirtyFlags | 0x20;
        }
      }
      else
      {
        // This fallback is never applied, because the visibility is written only when the 0x1A
        // bits are set, which is exactly when this branch is skipped.
        labelVisibility = 0;
      }
      // 0x1C is subtitle changed, model set or full rebind.
      if ((dirtyFlags & 0x1C) != 0L)
      {
        android.databinding.ObservableField<String> subtitleField;
        if (model != null) {
          subtitleField = model.subtitleText;
        } else {
          subtitleField = null;
        }
        updateRegistration(2, subtitleField);
        if (subtitleField != null) {
          subtitle = subtitleField.get();
        } else {
          subtitle = null;
        }
      }
      else
      {
        subtitle = null;
      }
    }
    else
    {
      title = null;
      labelVisibility = 0;
      subtitle = null;
    }
    // Listeners are attached only on the full rebind; they look up viewModel when the click
    // happens.
    if ((dirtyFlags & 0x10) != 0L)
    {
      button.setOnClickListener(mCallback3);
      mboundView0.setOnClickListener(mCallback2);
      mboundView1.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x19) != 0L)
    {
      ImageView icon = imageView;
      // An exact match with R.string.lu shows ic_apple; anything else, including a null title,
      // shows ic_popcorn.
      icon.setImageResource(icon.getContext().getString(R.string.lu).equals(title) ? R.drawable.ic_apple
          : R.drawable.ic_popcorn);
      android.arch.lifecycle.a_2.a_3.a(mboundView3, (CharSequence)title);
    }
    if ((dirtyFlags & 0x1A) != 0L) {
      mboundView6.setVisibility(labelVisibility);
    }
    if ((dirtyFlags & 0x1C) != 0L) {
      android.arch.lifecycle.a_2.a_3.a(mboundView4, (CharSequence)subtitle);
    }
  }
  
  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Local ids follow the registrations: 0 title, 1 purchasedState, 2 subtitle.
    switch (localFieldId)
    {
    case 0:
      return onChangeTitle(fieldId);
    case 1:
      return onChangeLabelVisible(fieldId);
    case 2:
      return onChangeSubtitle(fieldId);
    default:
      return false;
    }
  }
  
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg)
  {
    switch (sourceId)
    {
    case 1:
    {
      StoreItemViewModel model = viewModel;
      // For each source id, a click that arrives while no model is set does nothing.
      if (model != null) {
        model.onClick(callbackArg);
      }
      break;
    }
    case 2:
    {
      StoreItemViewModel model = viewModel;
      if (model != null) {
        model.onClick(callbackArg);
        return;
      }
      break;
    }
    case 3:
    {
      StoreItemViewModel model = viewModel;
      if (model != null) {
        model.onClick(callbackArg);
        return;
      }
      break;
    }
    default:
      break;
    }
  }
}
