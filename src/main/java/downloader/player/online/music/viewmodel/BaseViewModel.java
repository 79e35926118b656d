package downloader.player.online.music.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.g;
import android.arch.lifecycle.o;
import android.databinding.m;
import android.support.v4.app.FragmentManager;

/**
 * Base view model for all screens.
 */
public abstract class BaseViewModel extends AndroidViewModel implements g, android.databinding.g {

  Application application;
  FragmentManager fragmentManager;
  private final m propertyRegistry = new m();

  BaseViewModel(Application application, FragmentManager fragmentManager) {
    super(application);
    this.application = application;
    this.fragmentManager = fragmentManager;
  }

  /**
   * fieldId must be a binding field id like those listed in the subclasses. No extra argument is
   * passed.
   */
  void notifyPropertyChanged(int fieldId) {
    propertyRegistry.a(this, fieldId, null);
  }

  /**
   * Subclasses call super.onCleared first and then release their own observers.
   */
  @Override public void onCleared() {
    super.onCleared();
  }

  @Override public void a(android.databinding.g.a_2 callback) {
    propertyRegistry.a(callback);
  }

  @Override public void b(android.databinding.g.a_2 callback) {
    propertyRegistry.b(callback);
  }

  /**
   * Empty hook for subclasses. BaseViewModel_LifecycleAdapter calls it on ON_PAUSE.
   */
  @o(a = android.arch.lifecycle.e.a_2.ON_PAUSE) public void onPause() {
  }
}
