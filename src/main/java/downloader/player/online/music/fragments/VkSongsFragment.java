/*
 * Lists the songs emitted by the view model's VK results source, inflated through data binding
 * from its own layout. The empty placeholder is not kept in a field. Instead, the observer lambda
 * captures it and passes it through postSongsToMain to onSongsLoaded on the main thread. Rows come
 * from one reused adapter, and the observer registered under the class's simple name is removed in
 * onDestroyView.
 */
package downloader.player.online.music.fragments;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.adapter.SongAdapter;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.database.SongViewModel;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Shows viewModel.vkResults. It has no more button and no reload, and only pull-to-refresh
 * writes vkLoading.
 */
public class VkSongsFragment extends BaseFragment {

    SongViewModel viewModel;

    private RecyclerView recyclerView;
    private SongAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills viewModel before onCreateView uses it.
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vksongs, container, false);
        View vkView = binding.getRoot();
        // This is a local variable only; after onCreateView returns, later code reaches this view
        // through the observer lambda that captures it.
        View emptyView = vkView.findViewById(R.id.empty_layout);

        recyclerView = vkView.findViewById(R.id.listView);

        initRefreshLayout(vkView);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first row is fully visible, so a
                // downward swipe deep in the list scrolls instead of refreshing.
                swipeRefresh.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        // Each emission carries the placeholder captured here, so onSongsLoaded toggles the view
        // from this inflation.
        viewModel.vkResults.addObserver(this.getClass().getSimpleName(), songs -> postSongsToMain(emptyView, songs));

        return vkView;
    }

    private void postSongsToMain(View view, List<Song> songs) {
        // deliver the result on the main thread
        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> onSongsLoaded(songs, view));
    }

    /**
     * Null is ignored. An empty list clears the rows and shows the placeholder, and any other list
     * hides it.
     */
    private void onSongsLoaded(List<Song> songs, View emptyView) {
        if (songs == null) {
            return;
        }
        showSongs(songs);
        if (songs.isEmpty()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.vkResults.removeObserver(this.getClass().getSimpleName());
    }

    @Override
    public void onRefresh() {
        // Writes false to vkLoading. This fragment never writes true.
        viewModel.vkLoading.setValue(false);
    }

    /**
     * The first list creates the adapter, and later lists replace its songs and redraw all rows.
     * setAdapter is called only when the RecyclerView holds no adapter or a different one.
     */
    private void showSongs(List<Song> docs) {
        if (adapter == null) {
            adapter = new SongAdapter(docs, this);
        } else {
            adapter.setSongs(docs);
            adapter.notifyDataSetChanged();
        }
        if (recyclerView.getAdapter() == null || !recyclerView.getAdapter().equals(adapter)) {
            recyclerView.setAdapter(adapter);
        }
    }
}
