package downloader.player.online.music.viewmodel;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BaseViewModel_LifecycleAdapter implements GeneratedAdapter {

  final BaseViewModel viewModel;

  BaseViewModel_LifecycleAdapter(BaseViewModel receiver) {
    this.viewModel = receiver;
  }

  /**
   * Calls with onAny set are ignored. On ON_PAUSE, onPause runs when there is no logger or when
   * logger.approveCall allows it. Other events do nothing.
   */
  @Override public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        viewModel.onPause();
      }
      return;
    }
  }
}
