/*
 * Binds a screen with two buttons inside a CoordinatorLayout to a HomeVM. The constructor maps the
 * views, creates two click callbacks with source ids 1 and 2, and asks for a full rebind.
 * executeBindings reads the model's purchase-state LiveData, registers for its updates and passes
 * the unboxed value to HomeVM's lock-icon helpers for both buttons. The first pass also attaches
 * the click callbacks. Clicks come back through _internalCallbackOnClick, which forwards the
 * clicked view to the current model's onClick.
 */
package com.smart.edge_screen_song.databinding;

import android.arch.lifecycle.LiveData;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import com.weldavan.viewmodel.HomeVM;
import com.fenvilin.edgelighting.R;

public final class HomeBinding
  extends ViewDataBinding
  implements com.smart.edge_screen_song.generated.callback.OnClickListener.Listener
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  @Nullable
  private final View.OnClickListener mCallback3;
  @Nullable
  private final View.OnClickListener mCallback4;
  // 0x1: purchase state changed, 0x2: view model set, 0x4: full rebind
  private long mDirtyFlags = -1L;
  @Nullable
  private HomeVM viewModel;
  @NonNull
  public final Button leftButton;
  @Nullable
  public final View divider;
  @NonNull
  public final Button rightButton;
  @NonNull
  private final CoordinatorLayout rootLayout;
  
  static
  {
    // These views have an id but no binding expression: R.id.a7y lands at index 3, the divider,
    // and R.id.ro at index 4, which is mapped but not kept in a field.
    sViewsWithIds.put(R.id.a7y, 3);
    sViewsWithIds.put(R.id.ro, 4);
  }
  
  public HomeBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root)
  {
    // One observed source: the purchase-state LiveData at local id 0.
    super(bindingComponent, root, 1);
    // The 5 slots cover indices 0 to 4: the root, both buttons and the two views mapped by id.
    Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
    leftButton = ((Button)bindings[1]);
    leftButton.setTag(null);
    rightButton = ((Button)bindings[2]);
    rightButton.setTag(null);
    rootLayout = ((CoordinatorLayout)bindings[0]);
    rootLayout.setTag(null);
    // Unlike the tagged views, the divider is found through sViewsWithIds and its tag is not
    // cleared.
    divider = ((View)bindings[3]);
    setRootTag(root);
    // Source id 2 goes to the right button and id 1 to the left, as wired at the end of
    // executeBindings.
    mCallback3 = new com.smart.edge_screen_song.generated.callback.OnClickListener(this, 2);
    mCallback4 = new com.smart.edge_screen_song.generated.callback.OnClickListener(this, 1);
    synchronized (this)
    {
      mDirtyFlags = 4L;
    }
    requestRebind();
  }
  
  private boolean onChangePurchaseState(int fieldId)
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
  
  public final void setViewModel(@Nullable HomeVM viewModel)
  {
    this.viewModel = viewModel;
    synchronized (this)
    {
      mDirtyFlags |= 0x2;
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
    HomeVM model = viewModel;
    // Bits 0x1, 0x2 and 0x4 all affect the purchase-state result, so any of them causes it to be
    // reread.
    long changed = dirtyFlags & 7L;
    boolean purchaseStateValue = false;
    if (changed != 0L)
    {
      Boolean missingValue = null;
      LiveData<Boolean> purchaseState;
      if (model != null) {
        purchaseState = model.getPurchaseState();
      } else {
        purchaseState = null;
      }
      // This registers local field id 0, the only id onFieldChange passes on to
      // onChangePurchaseState.
      updateLiveDataRegistration(0, purchaseState);
      // safeUnbox turns a null model, a missing LiveData or a null value into false, so the
      // buttons then get the false state.
      purchaseStateValue = ViewDataBinding.safeUnbox(purchaseState != null ? purchaseState.getValue() : missingValue);
    }
    if (changed != 0L)
    {
      // Each button receives setLockIcon and then refreshLockIcon with the same boxed value.
      HomeVM.setLockIcon(leftButton, Boolean.valueOf(purchaseStateValue));
      HomeVM.refreshLockIcon(leftButton, Boolean.valueOf(purchaseStateValue));
      HomeVM.setLockIcon(rightButton, Boolean.valueOf(purchaseStateValue));
      HomeVM.refreshLockIcon(rightButton, Boolean.valueOf(purchaseStateValue));
    }
    // Only the constructor's full-rebind bit attaches the listeners; the callbacks read viewModel
    // at click time, so a later setViewModel needs no rewiring.
    if ((dirtyFlags & 0x4) != 0L)
    {
      leftButton.setOnClickListener(mCallback4);
      rightButton.setOnClickListener(mCallback3);
    }
  }
  
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg)
  {
    switch (sourceId)
    {
    case 1:
    {
      // A click with no model set is ignored; source ids 1 and 2 reach the same onClick, which
      // receives the clicked view as its argument.
      HomeVM model = viewModel;
      if (model != null) {
        model.onClick(callbackArg);
      }
      break;
    }
    case 2:
    {
      HomeVM model = viewModel;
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
  
  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Local id 0 is the only registration, the purchase-state LiveData.
    if (localFieldId != 0) {
      return false;
    }
    return onChangePurchaseState(fieldId);
  }
}
