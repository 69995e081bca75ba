/*
 * Holds the views of a list screen: a CoordinatorLayout root, a RecyclerView and a divider, the
 * last two found by id rather than by binding tags. No model or observable is bound. After
 * construction the binding tracks a single dirty bit, which executeBindings clears without
 * touching any view.
 */
package com.smart.edge_screen_song.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.fenvilin.edgelighting.R;

public final class RecyclerListBinding
  extends ViewDataBinding
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags = -1L;
  @NonNull
  private final CoordinatorLayout rootLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @Nullable
  public final View divider;
  
  static
  {
    // R.id.a7y goes to index 1, the divider, and R.id.a3a to index 2, the recyclerView; index 0 is
    // the root.
    sViewsWithIds.put(R.id.a7y, 1);
    sViewsWithIds.put(R.id.a3a, 2);
  }
  
  public RecyclerListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root)
  {
    // With no observable fields, onFieldChange has nothing to route and returns false.
    super(bindingComponent, root, 0);
    Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
    rootLayout = ((CoordinatorLayout)bindings[0]);
    rootLayout.setTag(null);
    recyclerView = ((RecyclerView)bindings[2]);
    divider = ((View)bindings[1]);
    setRootTag(root);
    synchronized (this)
    {
      // Bit 0x1 keeps hasPendingBindings true until the first executeBindings.
      mDirtyFlags = 1L;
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
  
  @Override
  protected final void executeBindings()
  {
    synchronized (this)
    {
      // There is nothing to apply. Clearing the flags only makes hasPendingBindings() report clean until the flags
      // are raised again.
      mDirtyFlags = 0L;
      return;
    }
  }
  
  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
}
