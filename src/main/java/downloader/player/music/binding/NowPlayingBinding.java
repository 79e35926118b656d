/*
 * Declares the abstract data binding for the now-playing screen. It exposes the layout's transport
 * buttons, seek bar, loading indicator, layouts and text views as public final fields, and holds
 * the NowPlayingViewModel that NowPlayingBindingImpl reads on each rebind. The constructor only
 * stores the views it is given; the subclass finds them and wires them to the model.
 */
package downloader.player.music.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import downloader.player.online.music.viewmodel.NowPlayingViewModel;

public abstract class NowPlayingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView playlistButton;

    @NonNull
    public final ImageView repeatButton;

    @NonNull
    public final ImageView shuffleButton;

    @NonNull
    public final ImageButton previousButton;

    @NonNull
    public final LinearLayout controlBar;

    @NonNull
    public final ImageButton nextButton;

    @NonNull
    public final ImageButton playButton;

    @NonNull
    public final ImageView collapseButton;

    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView positionText;

    /**
     * Nullable because NowPlayingBindingImpl passes null here. In bindings built by that class,
     * this field is always null and must be checked before use.
     */
    @Nullable
    public final ConstraintLayout expandedLayout;

    /**
     * Set through setViewModel and may be null, in which case NowPlayingBindingImpl writes default
     * values.
     */
    protected NowPlayingViewModel viewModel;

    protected NowPlayingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , ImageView playlistButton
            , ImageView repeatButton
            , ImageView shuffleButton
            , ImageButton previousButton
            , LinearLayout controlBar
            , ImageButton nextButton
            , ImageButton playButton
            , ImageView collapseButton
            , ConstraintLayout mainLayout
            , SeekBar seekBar
            , ProgressBar loadingIndicator
            , TextView durationText
            , TextView titleText
            , TextView positionText
            , ConstraintLayout expandedLayout
    ) {
        // _localFieldCount is the number of observed slots; NowPlayingBindingImpl passes 1, for
        // the model alone.
        super(_bindingComponent, _root, _localFieldCount);
        this.playlistButton = playlistButton;
        this.repeatButton = repeatButton;
        this.shuffleButton = shuffleButton;
        this.previousButton = previousButton;
        this.controlBar = controlBar;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.collapseButton = collapseButton;
        this.mainLayout = mainLayout;
        this.seekBar = seekBar;
        this.loadingIndicator = loadingIndicator;
        this.durationText = durationText;
        this.titleText = titleText;
        this.positionText = positionText;
        this.expandedLayout = expandedLayout;
    }

    /**
     * NowPlayingBindingImpl observes the given model, marks every expression dirty and schedules a
     * rebind.
     */
    public abstract void setViewModel(@Nullable NowPlayingViewModel viewModel);

}
