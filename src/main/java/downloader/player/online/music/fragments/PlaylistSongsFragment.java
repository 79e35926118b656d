/*
 * Shows the songs of the playlist handed in through setPlaylist, and loads them through the
 * injected playlist view model. onCreate injects viewModel and app. onCreateView builds a page
 * view model from app and binds it, then registers a songs observer and calls onRefresh to request
 * the first load. Emitted lists go to the main thread, where they replace the rows of a single
 * adapter tagged as a playlist list and toggle the empty placeholder. onDestroyView removes the
 * observer under the same class-name key.
 */
package downloader.player.online.music.fragments;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import downloader.player.music.binding.PlaylistPageBinding;
import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.adapter.SongAdapter;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.util.Logger;
import downloader.player.online.music.viewmodel.PlaylistPageViewModel;
import downloader.player.online.music.viewmodel.ViewModelFactory;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Fragment listing the songs of one playlist. Fields viewModel and app stay package-private so
 * PlaylistSongsFragmentInjector can set them.
 */
public class PlaylistSongsFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private View emptyView;

    private Playlist playlist;
    private SongAdapter adapter;

    PlaylistViewModel viewModel;
    Application app;

    /**
     * A null argument is ignored, so the playlist set earlier stays in use. onRefresh, reload and
     * showSongs all read whatever is stored here.
     */
    public void setPlaylist(Playlist playlist) {
        if (playlist == null) {
            return;
        }
        this.playlist = playlist;
        Logger.skipLog(this, "setPlaylist "+playlist.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onCreateView, which reads viewModel and app.
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PlaylistPageBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_playlist_songs, container, false);
        View view = binding.getRoot();

        // The page view model is scoped to this fragment and built by a factory that needs app,
        // which is why the injection in onCreate has to come first.
        PlaylistPageViewModel playlistViewModel = ViewModelProviders.of(this, new ViewModelFactory(app, getFragmentManager())).get(PlaylistPageViewModel.class);
        binding.setViewModel(playlistViewModel);

        emptyView = view.findViewById(R.id.empty_layout);
        // Marquee ellipsizing only scrolls a single-line TextView while it is selected, so all
        // three calls are needed for a long title to scroll.
        binding.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        binding.titleText.setSelected(true);
        binding.titleText.setSingleLine(true);

        recyclerView = view.findViewById(R.id.listView);
        initRefreshLayout(view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                swipeRefresh.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        viewModel.songs.addObserver(this.getClass().getSimpleName(), this::postSongsToMain);

        ((AppCompatButton) binding.getRoot().findViewById(R.id.moreBtn))
                .setOnClickListener(this::onMoreClicked);

        // This runs after the observer is registered, so the songs produced by this first
        // selection have a listener. If setPlaylist was not called before the view was created,
        // the call only logs.
        onRefresh();
        return view;
    }

    private void postSongsToMain(List<Song> songs) {
        // deliver the result on the main thread
        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> onSongsLoaded(songs));
    }

    /**
     * Null emissions are dropped. An empty list clears the rows through showSongs and shows the
     * placeholder, and any other list hides it.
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

    private void onMoreClicked(View view) {
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.songs.removeObserver(this.getClass().getSimpleName());
    }

    @Override
    public void onRefresh() {
        Logger.skipLog(this, "update ");
        // A refresh needs a playlist; with none set it stops after logging.
        if (this.playlist == null) {
            return;
        }
        // Pull-to-refresh and the first load pass false, while reload from the more button passes
        // true for the same playlist.
        viewModel.selectPlaylist(this.playlist, false);
    }

    public void reload() {
        viewModel.selectPlaylist(playlist, true);
    }

    private void showSongs(List<Song> docs) {
        if (adapter == null) {
            // The list type is given to the adapter only when it is created. Later lists only
            // replace the songs.
            adapter = new SongAdapter(docs, this);
            adapter.listType = SongAdapter.SongListType.PLAYLIST;
        } else {
            adapter.setSongs(docs);
            adapter.notifyDataSetChanged();
        }
        // The fragment is reused for every playlist, so the adapter gets the one shown now.
        adapter.setPlaylist(playlist);
        if (recyclerView.getAdapter() == null || !recyclerView.getAdapter().equals(adapter)) {
            recyclerView.setAdapter(adapter);
        }
    }
}
