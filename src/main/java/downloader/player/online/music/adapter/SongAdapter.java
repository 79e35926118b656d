/*
 * Shows a list of Song objects in a RecyclerView, each row an inflated instance_song data-binding
 * layout. The public listType field picks the view model for each row: QUEUE gives a
 * QueueSongViewModel, PLAYLIST a PlaylistSongViewModel that also receives the playlist set through
 * setPlaylist, and BASE a BaseSongViewModel. Models come from the fragment's ViewModel store keyed
 * by row position and are built by a ViewModelFactory that receives the application field, which
 * SongAdapterApplicationSetter assigns. Binding also writes the row position into the song's track
 * number.
 */
package downloader.player.online.music.adapter;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import downloader.player.music.binding.SongItemBinding;
import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.viewmodel.BaseSongViewModel;
import downloader.player.online.music.viewmodel.PlaylistSongViewModel;
import downloader.player.online.music.viewmodel.QueueSongViewModel;
import downloader.player.online.music.viewmodel.ViewModelFactory;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class SongAdapter extends RecyclerView.Adapter {

  /**
   * Package-private so SongAdapterApplicationSetter can assign it; each ViewModelFactory made in
   * bindSong receives it.
   */
  Application application;

  public enum SongListType {
    PLAYLIST, QUEUE, BASE
  }

  /**
   * Read on every bind, so a change after rows are shown affects only rows bound afterwards; set
   * it before the adapter is attached for a uniform list.
   */
  public SongListType listType = SongListType.BASE;
  private List<Song> songs;
  /**
   * Passed on only in PLAYLIST mode, so it may stay null in the other modes.
   */
  private Playlist   playlist;
  private FragmentManager fragmentManager;
  private Fragment        fragment;

  public SongAdapter(List<Song> songs, Fragment fragment) {
    App.getAppComponent().inject(this);
    this.songs = songs;
    // A null list becomes an empty list here so getItemCount can call size directly.
    if (this.songs == null) {
      this.songs = Collections.emptyList();
    }
    this.fragmentManager = fragment.getFragmentManager();
    this.fragment = fragment;
  }

  /**
   * Replaces the reference only; no notify call is made, so the caller must refresh the
   * RecyclerView.
   */
  public void setSongs(List<Song> songs) {
    this.songs = songs;
  }

  public void setPlaylist(Playlist playlist) {
    this.playlist = playlist;
  }

  @NonNull
  public SongViewHolder createSongViewHolder(@NonNull ViewGroup parent, int viewType) {
    SongItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
            R.layout.instance_song, parent, false);
    return new SongViewHolder(binding);
  }

  public void bindSong(@NonNull SongViewHolder holder, int position) {
    Song song = songs.get(position);
    // Changes the Song object itself: its track number becomes its zero-based row, e.g. the third
    // row sets 2, overwriting whatever value it came with.
    song.setTrackNumber(position);
    // All three branches use the key "ViewModelItem" plus the position, e.g. "ViewModelItem0", so
    // a rebind of the same position gets back the model stored for that key and overwrites its
    // song.
    if (listType == SongListType.QUEUE) {
      QueueSongViewModel model = ViewModelProviders.of(fragment, new ViewModelFactory(application, this.fragmentManager))
              .get("ViewModelItem" + position, QueueSongViewModel.class);
      model.setSong(song);
      holder.bindQueueSong(model);
    } else if (listType == SongListType.PLAYLIST) {
      PlaylistSongViewModel model = ViewModelProviders.of(fragment, new ViewModelFactory(application, this.fragmentManager))
              .get("ViewModelItem" + position, PlaylistSongViewModel.class);
      model.setSong(song);
      // The playlist is set on every bind, so a setPlaylist call reaches rows as they are next
      // bound.
      model.setPlaylist(playlist);
      holder.bindPlaylistSong(model);
    } else {
      BaseSongViewModel model = ViewModelProviders.of(fragment, new ViewModelFactory(application, this.fragmentManager))
              .get("ViewModelItem" + position, BaseSongViewModel.class);
      model.setSong(song);
      holder.bindBaseSong(model);
    }
  }

  @Override
  @NonNull
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createSongViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindSong((SongViewHolder) holder, position);
  }

  @Override
  public int getItemCount() {
    return songs.size();
  }

  /**
   * The three bind methods all set the same binding variable and differ only in the view-model
   * type they accept.
   */
  static class SongViewHolder extends RecyclerView.ViewHolder {
    public SongItemBinding binding;

    SongViewHolder(SongItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public void bindQueueSong(QueueSongViewModel viewModel) {
      this.binding.setViewModel(viewModel);
    }

    public void bindBaseSong(BaseSongViewModel viewModel) {
      this.binding.setViewModel(viewModel);
    }

    public void bindPlaylistSong(PlaylistSongViewModel viewModel) {
      this.binding.setViewModel(viewModel);
    }

  }
}
