/*
 * Holds the nine views of the compact now-playing bar in final fields, set once by the
 * constructor, so callers reach them without lookups. A subclass passes in the views it has
 * already resolved from the inflated layout. It also implements setViewModel, which stores the
 * model in the protected viewModel field that its binding pass reads.
 */
package downloader.player.music.binding;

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

import downloader.player.online.music.viewmodel.MiniNowPlayingViewModel;

public abstract class MiniNowPlayingBinding extends ViewDataBinding {

	@NonNull
	public final ImageButton previousButton;
	@NonNull
	public final ImageButton nextButton;
	@NonNull
	public final ImageButton playButton;
	@NonNull
	public final ImageView albumArt;
	@NonNull
	public final SeekBar progressSeekBar;
	@NonNull
	public final ProgressBar loadingIndicator;
	@NonNull
	public final ConstraintLayout miniPlayerContainer;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final LinearLayout containerLayout;


	/**
	 * localFieldCount goes unchanged to ViewDataBinding to size its table of observed objects. The
	 * views must arrive in the same order as the fields, because each is stored as passed.
	 */
	protected MiniNowPlayingBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
	    , ImageButton previousButton
	    , ImageButton nextButton
	    , ImageButton playButton
	    , ImageView albumArt
	    , SeekBar progressSeekBar
	    , ProgressBar loadingIndicator
	    , ConstraintLayout miniPlayerContainer
	    , TextView titleText
	    , LinearLayout containerLayout
	) {
		super(bindingComponent, root, localFieldCount);
		this.previousButton = previousButton;
		this.nextButton = nextButton;
		this.playButton = playButton;
		this.albumArt = albumArt;
		this.progressSeekBar = progressSeekBar;
		this.loadingIndicator = loadingIndicator;
		this.miniPlayerContainer = miniPlayerContainer;
		this.titleText = titleText;
		this.containerLayout = containerLayout;
	}

	public abstract void setViewModel(@Nullable MiniNowPlayingViewModel viewModel);

	protected MiniNowPlayingViewModel viewModel;
}
