/*
 * Keeps the full-screen now-playing layout in step with a NowPlayingViewModel through a dirty bit
 * set, writing only the views whose bits are set. setViewModel registers the model in local field
 * 0, so its change notices reach onChangeViewModel, which maps each known field id to one of
 * twelve bits from 0x2 to 0x1000. executeBindings takes and clears the bits under the lock,
 * fetches just the covered values, and applies them to the control buttons, seek bar, loading
 * indicator, thumbnail, and the title, position and duration texts. Bits 0x1 and 0x2000 are in
 * every mask, so a new model or invalidateAll rewrites all of them.
 */
package downloader.player.music.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.compat.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import downloader.player.online.music.viewmodel.NowPlayingViewModel;

public class NowPlayingBindingLandImpl extends NowPlayingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three ids get fixed slots 14, 15 and 16 of the bindings array; the constructor casts 14
        // and 15 to ConstraintLayout and 16 to LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 14);
        sViewsWithIds.put(downloader.player.online.music.R.id.main, 15);
        sViewsWithIds.put(downloader.player.online.music.R.id.btnPlay, 16);
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView thumbnail;

    public NowPlayingBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 17 slots. Slot 0 is the root LinearLayout and slot 6 the thumbnail,
        // both kept in fields of this class, while the other slots go to the parent constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private NowPlayingBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects, matching registration slot 0. The slot order
        // here must match the parent constructor's parameters, since each slot is cast before it
        // is stored.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[15]
            , (android.widget.SeekBar) bindings[8]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.support.constraint.ConstraintLayout) bindings[14]
            );
        // Tags of bound views are cleared once the views are in fields, and setRootTag attaches
        // this binding to the root.
        this.playlistButton.setTag(null);
        this.repeatButton.setTag(null);
        this.shuffleButton.setTag(null);
        this.previousButton.setTag(null);
        this.nextButton.setTag(null);
        this.playButton.setTag(null);
        this.collapseButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thumbnail = (android.widget.ImageView) bindings[6];
        this.thumbnail.setTag(null);
        this.seekBar.setTag(null);
        this.loadingIndicator.setTag(null);
        this.durationText.setTag(null);
        this.titleText.setTag(null);
        this.positionText.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones field initializer with 0x2000, so the first pass fills every
        // view.
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // 0x2000 sits in every per-value mask, so assigning it alone still forces every value
            // to be reread.
            mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while any bit is still waiting for executeBindings, including right
            // after construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id other than viewModel is refused with false; a value of another type
        // fails the cast.
        if (variableId != downloader.player.online.music.BR.viewModel) {
            return false;
        }
        setViewModel((NowPlayingViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable NowPlayingViewModel viewModel) {
        // Registering in local field 0 routes the model's notices to onFieldChange. Setting 0x1
        // afterwards makes the next pass reread everything from the new model, or write defaults
        // if it is null.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, so other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((NowPlayingViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each known field id sets one bit and returns true. For example, id 2 sets 0x1000, which lies
     * only in the 0x3001 mask, so the next pass rereads the pause visibility and sets only the
     * play button's visibility. Id 19 sets 0x800, found only in 0x2801, so just the play icon is
     * redrawn. Unrecognised ids return false.
     */
    private boolean onChangeViewModel(NowPlayingViewModel ViewModel, int fieldId) {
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
        else if (fieldId == 11) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 4) {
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
        else if (fieldId == 5) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and reset in one locked step, so a notice arriving during the writes
        // sets new bits and triggers another pass instead of being cleared unseen.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults are null, 0 or false, and they are what the views receive when the model is
        // null. Each write below tests the same mask as its read, so no default reaches a view
        // whose bit is clean.
        java.lang.String viewModelSongName = null;
        boolean viewModelHasSong = false;
        int viewModelPauseVisibility = 0;
        android.graphics.drawable.Drawable viewModelArtDrawable = null;
        android.view.View.OnClickListener viewModelPlayListener = null;
        android.view.View.OnClickListener viewModelPrevListener = null;
        int viewModelLoadingVisibility = 0;
        android.graphics.drawable.Drawable viewModelRepeatDrawable = null;
        android.view.View.OnClickListener viewModelPlaylistListener = null;
        android.widget.SeekBar.OnSeekBarChangeListener viewModelCreateSeekListener = null;
        android.view.View.OnClickListener viewModelCollapseListener = null;
        android.graphics.drawable.Drawable viewModelPlayIcon = null;
        java.lang.String viewModelDurationText = null;
        android.view.View.OnClickListener viewModelNextListener = null;
        android.view.View.OnClickListener viewModelShuffleListener = null;
        android.view.View.OnClickListener viewModelRepeatListener = null;
        android.graphics.drawable.Drawable viewModelShuffleDrawable = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDurationSeconds1 = 0;
        java.lang.Integer viewModelDurationSeconds = null;
        java.lang.String viewModelPollPosition = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelPositionSeconds1 = 0;
        int viewModelPositionSeconds1 = 0;
        NowPlayingViewModel viewModel = this.viewModel;

        // each value is read only when its own bit or the view model bit is dirty
        if ((dirtyFlags & 0x3fffL) != 0) {
            // All eight listeners depend only on the model object, so they are refetched just on
            // 0x1 or 0x2000: a new model, field id 0 or full invalidation.
            if ((dirtyFlags & 0x2001L) != 0) {
                if (viewModel != null) {
                    viewModelPlayListener = viewModel.getPlayClickListener();
                    viewModelPrevListener = viewModel.getPrevClickListener();
                    viewModelPlaylistListener = viewModel.getPlaylistClickListener();
                    viewModelCollapseListener = viewModel.getCollapseClickListener();
                    viewModelShuffleListener = viewModel.getShuffleClickListener();
                    viewModelNextListener = viewModel.getNextClickListener();
                    viewModelCreateSeekListener = viewModel.createSeekListener();
                    viewModelRepeatListener = viewModel.getRepeatClickListener();
                }
            }
            if ((dirtyFlags & 0x2009L) != 0) {
                if (viewModel != null) {
                    viewModelShuffleDrawable = viewModel.getShuffleDrawable();
                }
            }
            if ((dirtyFlags & 0x2003L) != 0) {
                if (viewModel != null) {
                    viewModelSongName = viewModel.getSongName();
                }
            }
            if ((dirtyFlags & 0x2041L) != 0) {
                if (viewModel != null) {
                    viewModelHasSong = viewModel.hasSong();
                }
            }
            if ((dirtyFlags & 0x2801L) != 0) {
                if (viewModel != null) {
                    viewModelPlayIcon = viewModel.getPlayIcon();
                }
            }
            if ((dirtyFlags & 0x2011L) != 0) {
                if (viewModel != null) {
                    viewModelArtDrawable = viewModel.getArtDrawable();
                }
            }
            if ((dirtyFlags & 0x3001L) != 0) {
                if (viewModel != null) {
                    viewModelPauseVisibility = viewModel.getPauseVisibility();
                }
            }
            if ((dirtyFlags & 0x2081L) != 0) {
                if (viewModel != null) {
                    viewModelDurationSeconds = viewModel.getDurationSeconds();
                }
                // A null duration, or a null model, unboxes to 0, giving a seek bar maximum of 0.
                androidxDatabindingViewDataBindingSafeUnboxViewModelDurationSeconds1 = ViewDataBinding.safeUnbox(viewModelDurationSeconds);
            }
            // The position text has its own bit 0x20, apart from the position seconds at 0x100 and
            // the duration text at 0x200, so each can change without the others being reread.
            if ((dirtyFlags & 0x2021L) != 0) {
                if (viewModel != null) {
                    viewModelPollPosition = viewModel.getPositionText();
                }
            }
            if ((dirtyFlags & 0x2101L) != 0) {
                if (viewModel != null) {
                    viewModelPositionSeconds1 = viewModel.getPositionSeconds();
                }
                androidxDatabindingViewDataBindingSafeUnboxViewModelPositionSeconds1 = ViewDataBinding.safeUnbox(viewModelPositionSeconds1);
            }
            if ((dirtyFlags & 0x2201L) != 0) {
                if (viewModel != null) {
                    viewModelDurationText = viewModel.getDurationText();
                }
            }
            if ((dirtyFlags & 0x2005L) != 0) {
                if (viewModel != null) {
                    viewModelRepeatDrawable = viewModel.getRepeatDrawable();
                }
            }
            if ((dirtyFlags & 0x2401L) != 0) {
                if (viewModel != null) {
                    viewModelLoadingVisibility = viewModel.getPlayVisibility();
                }
            }
        }
        // A new model swaps every click listener at once. The loading indicator shares the play
        // listener, so a tap on it runs the same handler as the play button.
        if ((dirtyFlags & 0x2001L) != 0) {
            this.playlistButton.setOnClickListener(viewModelPlaylistListener);
            this.repeatButton.setOnClickListener(viewModelRepeatListener);
            this.shuffleButton.setOnClickListener(viewModelShuffleListener);
            this.previousButton.setOnClickListener(viewModelPrevListener);
            this.nextButton.setOnClickListener(viewModelNextListener);
            this.playButton.setOnClickListener(viewModelPlayListener);
            this.collapseButton.setOnClickListener(viewModelCollapseListener);
            // The seek listener goes through the static bindSeekListener on
            // MiniNowPlayingViewModel, the same helper the compact bar uses.
            downloader.player.online.music.viewmodel.MiniNowPlayingViewModel.bindSeekListener(this.seekBar, viewModelCreateSeekListener);
            this.loadingIndicator.setOnClickListener(viewModelPlayListener);
        }
        if ((dirtyFlags & 0x2005L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.repeatButton, viewModelRepeatDrawable);
        }
        if ((dirtyFlags & 0x2009L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.shuffleButton, viewModelShuffleDrawable);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playButton, viewModelPlayIcon);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            this.playButton.setVisibility(viewModelPauseVisibility);
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.thumbnail, viewModelArtDrawable);
        }
        // With no song, or no model, the seek bar is disabled.
        if ((dirtyFlags & 0x2041L) != 0) {
            this.seekBar.setEnabled(viewModelHasSong);
        }
        // Max is set before progress because a progress bar clamps progress to its current
        // maximum. Moving from max 60 to 200 at position 150, the reverse order would leave 60.
        if ((dirtyFlags & 0x2081L) != 0) {
            this.seekBar.setMax(androidxDatabindingViewDataBindingSafeUnboxViewModelDurationSeconds1);
        }
        if ((dirtyFlags & 0x2101L) != 0) {
            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, androidxDatabindingViewDataBindingSafeUnboxViewModelPositionSeconds1);
        }
        if ((dirtyFlags & 0x2401L) != 0) {
            this.loadingIndicator.setVisibility(viewModelLoadingVisibility);
        }
        if ((dirtyFlags & 0x2201L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, viewModelDurationText);
        }
        if ((dirtyFlags & 0x2003L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelSongName);
        }
        if ((dirtyFlags & 0x2021L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.positionText, viewModelPollPosition);
        }
    }
    // 0x1 is the view model, one bit per observed field, 0x2000 invalidates everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
