package downloader.player.music.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import downloader.player.online.music.viewmodel.BaseSongViewModel;

/**
 * Base binding for a song row. Callers only set the view model; the row's views are held by the
 * subclass.
 */
public abstract class SongItemBinding extends ViewDataBinding {

	protected SongItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount) {
		super(bindingComponent, root, localFieldCount);
	}

	/**
	 * Takes the queue and playlist row models as well, since both extend BaseSongViewModel.
	 */
	public abstract void setViewModel(@Nullable BaseSongViewModel viewModel);

	protected BaseSongViewModel viewModel;
}
