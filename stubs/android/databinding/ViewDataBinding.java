// Stand-in for the data binding runtime's ViewDataBinding (com.android.databinding:library is
// not served here; baseLibrary gives Observable). It does the runtime's work for the app's
// bindings: finds the bound views (tag "binding_N", or an id listed in viewsWithIds; a root
// tagged "layout/..." is index 0), watches ObservableFields and LiveData by local field id, and
// runs executeBindings on the main thread after a change.
package android.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public abstract class ViewDataBinding implements Observable {
    /** Layouts included by a binding; the app's bindings include none. */
    public static class IncludedLayouts {
    }

    static final WeakHashMap<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();

    private final View root;
    private final Object[] observed;
    private final Object[] observers;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();
    private boolean pendingRebind;
    private LifecycleOwner lifecycleOwner;
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.observed = new Object[localFieldCount];
        this.observers = new Object[localFieldCount];
    }

    /**
     * includes is ignored; the library also maps the views of included layouts.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("layout/")) {
            bindings[0] = view;
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            bindings[Integer.parseInt(((String) tag).substring("binding_".length()))] = view;
        } else if (viewsWithIds != null && view.getId() != View.NO_ID && viewsWithIds.indexOfKey(view.getId()) >= 0) {
            bindings[viewsWithIds.get(view.getId())] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    protected void setRootTag(View view) {
        // The library keeps the binding in the view's tag under R.id.dataBinding; this stub keeps
        // it in the weak map BINDINGS, so a lookup through the view's tag finds nothing.
        BINDINGS.put(view, this);
    }

    public View getRoot() {
        return root;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Only stores the owner; the library also re-observes registered LiveData with the new
        // owner.
        this.lifecycleOwner = lifecycleOwner;
    }

    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        // The library schedules the rebind as a Choreographer frame callback on newer API levels;
        // this stub posts to the main handler, at the front of the queue when already on the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler.postAtFrontOfQueue(rebind);
        } else {
            handler.post(rebind);
        }
    }

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    private void fieldChanged(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /** Watches an ObservableField under a local field id, in place of what was watched before. */
    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        if (observed[localFieldId] == observable) {
            return false;
        }
        unregister(localFieldId);
        if (observable != null) {
            OnPropertyChangedCallback callback = new OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    fieldChanged(localFieldId, sender, propertyId);
                }
            };
            observable.addOnPropertyChangedCallback(callback);
            observed[localFieldId] = observable;
            observers[localFieldId] = callback;
        }
        return true;
    }

    /** Watches a LiveData under a local field id while the lifecycle owner is active. */
    protected boolean updateLiveDataRegistration(final int localFieldId, final LiveData<?> liveData) {
        if (observed[localFieldId] == liveData) {
            return false;
        }
        unregister(localFieldId);
        // With no owner nothing is watched here, yet true is returned; the library keeps the
        // listener and observes once an owner is set.
        if (liveData != null && lifecycleOwner != null) {
            Observer<Object> observer = new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object value) {
                    fieldChanged(localFieldId, liveData, 0);
                }
            };
            ((LiveData<Object>) liveData).observe(lifecycleOwner, observer);
            observed[localFieldId] = liveData;
            observers[localFieldId] = observer;
        }
        return true;
    }

    private void unregister(int localFieldId) {
        Object old = observed[localFieldId];
        if (old instanceof Observable) {
            ((Observable) old).removeOnPropertyChangedCallback((OnPropertyChangedCallback) observers[localFieldId]);
        } else if (old instanceof LiveData) {
            ((LiveData<Object>) old).removeObserver((Observer<Object>) observers[localFieldId]);
        }
        observed[localFieldId] = null;
        observers[localFieldId] = null;
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    protected void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onPropertyChanged(this, fieldId);
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}
