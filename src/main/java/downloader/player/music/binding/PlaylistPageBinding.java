/*
 * Holds the views of a playlist page header and its refreshable content area in final fields set
 * once by the constructor. The subclass fills them from the inflated layout and implements
 * setViewModel, storing the model in the protected viewModel field that its binding pass reads.
 */
package downloader.player.music.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import downloader.player.online.music.viewmodel.PlaylistPageViewModel;

public abstract class PlaylistPageBinding extends ViewDataBinding {

	@NonNull
	public final ImageView backButton;
	@NonNull
	public final ImageView menuButton;
	@NonNull
	public final ImageView sortButton;
	@NonNull
	public final FrameLayout fragmentContainer;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final SwipeRefreshLayout refreshLayout;


	/**
	 * Views must be passed in field order, and localFieldCount goes to ViewDataBinding unchanged
	 * to size its table of observed objects.
	 */
	protected PlaylistPageBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
	    , ImageView backButton
	    , ImageView menuButton
	    , ImageView sortButton
	    , FrameLayout fragmentContainer
	    , TextView titleText
	    , SwipeRefreshLayout refreshLayout
	) {
		super(bindingComponent, root, localFieldCount);
		this.backButton = backButton;
		this.menuButton = menuButton;
		this.sortButton = sortButton;
		this.fragmentContainer = fragmentContainer;
		this.titleText = titleText;
		this.refreshLayout = refreshLayout;
	}

	public abstract void setViewModel(@Nullable PlaylistPageViewModel viewModel);

	protected PlaylistPageViewModel viewModel;
}
