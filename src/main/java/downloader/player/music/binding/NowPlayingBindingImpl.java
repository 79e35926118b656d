/*
 * Keeps the now-playing views in step with a NowPlayingViewModel. The model is the only observed
 * object. Its property change callbacks reach onChangeViewModel, which sets one bit of mDirtyFlags
 * per property, while setViewModel and invalidateAll set bits that cover every expression.
 * executeBindings takes and clears the bits, calls the model getters whose masks overlap them, and
 * writes the results into the buttons, seek bar, thumbnail, loading indicator and text views.
 * Click and seek listeners are fetched again only on a full refresh, on a new model, or when the
 * model reports a change to all properties.
 */
package downloader.player.music.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import downloader.player.online.music.R;
import downloader.player.online.music.viewmodel.MiniNowPlayingViewModel;
import downloader.player.online.music.viewmodel.NowPlayingViewModel;

public class NowPlayingBindingImpl extends NowPlayingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 14 and 15 hold views that have ids but no expressions. The constructor reads them
        // as mainLayout and controlBar.
        sViewsWithIds.put(R.id.main, 14);
        sViewsWithIds.put(R.id.btnPlay, 15);
    }

    /**
     * Slot 0; the constructor only clears its binding tag, and no expression writes to it.
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Slot 1; it receives the album art drawable.
     */
    @NonNull
    private final ImageView thumbnail;
    // One bit per binding expression that still has to be re-evaluated
    private long mDirtyFlags = -1L;

    public NowPlayingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the 16 views into an array indexed by slot: slots 0 to 13 are found by their
        // layout tags, and slots 14 and 15 by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private NowPlayingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because only slot 0, the model, is observed. The nullable
        // expandedLayout gets null because this layout supplies no view for it.
        super(bindingComponent, root, 1

                , (ImageView) bindings[6]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (ImageButton) bindings[13]
                , (LinearLayout) bindings[15]
                , (ImageButton) bindings[10]
                , (ImageButton) bindings[12]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[14]
                , (SeekBar) bindings[8]
                , (ProgressBar) bindings[11]
                , (TextView) bindings[9]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , null
        );
        // Clears the binding tags on the views found by tag; mainLayout and controlBar were found
        // by id and are left alone.
        this.playlistButton.setTag(null);
        this.repeatButton.setTag(null);
        this.shuffleButton.setTag(null);
        this.previousButton.setTag(null);
        this.nextButton.setTag(null);
        this.playButton.setTag(null);
        this.collapseButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thumbnail = (ImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.seekBar.setTag(null);
        this.loadingIndicator.setTag(null);
        this.durationText.setTag(null);
        this.titleText.setTag(null);
        this.positionText.setTag(null);

        setRootTag(root);
        // Schedules the first pass. With no model yet, that pass writes null listeners, drawables
        // and text, a seek max and progress of 0, and visibility 0.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8192 is bit 13, which is in every mask in executeBindings(), so this alone reruns all expressions.
            mDirtyFlags = 8192L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, which means some value has not yet been written to the
            // views.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is handled; false tells the caller that this binding does
        // not know the id.
        if (variableId != downloader.player.online.music.BR.viewModel) {
            return false;
        }
        // The cast throws ClassCastException if the object is not a NowPlayingViewModel.
        setViewModel((NowPlayingViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable NowPlayingViewModel ViewModel) {
        // Moves the slot 0 observer from the old model to the new one; with null, no model is
        // observed. Bit 1 is in every mask, so the next pass recomputes every value from the new
        // model.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int branch) {
        // Slot 0 is the only registered slot. A true result makes the framework request a rebind;
        // any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((NowPlayingViewModel) object, branch);
        }
        return false;
    }

    private boolean onChangeViewModel(NowPlayingViewModel viewModel, int fieldId) {
        // Each listed property id sets one bit from 2 up to 4096. For example, id 19 sets 2048,
        // which appears only in mask 10241, so only the play icon is refetched.
        if (fieldId == downloader.player.online.music.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 128L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlags |= 256L;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 512L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                mDirtyFlags |= 1024L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 2048L;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                mDirtyFlags |= 4096L;
            }
            return true;
        }
        // Other property ids are ignored and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        android.graphics.drawable.Drawable playIcon = null;
        java.lang.String durationText = null;
        int pauseVisibility = 0;
        int loadingVisibility = 0;
        android.graphics.drawable.Drawable shuffleDrawable = null;
        android.graphics.drawable.Drawable repeatDrawable = null;
        boolean seekEnabled = false;
        int seekMaxText = 0;
        java.lang.String pollPosition = null;
        int seekProgress = 0;
        android.view.View.OnClickListener repeatClickListener = null;
        android.widget.SeekBar.OnSeekBarChangeListener seekListener = null;
        java.lang.String songName = null;
        android.graphics.drawable.Drawable albumArt = null;
        android.view.View.OnClickListener nextClickListener = null;
        android.view.View.OnClickListener playClickListener = null;
        android.view.View.OnClickListener prevClickListener = null;
        android.view.View.OnClickListener playlistClickListener = null;
        android.view.View.OnClickListener collapseClickListener = null;
        android.view.View.OnClickListener shuffleClickListener = null;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // new bits for the next rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read once, so the whole pass works against a single model reference.
        NowPlayingViewModel viewModel = this.viewModel;
        // 16383 covers bits 0 to 13, so the getters are skipped only when nothing is dirty.
        if ((dirtyFlags & 16383) != 0) {


            // Mask 8193 holds only the full-refresh bit and the model bit. The eight listeners are
            // therefore fetched together, and never on a single property change.
            if (((dirtyFlags & 8193) != 0) && (viewModel != null)) {
                playClickListener = viewModel.getPlayClickListener();
                prevClickListener = viewModel.getPrevClickListener();
                playlistClickListener = viewModel.getPlaylistClickListener();
                collapseClickListener = viewModel.getCollapseClickListener();
                shuffleClickListener = viewModel.getShuffleClickListener();
                nextClickListener = viewModel.getNextClickListener();
                seekListener = viewModel.createSeekListener();
                repeatClickListener = viewModel.getRepeatClickListener();
            }
            // Every other mask is 8192 + 1 + one property bit: id 1 art (8195), 9 song name
            // (8197), 11 repeat (8201), 21 shuffle (8209), 4 position text (8225), 12 hasSong
            // (8257), 7 duration seconds (8321), 17 position seconds (8449), 5 duration text
            // (8705), 16 play visibility (9217), 2 pause visibility (12289).
            if (((dirtyFlags & 8209) != 0) && (viewModel != null)) {
                shuffleDrawable = viewModel.getShuffleDrawable();
            }
            if (((dirtyFlags & 8197) != 0) && (viewModel != null)) {
                songName = viewModel.getSongName();
            }
            if (((dirtyFlags & 8257) != 0) && (viewModel != null)) {
                seekEnabled = viewModel.hasSong();
            }
            if (((dirtyFlags & 10241) != 0) && (viewModel != null)) {
                playIcon = viewModel.getPlayIcon();
            }
            if (((dirtyFlags & 8195) != 0) && (viewModel != null)) {
                albumArt = viewModel.getArtDrawable();
            }
            if (((dirtyFlags & 12289) != 0) && (viewModel != null)) {
                pauseVisibility = viewModel.getPauseVisibility();
            }
            if ((dirtyFlags & 8321) != 0) {
                java.lang.Integer seekMax = null;
                if (viewModel != null) {
                    seekMax = viewModel.getDurationSeconds();
                }


                // getDurationSeconds returns an Integer. A null result, or a null model, leaves
                // the max at 0 instead of unboxing null.
                if (seekMax != null) {
                    seekMaxText = safeUnbox(seekMax);
                }
            }
            if (((dirtyFlags & 8225) != 0) && (viewModel != null)) {
                pollPosition = viewModel.getPositionText();
            }
            if ((dirtyFlags & 8449) != 0) {
                java.lang.Integer seekProgress_ = null;
                if (viewModel != null) {
                    seekProgress_ = viewModel.getPositionSeconds();
                }


                // Same null handling as the duration: a missing position leaves the progress at 0.
                if (seekProgress_ != null) {
                    seekProgress = safeUnbox(seekProgress_);
                }
            }
            if (((dirtyFlags & 8705) != 0) && (viewModel != null)) {
                durationText = viewModel.getDurationText();
            }
            if (((dirtyFlags & 8201) != 0) && (viewModel != null)) {
                repeatDrawable = viewModel.getRepeatDrawable();
            }
            if (((dirtyFlags & 9217) != 0) && (viewModel != null)) {
                loadingVisibility = viewModel.getPlayVisibility();
            }
        }
        // Each write below uses the same mask as the value it sends, so a view is touched only
        // when that value was recomputed.
        if ((dirtyFlags & 8193) != 0) {

            this.playlistButton.setOnClickListener(playlistClickListener);
            this.repeatButton.setOnClickListener(repeatClickListener);
            this.shuffleButton.setOnClickListener(shuffleClickListener);
            this.previousButton.setOnClickListener(prevClickListener);
            this.nextButton.setOnClickListener(nextClickListener);
            this.playButton.setOnClickListener(playClickListener);
            this.collapseButton.setOnClickListener(collapseClickListener);
            // The seek listener is attached through MiniNowPlayingViewModel's static
            // bindSeekListener helper, and is null when there is no model.
            MiniNowPlayingViewModel.bindSeekListener(this.seekBar, seekListener);
            // The loading indicator shares the play button's click listener.
            this.loadingIndicator.setOnClickListener(playClickListener);
        }
        if ((dirtyFlags & 8201) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.repeatButton, repeatDrawable);
        }
        if ((dirtyFlags & 8209) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.shuffleButton, shuffleDrawable);
        }
        if ((dirtyFlags & 10241) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.playButton, playIcon);
        }
        if ((dirtyFlags & 12289) != 0) {

            // The play button's visibility comes from getPauseVisibility, while getPlayVisibility
            // drives the loading indicator further down.
            this.playButton.setVisibility(pauseVisibility);
        }
        if ((dirtyFlags & 8195) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.thumbnail, albumArt);
        }
        if ((dirtyFlags & 8257) != 0) {

            // Seeking is enabled only when hasSong returns true; with no model it stays false.
            this.seekBar.setEnabled(seekEnabled);
        }
        if ((dirtyFlags & 8321) != 0) {

            // The max is set before the progress, so on a pass that changes both, ProgressBar
            // clamps the new progress against the new max. For example, with the max going from
            // 100 to 240 and a progress of 200, the progress stays 200 instead of being cut to
            // 100.
            this.seekBar.setMax(seekMaxText);
        }
        if ((dirtyFlags & 8449) != 0) {

            SeekBarBindingAdapter.setProgress(this.seekBar, seekProgress);
        }
        if ((dirtyFlags & 9217) != 0) {

            this.loadingIndicator.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 8705) != 0) {

            // The duration, title and position texts become null when there is no model.
            TextViewBindingAdapter.setText(this.durationText, durationText);
        }
        if ((dirtyFlags & 8197) != 0) {

            TextViewBindingAdapter.setText(this.titleText, songName);
        }
        if ((dirtyFlags & 8225) != 0) {

            TextViewBindingAdapter.setText(this.positionText, pollPosition);
        }
    }

}
