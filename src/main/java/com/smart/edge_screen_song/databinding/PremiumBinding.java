/*
 * Connects a premium-purchase layout to a BillingPremiumVM through a single click callback on its
 * button. No observable fields are tracked. The only thing executeBindings applies is that
 * listener, on the full-rebind pass the constructor requests. The model is read when the click
 * happens, so setting it after the listener is attached still routes clicks to it.
 */
package com.smart.edge_screen_song.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldavan.viewmodel.BillingPremiumVM;
import com.fenvilin.edgelighting.R;

public final class PremiumBinding
  extends ViewDataBinding
  implements com.smart.edge_screen_song.generated.callback.OnClickListener.Listener
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @Nullable
  private final View.OnClickListener mCallback5;
  // 0x1: view model set, 0x2: full rebind
  private long mDirtyFlags = -1L;
  @Nullable
  private BillingPremiumVM viewModel;
  @NonNull
  private Button button;
  @NonNull
  private final RelativeLayout rootLayout;
  @NonNull
  public final TextView textView;
  
  static
  {
    // Six views mapped by id fill indices 2 to 7; only index 5, R.id.a_h, is kept, as textView.
    sViewsWithIds.put(R.id.aaa, 2);
    sViewsWithIds.put(R.id.ab6, 3);
    sViewsWithIds.put(R.id.a_g, 4);
    sViewsWithIds.put(R.id.a_h, 5);
    sViewsWithIds.put(R.id.ab3, 6);
    sViewsWithIds.put(R.id.ro, 7);
  }
  
  public PremiumBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root)
  {
    // The 0 means nothing observable is registered, so onFieldChange never has a field to report.
    super(bindingComponent, root, 0);
    Object[] bindings = mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
    button = ((Button)bindings[1]);
    button.setTag(null);
    rootLayout = ((RelativeLayout)bindings[0]);
    rootLayout.setTag(null);
    textView = ((TextView)bindings[5]);
    setRootTag(root);
    mCallback5 = new com.smart.edge_screen_song.generated.callback.OnClickListener(this, 1);
    synchronized (this)
    {
      // The full-rebind bit 0x2 is the only one executeBindings tests.
      mDirtyFlags = 2L;
    }
    requestRebind();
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
  
  public final void setViewModel(@Nullable BillingPremiumVM viewModel)
  {
    this.viewModel = viewModel;
    synchronized (this)
    {
      // executeBindings never tests the model-set bit 0x1, so this request redraws nothing; what
      // matters is that viewModel is updated for the next click.
      mDirtyFlags |= 0x1;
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
    if ((dirtyFlags & 0x2) != 0L) {
      button.setOnClickListener(mCallback5);
    }
  }
  
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg)
  {
    // The source id is not checked, since mCallback5 is the only callback; a click before a model
    // is set is dropped.
    BillingPremiumVM model = viewModel;
    if (model != null) {
      model.onPurchaseClick(callbackArg);
    }
  }
  
  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
}
