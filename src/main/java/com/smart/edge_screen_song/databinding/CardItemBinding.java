/*
 * Binds a card layout to a PurchaseSummaryViewModel. The constructor pulls an image view, two text
 * views and the root CardView from the inflated tree. The model's titleText and messageText
 * observable fields feed those views. Changes arrive as bits in mDirtyFlags, set by setViewModel
 * or by field callbacks that onFieldChange routes. executeBindings takes and clears those bits
 * under the lock and redraws only the views whose bits are set. The constructor sets the
 * full-rebind bit so the first pass fills every view.
 */
package com.smart.edge_screen_song.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavan.viewmodel.PurchaseSummaryViewModel;
import com.fenvilin.edgelighting.R;

public final class CardItemBinding
  extends ViewDataBinding
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // 0x1: title changed, 0x2: subtitle changed, 0x4: view model set, 0x8: full rebind
  private long mDirtyFlags = -1L;
  @NonNull
  private ImageView imageView;
  @NonNull
  private final CardView mboundView0;
  @NonNull
  private TextView mboundView2;
  @NonNull
  private TextView mboundView3;
  @Nullable
  private PurchaseSummaryViewModel viewModel;
  
  public CardItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root)
  {
    // The 2 is the number of observable fields this binding tracks, matching the local ids 0 and 1
    // registered in executeBindings.
    super(bindingComponent, root, 2);
    // Returns the 4 tagged views indexed by binding position; there are no included layouts and no
    // views mapped by id alone.
    Object[] bindings = mapBindings(bindingComponent, root, 4, null, null);
    imageView = ((ImageView)bindings[1]);
    // Clearing each view's tag removes the binding marker left by inflation once the view is held
    // in a field.
    imageView.setTag(null);
    mboundView0 = ((CardView)bindings[0]);
    mboundView0.setTag(null);
    mboundView2 = ((TextView)bindings[2]);
    mboundView2.setTag(null);
    mboundView3 = ((TextView)bindings[3]);
    mboundView3.setTag(null);
    setRootTag(root);
    synchronized (this)
    {
      // Replaces the all-ones starting value with just the full-rebind bit, so the first
      // executeBindings reads both fields and registers listeners on them.
      mDirtyFlags = 8L;
    }
    requestRebind();
  }
  
  private boolean onChangeTitle(int fieldId)
  {
    // Only field id 0, the whole observable value, marks the title dirty; returning true tells the
    // base class a rebind is needed, false ignores the event.
    if (fieldId == 0) {
      synchronized (this)
      {
        mDirtyFlags |= 0x1;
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
        mDirtyFlags |= 0x2;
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
      // Any set bit counts as pending, including the full-rebind bit from the constructor.
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  public final void setViewModel(@Nullable PurchaseSummaryViewModel viewModel)
  {
    this.viewModel = viewModel;
    synchronized (this)
    {
      // The model-set bit lies inside both 0xD and 0xE, so a new model rereads title and subtitle
      // and moves both listener registrations to its fields.
      mDirtyFlags |= 0x4;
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
      // Snapshot and clear under the lock, so a change flagged while views are being updated
      // leaves a bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    PurchaseSummaryViewModel model = viewModel;
    String subtitle = null;
    String title;
    if ((dirtyFlags & 0xF) != 0L)
    {
      // 0xD is title changed, model set or full rebind. Example: a pure subtitle change leaves
      // 0x2, and 0x2 & 0xD is 0, so the title view and icon keep what they show.
      if ((dirtyFlags & 0xD) != 0L)
      {
        android.databinding.ObservableField<String> titleField;
        // A null model gives a null field, which drops the listener and leaves the title null.
        if (model != null) {
          titleField = model.titleText;
        } else {
          titleField = null;
        }
        // Local field ids 0 and 1 are the ones onFieldChange passes on to onChangeTitle and
        // onChangeSubtitle.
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
      // 0xE is subtitle changed, model set or full rebind.
      if ((dirtyFlags & 0xE) != 0L)
      {
        android.databinding.ObservableField<String> subtitleField;
        if (model != null) {
          subtitleField = model.messageText;
        } else {
          subtitleField = null;
        }
        updateRegistration(1, subtitleField);
        if (subtitleField != null) {
          subtitle = subtitleField.get();
        }
      }
    }
    else
    {
      title = null;
    }
    if ((dirtyFlags & 0xD) != 0L)
    {
      ImageView icon = imageView;
      // A null title never equals the resource string, so it shows ic_apple; only an exact match
      // with R.string.sl shows ic_popcorn.
      icon.setImageResource(icon.getContext().getString(R.string.sl).equals(title) ? R.drawable.ic_popcorn
          : R.drawable.ic_apple);
      android.arch.lifecycle.a_2.a_3.a(mboundView2, (CharSequence)title);
    }
    if ((dirtyFlags & 0xE) != 0L) {
      android.arch.lifecycle.a_2.a_3.a(mboundView3, (CharSequence)subtitle);
    }
  }
  
  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Local id 0 is the title field and 1 the subtitle field, as registered in executeBindings;
    // any other id is not handled.
    switch (localFieldId)
    {
    case 0:
      return onChangeTitle(fieldId);
    case 1:
      return onChangeSubtitle(fieldId);
    default:
      return false;
    }
  }
}
