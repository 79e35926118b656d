/*
 * Keeps a playlist row's views in step with a BasePlaylistViewModel through a long of dirty bits.
 * setViewModel registers the model in observable slot 0 and sets bit 0x1. Property notifications
 * then arrive through onFieldChange and onChangeViewModel as bit 0x2, and invalidateAll sets 0x4.
 * executeBindings takes and clears the bits under the lock, calls the getters only for the groups
 * those bits select, and then writes the values to the views.
 */
package downloader.player.music.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import downloader.player.online.music.viewmodel.BasePlaylistViewModel;

/**
 * Binds a BasePlaylistViewModel to a playlist row. The name follows bit 0x2 (property id 9); the
 * rest follows only the view model itself.
 */
public class PlaylistItemBindingImpl extends PlaylistItemBinding  {

    /**
     * There are no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is located by id. Every view in the row is found through its binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final ImageView onlineIcon;
    @NonNull
    private final ImageView moreButton;

    public PlaylistItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the row at 0 and its tagged views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 holds the root row and slots 1 to 3 hold the tagged child views, in layout order.
     */
    private PlaylistItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares a single observable slot, slot 0, which setViewModel registers and
        // onFieldChange dispatches on.
        super(bindingComponent, root, 1);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // mapBindings found these views by their tags, so each tag is cleared once the view is
        // held in a field.
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.onlineIcon = (android.widget.ImageView) bindings[2];
        this.onlineIcon.setTag(null);
        this.moreButton = (android.widget.ImageView) bindings[3];
        this.moreButton.setTag(null);
        // invalidateAll runs last because the rebind it requests reads every field assigned above.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The flags are assigned rather than ORed. Dropping other pending bits loses nothing, because
     * 0x4 alone selects every view.
     */
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is in both masks, 0x7 and 0x5, so this rebinds everything.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings, since both the initial value and
     * invalidateAll leave bits set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted. Any other id returns false and changes nothing, and a value
     * of another type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != downloader.player.online.music.BR.viewModel) {
            return false;
        }
        setViewModel((BasePlaylistViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable BasePlaylistViewModel viewModel) {
        // Slot 0 is re-registered before the field is stored, so the previous model's
        // notifications stop reaching this row.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in both masks, 0x7 and 0x5. With a null model the next pass sets null
            // listeners and a null name, deactivates the row and makes the online icon visible,
            // because visibility 0 is View.VISIBLE.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(downloader.player.online.music.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so changes reported for any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BasePlaylistViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all means every property changed and sets 0x1, and BR.songName sets 0x2. Other ids
     * return false, so no rebind follows. For example songName sets 0x2: since 0x2 & 0x7 is
     * nonzero the name is read again, while 0x2 & 0x5 is 0, so the listeners and the icon are left
     * alone.
     */
    private boolean onChangeViewModel(BasePlaylistViewModel ViewModel, int fieldId) {
        if (fieldId == downloader.player.online.music.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == downloader.player.online.music.BR.songName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared together under the lock, so a change that arrives during
        // this pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPlaylistName = null;
        int viewModelOnlineVisibility = 0;
        boolean viewModelQueued = false;
        android.view.View.OnClickListener viewModelCreatePlayListener = null;
        android.view.View.OnClickListener viewModelCreateMenuListener = null;
        BasePlaylistViewModel viewModel = this.viewModel;

        // 0x7 covers all three bits, so any dirty bit leads to getPlaylistName being read.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelPlaylistName = viewModel.getPlaylistName();
            }
            // the listeners, the online icon and the viewed state only depend on the view model itself
            if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    viewModelCreatePlayListener = viewModel.createPlayListener();
                    viewModelCreateMenuListener = viewModel.createMenuListener();
                    viewModelOnlineVisibility = viewModel.onlineVisibility();
                    viewModelQueued = viewModel.isQueued();
                }
            }
        }
        // Uses the same 0x5 mask as the reads above, so a change of the name alone never resets
        // the click listeners.
        if ((dirtyFlags & 0x5L) != 0) {
            this.rootLayout.setOnClickListener(viewModelCreatePlayListener);
            // isQueued drives the row's activated state.
            this.rootLayout.setActivated(viewModelQueued);
            this.onlineIcon.setVisibility(viewModelOnlineVisibility);
            this.moreButton.setOnClickListener(viewModelCreateMenuListener);
        }
        // The name is written for any dirty bit. With a null model it is set to null.
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelPlaylistName);
        }
    }
    // 0x1 is the view model, 0x2 the playlist name, 0x4 invalidates everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
