package downloader.player.online.music.viewmodel;

import android.arch.lifecycle.h;
import android.arch.lifecycle.l;

public class BaseViewModel_LifecycleAdapter implements android.arch.lifecycle.c_2 {

  final BaseViewModel viewModel;

  BaseViewModel_LifecycleAdapter(BaseViewModel receiver) {
    this.viewModel = receiver;
  }

  /**
   * Calls with onAny set are ignored. On ON_PAUSE, onPause runs when there is no logger or when
   * logger.a allows it. Other events do nothing.
   */
  @Override public void a(h owner, android.arch.lifecycle.e.a_2 event, boolean onAny, l logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == android.arch.lifecycle.e.a_2.ON_PAUSE) {
      if (!hasLogger || logger.a("onPause", 1)) {
        viewModel.onPause();
      }
      return;
    }
  }
}
