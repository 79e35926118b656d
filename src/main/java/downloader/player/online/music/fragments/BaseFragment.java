/*
 * Base for the app's fragments. onCreate injects settings and appState, then registers a busyFlag
 * observer keyed by the subclass's simple name; each value is posted to the main thread and shows
 * or hides the pull-to-refresh spinner. Subclasses call initRefreshLayout from their view setup to
 * bind the spinner, and override onRefresh to react to a pull. The observer lives until onDestroy,
 * while the spinner reference is dropped in onDestroyView.
 */
package downloader.player.online.music.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Injects settings and appState, and mirrors busyFlag onto the pull-to-refresh spinner.
 */
public abstract class BaseFragment extends Fragment {

  AppPreferences settings;
  MusicState appState;
  SwipeRefreshLayout swipeRefresh;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    App.getAppComponent().inject(this);
    // The key is the concrete class name, so onDestroy must remove the observer under that same
    // name.
    appState.busyFlag.addObserver(getClass().getSimpleName(), this::postRefreshing);
  }

  private void postRefreshing(Boolean state) {
    // busyFlag may fire off the main thread, and the spinner is a view, so the update is posted to
    // the main looper.
    AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> setRefreshing(state));
  }
  
  private void setRefreshing(Boolean state) {
    // swipeRefresh is null until initRefreshLayout is called and again once the view is destroyed.
    if(swipeRefresh != null) {
      swipeRefresh.setRefreshing(state);
    }
  }

  public void initRefreshLayout(View view) {
    swipeRefresh = view.findViewById(R.id.refresh_layout);
    swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
    swipeRefresh.setColorSchemeColors(Color.RED, getResources().getColor(R.color.accent));
    // Pulling starts disabled, and a subclass enables it when it fits, for example only while its
    // list is scrolled to the top.
    swipeRefresh.setEnabled(false);
    swipeRefresh.setOnRefreshListener(this::onRefresh);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    appState.busyFlag.removeObserver(getClass().getSimpleName());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    swipeRefresh = null;
  }

  @Override
  public void onSaveInstanceState(@Nullable Bundle outState) {
    // Instance state is not saved
  }

  // Overridden by fragments that react to pull to refresh
  void onRefresh() {

  }
}
