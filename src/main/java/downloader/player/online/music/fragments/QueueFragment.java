/*
 * Shows the play queue from the shared appState. songList feeds a SongAdapter in queue mode, and
 * currentSong scrolls the list toward the playing track. Both observers are keyed by the class
 * name, post to the main thread, are replayed once in onCreateView and are removed in
 * onDestroyView. appState comes from BaseFragment's injection, and no refresh layout is bound.
 */
package downloader.player.online.music.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import downloader.player.music.binding.RecyclerBinding;
import downloader.player.online.music.R;
import downloader.player.online.music.adapter.SongAdapter;
import downloader.player.online.music.model.Song;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class QueueFragment extends BaseFragment {

  private RecyclerView recyclerView;
  private SongAdapter adapter;

  private LinearLayoutManager layoutManager;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
      RecyclerBinding binding =
          DataBindingUtil.inflate(inflater, R.layout.fragment_queue, container, false);
      
      layoutManager = new LinearLayoutManager(getContext());
      
      recyclerView = binding.getRoot().findViewById(R.id.listView);
      recyclerView.setLayoutManager(layoutManager);

      appState.currentSong.addObserver(getClass().getSimpleName(), this::postScrollToSong);

      appState.songList.addObserver(getClass().getSimpleName(), this::postListUpdate);

      // The song list is replayed before the current song, so its update is handed off ahead of
      // the scroll request.
      appState.songList.notifyObserver(getClass().getSimpleName());
      appState.currentSong.notifyObserver(getClass().getSimpleName());

      return binding.getRoot();
  }
  
  private void postScrollToSong(Song song) {
    AndroidSchedulers.from(Looper.getMainLooper())
        .scheduleDirect(() -> this.scrollToSong(song));
  }
  
  private void scrollToSong(Song song) {
    // The track number is used directly as the adapter position.
    scrollToPosition(song.getTrackNumber());
  }

  private void postListUpdate(List list) {
    AndroidSchedulers.from(Looper.getMainLooper())
        .scheduleDirect(() -> this.onListUpdated(list));
  }

  private void onListUpdated(List list) {
    updateAdapter(list);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    appState.currentSong.removeObserver(getClass().getSimpleName());
    appState.songList.removeObserver(getClass().getSimpleName());
  }

  /**
   * Scrolls only when the position lies outside the fully visible range. With first at 3 and last
   * at 8 the span is 5: position 1 scrolls to 1, position 5 does nothing, and position 12 asks for
   * 17, a span beyond the target. With no fully visible rows both ends are -1, so any position
   * from 0 up takes the second branch.
   */
  private void scrollToPosition(int position) {
    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
    int last = layoutManager.findLastCompletelyVisibleItemPosition();
    int visibleSpan = last - first;
    if (first > position) {
      recyclerView.scrollToPosition(position);
    } else if (position > last) {
      recyclerView.scrollToPosition(position + visibleSpan);
    }
  }

  private void updateAdapter(List<Song> songs) {
    if (adapter == null) {
      adapter = new SongAdapter(songs, this);
      // The queue mode is set only when the adapter is first created; later lists reuse that
      // adapter.
      adapter.listType = SongAdapter.SongListType.QUEUE;
    } else {
      adapter.setSongs(songs);
      adapter.notifyDataSetChanged();
    }
    if ((recyclerView.getAdapter() == null) || (!recyclerView.getAdapter().equals(adapter))) {
      recyclerView.setAdapter(adapter);
    }
  }
}
