/*
 * Lists local songs from SongViewModel. An observer on viewModel.localResults, keyed by the class
 * name, posts each list to the main thread, where a retained SongAdapter is filled and the empty
 * layout is shown or hidden. Only values emitted after registration reach it, as none is replayed
 * here. A refresh, or a granted permission request, sets localLoading to false.
 */
package downloader.player.online.music.fragments;

import android.content.pm.PackageManager;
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
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.model.Song;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SongListFragment extends BaseFragment {

  SongViewModel viewModel;
  private SongAdapter adapter;
  private RecyclerView recyclerView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    App.getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Reuses the queue layout for the list and its empty view.
    View view = inflater.inflate(R.layout.fragment_queue, null);

    View emptyLayout = view.findViewById(R.id.empty_layout);

    recyclerView = view.findViewById(R.id.listView);
    // No refresh layout is bound here, so BaseFragment's spinner updates are skipped for this
    // fragment.
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    viewModel.localResults.addObserver(getClass().getSimpleName(), songs -> postEmptyState(emptyLayout, songs));
    return view;
  }

  private void postEmptyState(View emptyLayout, List songs) {
    AndroidSchedulers.from(Looper.getMainLooper())
        .scheduleDirect(() -> this.updateEmptyState(songs, emptyLayout));
  }

  private void updateEmptyState(List songs, View emptyLayout) {
    // A null list is ignored; an empty one shows the empty layout.
    if (songs == null) {
      return;
    }
    setupAdapter(songs);
    if (songs.isEmpty()) {
      if(emptyLayout != null) {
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
    viewModel.localResults.removeObserver(getClass().getSimpleName());
  }

  @Override
  public void onRefresh() {

    viewModel.localLoading.setValue(false);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Only the first result is checked, so an empty array, as on a cancelled request, triggers
    // nothing.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      onRefresh();
    }
  }


  private void setupAdapter(List<Song> songs) {
    if (adapter == null) {
      adapter = new SongAdapter(songs, this);
    } else {
      adapter.setSongs(songs);
      adapter.notifyDataSetChanged();
    }

    // Reattaches the retained adapter when a recreated view's RecyclerView does not hold it.
    if ((recyclerView.getAdapter() == null) || !(recyclerView.getAdapter().equals(adapter))) {
      recyclerView.setAdapter(adapter);
    }
  }
}
