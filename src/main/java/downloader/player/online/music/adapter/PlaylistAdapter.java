/*
 * Shows a list of Playlist objects in a RecyclerView, each row an inflated instance_playlist
 * data-binding layout. RecyclerView's create, bind and recycle callbacks forward to public helper
 * methods, casting the holder to PlaylistViewHolder on the way. On bind, a BasePlaylistViewModel
 * is fetched from the fragment's ViewModel store under a key built from the row position, given
 * the playlist at that position, and set on the row's binding. The factory that builds those
 * models receives the application field, which PlaylistAdapterApplicationSetter assigns.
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

import downloader.player.music.binding.PlaylistItemBinding;
import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.viewmodel.BasePlaylistViewModel;
import downloader.player.online.music.viewmodel.ViewModelFactory;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter {


  /**
   * Package-private so PlaylistAdapterApplicationSetter can assign it; it is handed to every
   * ViewModelFactory made in bindPlaylist.
   */
  Application application;

  private List<Playlist>  playlists;
  private FragmentManager fragmentManager;
  private Fragment        fragment;

  public PlaylistAdapter(List<Playlist> playlists, Fragment fragment) {
    App.getAppComponent().inject(this);
    this.playlists = playlists;
    // Read once here and reused by every bind.
    this.fragmentManager = fragment.getFragmentManager();
    this.fragment = fragment;
  }


  /**
   * Replaces the list reference only; nothing here notifies the RecyclerView, so the caller must
   * trigger a notify call for rows to change.
   */
  public void setPlaylists(List<Playlist> playlists) {
    this.playlists = playlists;
  }

  @NonNull
  public PlaylistViewHolder createPlaylistViewHolder(@NonNull ViewGroup parent, int viewType) {
    PlaylistItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
        R.layout.instance_playlist, parent, false);
    return new PlaylistViewHolder(binding);
  }

  public void recycleViewHolder(@NonNull PlaylistViewHolder holder) {
    super.onViewRecycled(holder);
  }

  /**
   * The key is "ViewModelItem" plus the position, e.g. "ViewModelItem3" for row 3, so whichever
   * holder later binds position 3 gets the same model instance back from the fragment's store, and
   * setPlaylist overwrites the playlist it held.
   */
  public void bindPlaylist(@NonNull PlaylistViewHolder holder, int position) {
    BasePlaylistViewModel model =
        ViewModelProviders.of(fragment, new ViewModelFactory(application, this.fragmentManager))
            .get("ViewModelItem" + position, BasePlaylistViewModel.class);
    model.setPlaylist(playlists.get(position));
    holder.bindPlaylistModel(model);
  }

  @Override
  @NonNull
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createPlaylistViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindPlaylist((PlaylistViewHolder) holder, position);
  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    recycleViewHolder((PlaylistViewHolder) holder);
  }

  @Override
  public int getItemCount() {
    // A null list shows zero rows.
    return playlists != null ? playlists.size() : 0;
  }

  /**
   * Keeps its binding so a rebind only swaps the view model and does not inflate the layout again.
   */
  public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
    public PlaylistItemBinding binding;

    PlaylistViewHolder(PlaylistItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public void bindPlaylistModel(BasePlaylistViewModel viewModel) {
      this.binding.setViewModel(viewModel);
    }
  }
}
