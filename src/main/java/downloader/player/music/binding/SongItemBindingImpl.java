/*
 * Keeps a song row's views in step with a BaseSongViewModel through a long of dirty bits.
 * setViewModel registers the model in observable slot 0 and sets bit 0x1, property notifications
 * map to 0x2 or 0x4 in onChangeViewModel, and invalidateAll sets 0x8. executeBindings takes and
 * clears the bits under the lock and recomputes three groups, each with its own mask: listeners
 * and download button 0x9, description 0xb, and playing indicator 0xd. It then writes only those
 * groups to the views.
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

import downloader.player.online.music.viewmodel.BaseSongViewModel;

/**
 * Binds a BaseSongViewModel to a song row. The description follows bit 0x2 (property id 9), the
 * playing indicator bit 0x4 (property id 10); the listeners and the download button follow only
 * the view model itself.
 */
public class SongItemBindingImpl extends SongItemBinding  {

    /**
     * There are no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is located by id. All five views are found through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView playingIndicator;
    @NonNull
    private final TextView descriptionText;
    @NonNull
    private final ImageView downloadButton;
    @NonNull
    private final ImageView moreButton;

    public SongItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the row at 0 and its tagged views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SongItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observable slot, slot 0, which holds the view model.
        super(bindingComponent, root, 1);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each tag is cleared once its view is held in a field, since mapBindings located the
        // views through those tags.
        this.rootLayout.setTag(null);
        this.playingIndicator = (android.widget.ImageView) bindings[1];
        this.playingIndicator.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[2];
        this.descriptionText.setTag(null);
        this.downloadButton = (android.widget.ImageView) bindings[3];
        this.downloadButton.setTag(null);
        this.moreButton = (android.widget.ImageView) bindings[4];
        this.moreButton.setTag(null);
        // invalidateAll must come after every field is assigned, because the rebind it requests
        // reads them all.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The flags are assigned rather than ORed, which loses nothing because 0x8 selects every view.
     */
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is in every mask, so this rebinds every view.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings, since the initial value and
     * invalidateAll both leave bits set.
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
     * Only BR.viewModel is accepted. Other ids return false, and a value that is not a
     * BaseSongViewModel fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != downloader.player.online.music.BR.viewModel) {
            return false;
        }
        setViewModel((BaseSongViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable BaseSongViewModel viewModel) {
        // Registration comes before the field is stored, so notifications from the replaced model
        // no longer reach this row.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x1 is in every mask, so a new model rebinds every view. With null, the listeners
            // and the description become null and both visibilities become 0, which is
            // View.VISIBLE.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its viewModel variable changed.
        notifyPropertyChanged(downloader.player.online.music.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so changes from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BaseSongViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all sets 0x1, BR.songName sets 0x2 and BR.playingIndicatorVisibility sets 0x4. Other ids
     * return false, so no rebind follows. For example a playingIndicatorVisibility change sets
     * 0x4: 0x4 & 0x9 and 0x4 & 0xb are both 0, and only 0x4 & 0xd is nonzero, so the pass touches
     * just the indicator.
     */
    private boolean onChangeViewModel(BaseSongViewModel ViewModel, int fieldId) {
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
        else if (fieldId == downloader.player.online.music.BR.playingIndicatorVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared under one lock, so a change arriving mid-pass sets bits
        // for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSongDescription = null;
        int viewModelPlayingIndicatorVisibility = 0;
        int viewModelDownloadButtonVisibility = 0;
        android.view.View.OnClickListener viewModelCreatePlayListener = null;
        android.view.View.OnClickListener viewModelCreateDownloadListener = null;
        android.view.View.OnClickListener viewModelCreateMenuListener = null;
        BaseSongViewModel viewModel = this.viewModel;

        // 0xf is the union of all four bits, so this guard passes whenever anything is dirty.
        if ((dirtyFlags & 0xfL) != 0) {
            // the listeners and the download button only depend on the view model itself
            if ((dirtyFlags & 0x9L) != 0) {
                if (viewModel != null) {
                    viewModelCreatePlayListener = viewModel.createPlayListener();
                    viewModelCreateDownloadListener = viewModel.createDownloadListener();
                    viewModelCreateMenuListener = viewModel.createMenuListener();
                    viewModelDownloadButtonVisibility = viewModel.downloadButtonVisibility();
                }
            }
            // 0xb is the view model, songName and invalidation bits. A songName notification
            // therefore refreshes the text through getSongDescription.
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    viewModelSongDescription = viewModel.getSongDescription();
                }
            }
            // 0xd is the view model, indicator and invalidation bits.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelPlayingIndicatorVisibility = viewModel.playingIndicatorVisibility();
                }
            }
        }
        // Null listeners from a missing model detach the previous model's handlers.
        if ((dirtyFlags & 0x9L) != 0) {
            this.rootLayout.setOnClickListener(viewModelCreatePlayListener);
            this.downloadButton.setOnClickListener(viewModelCreateDownloadListener);
            // The download button's visibility is tied to the same bits as the listeners, so it
            // changes only with a new model or a full invalidation.
            this.downloadButton.setVisibility(viewModelDownloadButtonVisibility);
            this.moreButton.setOnClickListener(viewModelCreateMenuListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // With a null model the description is set to null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, viewModelSongDescription);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // With a null model the indicator gets visibility 0 and is shown.
            this.playingIndicator.setVisibility(viewModelPlayingIndicatorVisibility);
        }
    }
    // 0x1 is the view model, 0x2 the description, 0x4 the playing indicator, 0x8 invalidates everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
