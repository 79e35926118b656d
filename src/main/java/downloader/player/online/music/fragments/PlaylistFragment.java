/*
 * Lists the playlists held in PlaylistViewModel. onCreateView binds the refresh layout, registers
 * an observer on viewModel.playlists keyed by the class name, and replays the current value. Each
 * list is posted to the main thread, fed to a retained PlaylistAdapter, and used to show or hide
 * the empty layout. A pull-to-refresh sets loadPlaylistsTrigger to false, the more button sets it
 * to true, and the observer is removed in onDestroyView.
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
import downloader.player.online.music.adapter.PlaylistAdapter;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.util.Logger;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PlaylistFragment extends BaseFragment {

  PlaylistViewModel viewModel;
  /**
   * Outlives the view: it is kept across onDestroyView and reattached to each new RecyclerView by
   * setupAdapter.
   */
  private PlaylistAdapter adapter;

  private RecyclerView recyclerView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    App.getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list, null);

    recyclerView = view.findViewById(R.id.listView);

    View emptyLayout = view.findViewById(R.id.empty_layout);

    initRefreshLayout(view);

    LinearLayoutManager llm = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(llm);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Pull-to-refresh is enabled only while the first item sits fully visible at the top, so a
        // pull in mid-list scrolls instead of refreshing.
        swipeRefresh.setEnabled(llm.findFirstCompletelyVisibleItemPosition() == 0);
      }
    });

    AppCompatButton moreBtn = view.findViewById(R.id.moreBtn);
    moreBtn.setOnClickListener(this::onMoreClicked);

    viewModel.playlists.addObserver(getClass().getSimpleName(), playlistList -> postEmptyState(emptyLayout, playlistList));
    // Pushes the current playlists at once, so the list fills without waiting for a change.
    viewModel.playlists.notifyObserver(getClass().getSimpleName());
    return view;
  }

  private void onMoreClicked(View view) {
    showLoading();
  }

  private void postEmptyState(View emptyLayout, List playlistList) {
    AndroidSchedulers.from(Looper.getMainLooper())
        .scheduleDirect(() -> this.updateEmptyState(playlistList, emptyLayout));
  }

  private void updateEmptyState(List playlistList, View emptyLayout) {
    // A null value is ignored, leaving the adapter and the empty layout as they were.
    if (playlistList == null) {
      return;
    }
    setupAdapter(playlistList);
    if (playlistList.isEmpty()) {
      if (emptyLayout != null) {
        emptyLayout.setVisibility(View.VISIBLE);
      }
    } else {
      if(emptyLayout != null) {
        emptyLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    viewModel.playlists.removeObserver(getClass().getSimpleName());
  }

  @Override
  public void onRefresh() {

    // A pull requests a reload with the trigger set to false, while showLoading uses true.
    viewModel.loadPlaylistsTrigger.setValue(false);
  }

  public void showLoading() {
    viewModel.loadPlaylistsTrigger.setValue(true);
  }

  private void setupAdapter(List<Playlist> playlists) {
    if (adapter == null) {
      adapter = new PlaylistAdapter(playlists, this);
      Logger.skipLog(this, "setupAdapter playlists " + playlists.size());
    } else {
      adapter.setPlaylists(playlists);
      adapter.notifyDataSetChanged();
    }

    // Needed after the view is recreated: the adapter survives, but the new RecyclerView starts
    // without one.
    if ((recyclerView.getAdapter() == null) || !(recyclerView.getAdapter().equals(adapter))) {
      recyclerView.setAdapter(adapter);
    }
  }
}
