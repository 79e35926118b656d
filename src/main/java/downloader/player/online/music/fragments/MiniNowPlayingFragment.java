/*
 * Shows the compact now-playing bar. The layout is inflated through data binding and bound to a
 * MiniNowPlayingViewModel, which ViewModelFactory builds from the injected application and the
 * fragment manager. The title scrolls as a single-line marquee.
 */
package downloader.player.online.music.fragments;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import downloader.player.music.binding.MiniNowPlayingBinding;
import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.viewmodel.MiniNowPlayingViewModel;
import downloader.player.online.music.viewmodel.ViewModelFactory;

public class MiniNowPlayingFragment extends BaseFragment {

  Application application;
  MiniNowPlayingViewModel viewModel;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after BaseFragment's injection and fills application, which onCreateView passes to the
    // factory.
    App.getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    MiniNowPlayingBinding playingNowBinding =
        DataBindingUtil.inflate(inflater, R.layout.fragment_now_playing_mini, container, false);

    // ViewModelProviders scopes the model to this fragment, so a recreated view gets the existing
    // instance rather than a new one.
    viewModel = ViewModelProviders.of(this, new ViewModelFactory(application, getFragmentManager()))
        .get(MiniNowPlayingViewModel.class);
    playingNowBinding.setViewModel(viewModel);

    playingNowBinding.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    // A marquee only scrolls while its view is selected.
    playingNowBinding.titleText.setSelected(true);
    playingNowBinding.titleText.setSingleLine(true);
    
    return playingNowBinding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
