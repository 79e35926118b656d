/*
 * Keeps the compact now-playing bar in step with a MiniNowPlayingViewModel by marking stale parts
 * in a bit set and rewriting only those views. setViewModel registers the model for change
 * notices, and each notice passes through onFieldChange to onChangeViewModel, which turns a field
 * id into one dirty bit. executeBindings later takes and clears the bits, reads from the model
 * only the values those bits cover, and pushes them into the buttons, seek bar, loading indicator,
 * album art and title. Every method touches mDirtyFlags only inside synchronized(this).
 */
package downloader.player.music.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import downloader.player.online.music.R;
import downloader.player.online.music.viewmodel.MiniNowPlayingViewModel;

public class MiniNowPlayingBindingImpl extends MiniNowPlayingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps two view ids to slots 8 and 9 of the bindings array, which the private constructor
        // casts to miniPlayerContainer and containerLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.song_mini_container, 8);
        sViewsWithIds.put(R.id.toggle, 9);
    }
    @NonNull
    private final FrameLayout rootFrame;

    public MiniNowPlayingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 10 slots from the inflated tree; slot 0 is the root frame
        // and slots 1 to 9 feed the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MiniNowPlayingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed objects, matching the single registration slot 0 used by
        // setViewModel. Each slot index must match the view mapBindings put there, or the cast
        // fails at run time.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.SeekBar) bindings[7]
            , (android.widget.ProgressBar) bindings[4]
            , (android.support.constraint.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            );
        // Bound views have their tags cleared once they are held in fields, and setRootTag
        // attaches this binding to the root view.
        this.previousButton.setTag(null);
        this.nextButton.setTag(null);
        this.playButton.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.albumArt.setTag(null);
        this.progressSeekBar.setTag(null);
        this.loadingIndicator.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the dirty set starts as 0x200 and the first
        // pass fills every view instead of leaving layout defaults until setViewModel.
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing loses nothing, because 0x200 is part of every mask
            // tested in executeBindings, so this one bit forces every value to be reread.
            mDirtyFlags = 0x200L;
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
        // Only the viewModel id is accepted; any other id returns false and changes nothing, and a
        // value of another type fails the cast below.
        if (variableId != downloader.player.online.music.BR.viewModel) {
            return false;
        }
        setViewModel((MiniNowPlayingViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable MiniNowPlayingViewModel viewModel) {
        // Registering in local field 0 is what routes this model's change notices to onFieldChange
        // with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in every per-value mask, so a new model rewrites all views. With null,
            // listeners and text become null, visibilities become 0, and the seek bar is disabled
            // with max and progress 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MiniNowPlayingViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each known field id sets one bit and returns true. For example, id 9 sets 0x4, and since 0x4
     * falls only in the 0x205 mask, the next pass rereads and rewrites just the title. Id 0 sets
     * 0x1, like a new model, so everything refreshes; unknown ids return false and mark nothing.
     */
    private boolean onChangeViewModel(MiniNowPlayingViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing in one locked step means a change arriving while views are being
        // written sets fresh bits for another pass rather than being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model is null. A clean value is never
        // written, since each write below tests the same mask as its read.
        android.view.View.OnClickListener viewModelPlayListener = null;
        java.lang.String viewModelSongName = null;
        android.graphics.drawable.Drawable viewModelArtDrawable = null;
        android.view.View.OnClickListener viewModelPrevListener = null;
        android.graphics.drawable.Drawable viewModelPlayIcon = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDurationSeconds = 0;
        android.widget.SeekBar.OnSeekBarChangeListener viewModelCreateSeekListener = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelPositionSeconds = 0;
        android.view.View.OnClickListener viewModelNextListener = null;
        java.lang.Integer viewModelDurationSeconds = null;
        MiniNowPlayingViewModel viewModel = this.viewModel;
        int viewModelPauseVisibility = 0;
        int viewModelPositionSeconds = 0;
        boolean viewModelHasSong = false;
        int viewModelPlayVisibility = 0;

        // each value is read only when its own bit or the view model bit is dirty
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Listeners are refetched only when 0x1 or 0x200 is set: a new model, field id 0 or
            // full invalidation.
            if ((dirtyFlags & 0x201L) != 0) {
                if (viewModel != null) {
                    viewModelPlayListener = viewModel.getPlayClickListener();
                    viewModelPrevListener = viewModel.getPrevClickListener();
                    viewModelNextListener = viewModel.getNextClickListener();
                    viewModelCreateSeekListener = viewModel.createSeekListener();
                }
            }
            if ((dirtyFlags & 0x205L) != 0) {
                if (viewModel != null) {
                    viewModelSongName = viewModel.getSongName();
                }
            }
            if ((dirtyFlags & 0x211L) != 0) {
                if (viewModel != null) {
                    viewModelPlayIcon = viewModel.getPlayIcon();
                }
            }
            if ((dirtyFlags & 0x241L) != 0) {
                if (viewModel != null) {
                    viewModelHasSong = viewModel.hasSong();
                }
            }
            if ((dirtyFlags & 0x203L) != 0) {
                if (viewModel != null) {
                    viewModelArtDrawable = viewModel.getArtDrawable();
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                if (viewModel != null) {
                    viewModelPauseVisibility = viewModel.getPauseVisibility();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                if (viewModel != null) {
                    viewModelDurationSeconds = viewModel.getDurationSeconds();
                }
                // safeUnbox maps a null duration to 0, so a missing duration gives a seek bar
                // maximum of 0 rather than a NullPointerException.
                androidxDatabindingViewDataBindingSafeUnboxViewModelDurationSeconds = ViewDataBinding.safeUnbox(viewModelDurationSeconds);
            }
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    viewModelPositionSeconds = viewModel.getPositionSeconds();
                }
                androidxDatabindingViewDataBindingSafeUnboxViewModelPositionSeconds = ViewDataBinding.safeUnbox(viewModelPositionSeconds);
            }
            if ((dirtyFlags & 0x209L) != 0) {
                if (viewModel != null) {
                    viewModelPlayVisibility = viewModel.getPlayVisibility();
                }
            }
        }
        // The loading indicator gets the play listener too, so a tap on either view runs the same
        // handler.
        if ((dirtyFlags & 0x201L) != 0) {
            this.previousButton.setOnClickListener(viewModelPrevListener);
            this.nextButton.setOnClickListener(viewModelNextListener);
            this.playButton.setOnClickListener(viewModelPlayListener);
            // Hands the seek bar and the listener to the static bindSeekListener on the view model
            // class; with a null model the listener is null.
            downloader.player.online.music.viewmodel.MiniNowPlayingViewModel.bindSeekListener(this.progressSeekBar, viewModelCreateSeekListener);
            this.loadingIndicator.setOnClickListener(viewModelPlayListener);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playButton, viewModelPlayIcon);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            this.playButton.setVisibility(viewModelPauseVisibility);
        }
        if ((dirtyFlags & 0x203L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.albumArt, viewModelArtDrawable);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            this.progressSeekBar.setEnabled(viewModelHasSong);
        }
        // setMax runs before setProgress because progress is clamped to the current maximum. Going
        // from max 60 to 200 with position 150, setting progress first would clip it to 60 and
        // leave 60.
        if ((dirtyFlags & 0x281L) != 0) {
            this.progressSeekBar.setMax(androidxDatabindingViewDataBindingSafeUnboxViewModelDurationSeconds);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.progressSeekBar, androidxDatabindingViewDataBindingSafeUnboxViewModelPositionSeconds);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            this.loadingIndicator.setVisibility(viewModelPlayVisibility);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelSongName);
        }
    }
    // 0x1 is the view model, one bit per observed field, 0x200 invalidates everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
