package com.smart.edge_screen_song.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.common.cache.LifecycleInfoCache;
import com.fenvilin.edgelighting.R;

/**
 * Has no variables and no observed fields, so only the view references are of use.
 */
public final class SongListBinding
  extends ViewDataBinding
{
  @Nullable
  private static final LifecycleInfoCache sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags = -1L;
  @NonNull
  private final CoordinatorLayout rootLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @Nullable
  public final View mboundView1;
  
  static
  {
    sViewsWithIds.put(R.id.a7y, 1);
    sViewsWithIds.put(R.id.a39, 2);
  }
  
  public SongListBinding(@NonNull android.arch.lifecycle.d bindingComponent, @NonNull View root)
  {
    super(bindingComponent, root, 0);
    // Slot 0 is the root, and slots 1 and 2 come from the id table, three in all.
    Object[] bindings = a(bindingComponent, root, 3, null, sViewsWithIds);
    rootLayout = ((CoordinatorLayout)bindings[0]);
    rootLayout.setTag(null);
    recyclerView = ((RecyclerView)bindings[2]);
    mboundView1 = ((View)bindings[1]);
    a(root);
    synchronized (this)
    {
      // Only bit 0x1 exists here; it is cleared by the first pass.
      mDirtyFlags = 1L;
    }
    e();
  }
  
  @Override
  public final boolean c()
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
  protected final void b()
  {
    synchronized (this)
    {
      // There is nothing to apply. Clearing the flags only makes c() report clean until the flags
      // are raised again.
      mDirtyFlags = 0L;
      return;
    }
  }
  
  @Override
  protected final boolean a(int localFieldId, Object object, int fieldId)
  {
    // No field is observed, so no change is ever reported.
    return false;
  }
}
