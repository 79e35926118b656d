package downloader.player.music.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import downloader.player.online.music.viewmodel.BasePlaylistViewModel;

/**
 * Base binding for a playlist row. Callers only set the view model; the row's views are held by
 * the subclass.
 */
public abstract class PlaylistItemBinding extends ViewDataBinding {

	protected PlaylistItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount) {
		super(bindingComponent, root, localFieldCount);
	}

	public abstract void setViewModel(@Nullable BasePlaylistViewModel viewModel);

	protected BasePlaylistViewModel viewModel;
}
