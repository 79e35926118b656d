/*
 * Shows the full now-playing screen. It inflates its layout through data binding and binds it to a
 * NowPlayingViewModel from ViewModelFactory, which takes the injected application and the fragment
 * manager. The title scrolls as a single-line marquee.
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

import downloader.player.music.binding.NowPlayingBinding;
import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.viewmodel.NowPlayingViewModel;
import downloader.player.online.music.viewmodel.ViewModelFactory;

public class NowPlayingFragment extends BaseFragment {

  Application application;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills application after BaseFragment's own injection; it must be set before onCreateView
    // builds the factory.
    App.getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    NowPlayingBinding binding =
        DataBindingUtil.inflate(inflater, R.layout.fragment_now_playing, container, false);

    // The model is scoped to this fragment and is held only by the binding, with no field here.
    binding.setViewModel(
        ViewModelProviders.of(this, new ViewModelFactory(application, getFragmentManager()))
            .get(NowPlayingViewModel.class));

    binding.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    // Selection is what lets the marquee scroll.
    binding.titleText.setSelected(true);
    binding.titleText.setSingleLine(true);
    
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
