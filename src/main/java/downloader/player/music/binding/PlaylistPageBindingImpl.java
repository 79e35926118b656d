/*
 * Binds the playlist page header to a PlaylistPageViewModel through a three-bit dirty set.
 * setViewModel registers the model in local field 0, so its notices reach onChangeViewModel.
 * executeBindings then takes and clears the bits. It refreshes the title on any bit, and the back
 * and menu click listeners only when the model itself or everything is stale.
 */
package downloader.player.music.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import downloader.player.online.music.R;
import downloader.player.online.music.viewmodel.PlaylistPageViewModel;

public class PlaylistPageBindingImpl extends PlaylistPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the sort image and fragment container ids to slots 5 and 6, which the constructor
        // passes on as sortButton and fragmentContainer.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_sort, 5);
        sViewsWithIds.put(R.id.fragmentContainer, 6);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public PlaylistPageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 7 slots; slot 0 is the root LinearLayout kept here, and slots 1 to 6
        // are handed to the parent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PlaylistPageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One object is observed, the model in local field 0. The casts must follow the parent's
        // parameter order, or a view lands in the wrong field or fails its cast.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[4]
            );
        this.backButton.setTag(null);
        this.menuButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x4 alone is enough, since both masks tested in executeBindings, 0x7 and
            // 0x5, contain it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != downloader.player.online.music.BR.viewModel) {
            return false;
        }
        setViewModel((PlaylistPageViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable PlaylistPageViewModel viewModel) {
        // Registration in local field 0 is what routes later notices from this model to
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x1 is in both masks, so a new model rewrites the title and both listeners; a null
            // model sets them all to null.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((PlaylistPageViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 9 sets 0x2, which is in 0x7 but not 0x5, so the next pass rewrites the title while
     * the listeners stay as they are. Id 0 sets 0x1 and refreshes everything; other ids return
     * false.
     */
    private boolean onChangeViewModel(PlaylistPageViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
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
        // Copying and clearing under one lock keeps a notice that arrives during the writes for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPlaylistName = null;
        android.view.View.OnClickListener viewModelAddClickListener = null;
        android.view.View.OnClickListener viewModelMenuClickListener = null;
        PlaylistPageViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelPlaylistName = viewModel.getPlaylistName();
            }
            // the listeners only depend on the view model itself
            if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    viewModelMenuClickListener = viewModel.getMenuClickListener();
                    viewModelAddClickListener = viewModel.getAddClickListener();
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.backButton.setOnClickListener(viewModelAddClickListener);
            this.menuButton.setOnClickListener(viewModelMenuClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelPlaylistName);
        }
    }
    // 0x1 is the view model, 0x2 the playlist name, 0x4 invalidates everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
