/*
 * Keeps the drawer screen's views in step with a BaseActivityViewModel through a dirty-bit scheme.
 * Property changes on the model, and changes to its two ObservableFloat alpha fields, arrive in
 * onFieldChange. It sets one bit of mDirtyFlags for each affected expression and asks for a
 * rebind. executeBindings later takes and clears those bits under the object lock and recomputes
 * only the values whose masks overlap them. It then writes those values into the drawer layout and
 * the two private frames. setViewModel and invalidateAll set bits that every mask contains, so a
 * new model or a full refresh reruns every expression.
 */
package downloader.player.music.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableFloat;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import downloader.player.online.music.R;

public class DrawerActivityBindingImpl extends DrawerActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.nav_view, 5);
    }

    /**
     * Slot 3; it receives the expanded alpha and the mini bar visibility.
     */
    @NonNull
    private final FrameLayout menuFrame;
    /**
     * Slot 4; it receives the height, the cover visibility, the expand click listener and the
     * collapsed alpha.
     */
    @NonNull
    private final FrameLayout toggleFrame;

    // One bit per binding expression that still has to be re-evaluated
    private long mDirtyFlags = -1L;

    public DrawerActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the 6 views of the layout into an array indexed by slot, then passes that array
        // to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DrawerActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 matches the observer slots used with updateRegistration: 0 and
        // 1 for the two alpha observables, and 2 for the model.
        super(bindingComponent, root, 3

                , (CoordinatorLayout) bindings[0]
                , (DrawerLayout) bindings[1]
                , (FrameLayout) bindings[2]
                , (NavigationView) bindings[5]
        );
        // Clears the binding tags on the views found by tag; navView was found by id and keeps its
        // tag.
        this.coordinatorLayout.setTag(null);
        this.drawerLayout.setTag(null);
        this.menuFrame = (FrameLayout) bindings[3];
        this.menuFrame.setTag(null);
        this.toggleFrame = (FrameLayout) bindings[4];
        this.toggleFrame.setTag(null);
        this.contentFrame.setTag(null);

        // Stores this binding on the root view, so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // Schedules the first pass. With no model yet, that pass writes visibility 0 (VISIBLE),
        // alpha 0 and null listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs. That is enough because bit 512 is in every mask in
            // executeBindings(), so all expressions rerun.
            mDirtyFlags = 512L;
        }
        // requestRebind schedules executeBindings for later instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, which means some expression has not yet been written to
            // the views.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is known here; returning false tells the caller that this
        // binding did not handle the id.
        if (variableId != downloader.player.online.music.BR.viewModel) {
            return false;
        }
        // The cast throws ClassCastException if the object is not a BaseActivityViewModel.
        setViewModel((downloader.player.online.music.viewmodel.BaseActivityViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable downloader.player.online.music.viewmodel.BaseActivityViewModel ViewModel) {
        // Moves change observation from the previous model to this one. Bit 4 is in every mask in
        // executeBindings(), so every model-derived value is recomputed.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int branch) {
        // localFieldId is the slot given to updateRegistration, and branch is the property id
        // reported by the observed object. A true result makes the framework request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeFirstObservable((ObservableFloat) object, branch);
            case 1:
                return onChangeSecondObservable((ObservableFloat) object, branch);
            case 2:
                return onChangeViewModel((downloader.player.online.music.viewmodel.BaseActivityViewModel) object, branch);
        }
        // Unknown slots report no change, so nothing is rebound.
        return false;
    }

    private boolean onChangeFirstObservable(ObservableFloat observable, int fieldId) {
        // ObservableFloat.set reports each change with BR._all. Slot 0 holds the model's
        // collapsedAlpha, so bit 1 leads through mask 517 to a new alpha on toggleFrame.
        if (fieldId != downloader.player.online.music.BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeSecondObservable(ObservableFloat observable, int fieldId) {
        // Slot 1 holds the model's expandedAlpha, so bit 2 leads through mask 518 to a new alpha
        // on menuFrame.
        if (fieldId != downloader.player.online.music.BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeViewModel(downloader.player.online.music.viewmodel.BaseActivityViewModel viewModel, int fieldId) {
        // _all means the whole model changed, so it sets bit 4, which every mask contains. Each
        // other id sets one bit read by one expression: 22 contentVisibility, 6 sheet callback, 8
        // miniBarVisibility, 15 miniBarPadding, 14 coverVisibility, 3 expand listener.
        if (fieldId == downloader.player.online.music.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= 128L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 256L;
            }
            return true;
        }
        // Other property ids are ignored and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int miniBarPadding = 0;
        int miniBarVisibility = 0;
        int contentVisibility = 0;
        int coverVisibility = 0;
        float expandedAlpha = 0;
        float collapsedAlpha = 0f;
        View.OnClickListener expandListener = null;
        BottomSheetBehavior.BottomSheetCallback sheetCallback = null;
        // Flags are copied and cleared under the lock. A change that arrives during this pass
        // therefore sets fresh bits and is handled by the next rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read once, so the whole pass works against a single model reference.
        downloader.player.online.music.viewmodel.BaseActivityViewModel viewModel = this.viewModel;
        // 1023 covers bits 0 to 9, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 1023) != 0) {


            // Each mask is 512 plus 4 plus the bit of the one property it depends on. For example,
            // 580 = 512 + 64 + 4, so miniBarPadding is refetched on a full refresh, on a new
            // model, or when property 15 changes. A null model leaves the default 0.
            if (((dirtyFlags & 580) != 0) && (viewModel != null)) {
                miniBarPadding = viewModel.miniBarPadding();
            }
            if (((dirtyFlags & 644) != 0) && (viewModel != null)) {
                coverVisibility = viewModel.coverVisibility();
            }
            if ((dirtyFlags & 517) != 0) {
                ObservableFloat collapsedAlphaObservable = null;
                if (viewModel != null) {
                    collapsedAlphaObservable = viewModel.collapsedAlpha;
                }
                // Registering again on each pass moves the slot 0 listener to the current model's
                // collapsedAlpha. After a model swap (bit 4), only the new model's field raises
                // bit 1.
                updateRegistration(0, collapsedAlphaObservable);


                // A null model or a null field leaves the alpha at 0f.
                if (collapsedAlphaObservable != null) {
                    collapsedAlpha = collapsedAlphaObservable.get();
                }
            }
            if (((dirtyFlags & 532) != 0) && (viewModel != null)) {
                sheetCallback = viewModel.createSheetCallback();
            }
            if (((dirtyFlags & 524) != 0) && (viewModel != null)) {
                contentVisibility = viewModel.contentVisibility();
            }
            if ((dirtyFlags & 518) != 0) {
                ObservableFloat expandedAlphaObservable = null;
                if (viewModel != null) {
                    expandedAlphaObservable = viewModel.expandedAlpha;
                }
                updateRegistration(1, expandedAlphaObservable);


                if (expandedAlphaObservable != null) {
                    expandedAlpha = expandedAlphaObservable.get();
                }
            }
            if (((dirtyFlags & 772) != 0) && (viewModel != null)) {
                expandListener = viewModel.createExpandListener();
            }
            if (((dirtyFlags & 548) != 0) && (viewModel != null)) {
                miniBarVisibility = viewModel.miniBarVisibility();
            }
        }
        // Each write below uses the same mask as the value it writes, so a view is touched only
        // when that value was recomputed. For example, property 8 sets bit 32, which only mask 548
        // contains, so only menuFrame's visibility is set.
        if ((dirtyFlags & 524) != 0) {

            this.drawerLayout.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 518) != 0) {
            // View.setAlpha exists from API 11, so builds below that level skip the alpha.
            if (getBuildSdkInt() >= 11) {
                this.menuFrame.setAlpha(expandedAlpha);
            }
        }
        if ((dirtyFlags & 548) != 0) {

            this.menuFrame.setVisibility(miniBarVisibility);
        }
        if ((dirtyFlags & 580) != 0) {

            // The height is applied through the model class's static setViewHeight helper, using
            // the mini bar padding value.
            downloader.player.online.music.viewmodel.BaseActivityViewModel.setViewHeight(this.toggleFrame, miniBarPadding);
        }
        if ((dirtyFlags & 644) != 0) {

            this.toggleFrame.setVisibility(coverVisibility);
        }
        if ((dirtyFlags & 772) != 0) {

            this.toggleFrame.setOnClickListener(expandListener);
        }
        if ((dirtyFlags & 517) != 0) {
            if (getBuildSdkInt() >= 11) {
                this.toggleFrame.setAlpha(collapsedAlpha);
            }
        }
        if ((dirtyFlags & 532) != 0) {

            // The sheet callback is handed to the static attachSheetCallback helper together with
            // contentFrame; with a null model the callback is null.
            downloader.player.online.music.viewmodel.BaseActivityViewModel.attachSheetCallback(this.contentFrame, sheetCallback);
        }
    }

}
