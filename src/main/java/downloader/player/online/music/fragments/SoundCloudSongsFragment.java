/*
 * Lists the songs emitted by the view model's SoundCloud results source and drives loading through
 * its SoundCloud loading flag. The view model is injected in onCreate. onCreateView inflates the
 * shared list layout, wires the more button to reload, and registers an observer keyed by the
 * class's simple name, which onDestroyView removes. Every emission is moved to the main thread and
 * applied to a single reused adapter, and the empty placeholder is shown only for an empty list.
 */
package downloader.player.online.music.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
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
 * Song list backed by viewModel.soundCloudResults. No load is started here, so rows appear only
 * when that source emits.
 */
public class SoundCloudSongsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View emptyView;

    private SongAdapter adapter;

    SongViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills viewModel, which onCreateView reads right away.
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, null);
        recyclerView = view.findViewById(R.id.listView);
        emptyView = view.findViewById(R.id.empty_layout);
        ((AppCompatButton) view.findViewById(R.id.moreBtn))
                .setOnClickListener(this::onMoreClicked);

        // Emissions can arrive before the adapter exists. They are posted to the main thread, and
        // the first one creates the adapter in showSongs.
        viewModel.soundCloudResults.addObserver(this.getClass().getSimpleName(), this::postSongsToMain);

        initRefreshLayout(view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This keeps pull-to-refresh from firing in the middle of the list. It is enabled
                // only when position 0 is completely visible, and
                // findFirstCompletelyVisibleItemPosition returns -1 when no row fits fully.
                swipeRefresh.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        return view;
    }

    private void onMoreClicked(View view) {
        reload();
    }

    /**
     * The posted runnable keeps the emitted list and runs on the main thread, because
     * onSongsLoaded changes views and the adapter, which Android allows only there.
     */
    private void postSongsToMain(List<Song> songs) {
        // deliver the result on the main thread
        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> onSongsLoaded(songs));
    }

    /**
     * Null means no result and changes nothing. An empty list empties the rows and shows the
     * placeholder, and a non-empty one hides it. The placeholder is checked for null because
     * findViewById in onCreateView returns null when the id is absent.
     */
    private void onSongsLoaded(List<Song> songs) {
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
        viewModel.soundCloudResults.removeObserver(this.getClass().getSimpleName());
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh writes false to soundCloudLoading. The more button writes true through
        // reload.
        viewModel.soundCloudLoading.setValue(false);
    }

    public void reload() {
        viewModel.soundCloudLoading.setValue(true);
    }

    /**
     * One adapter is reused. The first list creates it, later ones replace its songs and trigger a
     * full redraw, and it is attached to the RecyclerView only when it is not already the current
     * adapter.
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
