/*
 * Holds the single RecyclerView of a list layout in a final field set once from the constructor;
 * no view model variable is declared.
 */
package downloader.player.music.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerBinding extends ViewDataBinding {

	@NonNull
	public final RecyclerView recyclerView;

	protected RecyclerBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
	    , RecyclerView recyclerView
	) {
		super(bindingComponent, root, localFieldCount);
		this.recyclerView = recyclerView;
	}

}
