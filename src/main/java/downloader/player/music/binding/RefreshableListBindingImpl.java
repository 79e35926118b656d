/*
 * Holds the list and its swipe refresh layout for a screen that binds no data. Both views are
 * located by id and passed to the base class. The only state is a dirty long, which
 * executeBindings clears without touching any view, so the dirty bits only decide whether
 * hasPendingBindings reports pending work.
 */
package downloader.player.music.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import downloader.player.online.music.R;

/**
 * Binding with no variables or observed fields. It only locates the list and its refresh layout,
 * so every pass just clears the dirty bit.
 */
public class RefreshableListBindingImpl extends RefreshableListBinding  {

    /**
     * There are no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Both views are found by id, in slots 1 and 2, below the count 3 passed to mapBindings.
        sViewsWithIds.put(R.id.listView, 1);
        sViewsWithIds.put(R.id.refresh_layout, 2);
    }
    @NonNull
    private final FrameLayout rootLayout;

    public RefreshableListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 sizes the bindings array to slots 0 to 2: the root at 0 and the two views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RefreshableListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so no object is ever registered and onFieldChange has nothing to
        // dispatch.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[2]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Only the root's tag is cleared. The list and refresh views were found by id, so their
        // tags are left as they were.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * 0x1 is the only bit this binding uses.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, then only after invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so every id is refused.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * There is nothing to write to the views, so a pass only clears the bits.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Starts with every bit set, so bindings are pending even before invalidateAll runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
