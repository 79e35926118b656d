/*
 * Holds a RecyclerView and a SwipeRefreshLayout in final fields set once by the constructor,
 * giving subclasses a pull-to-refresh list without view lookups; no view model variable is
 * declared.
 */
package downloader.player.music.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RefreshableListBinding extends ViewDataBinding {

	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final SwipeRefreshLayout refreshLayout;


	protected RefreshableListBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
	    , RecyclerView recyclerView
	    , SwipeRefreshLayout refreshLayout
	) {
		super(bindingComponent, root, localFieldCount);
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
	}

}
