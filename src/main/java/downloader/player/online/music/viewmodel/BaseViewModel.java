/*
 * A common base that makes each view model observable by data binding on its own. It keeps a
 * PropertyChangeRegistry, adds and removes binding callbacks on it, and notifyPropertyChanged
 * fires them for a BR field id. It also holds the FragmentManager that subclasses use to show
 * dialogs, plus an empty ON_PAUSE hook for lifecycle owners.
 */
package downloader.player.online.music.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.databinding.Observable;
import android.databinding.PropertyChangeRegistry;
import android.support.v4.app.FragmentManager;

/**
 * Base view model for all screens.
 */
public abstract class BaseViewModel extends AndroidViewModel implements LifecycleObserver, Observable {

  Application application;
  FragmentManager fragmentManager;
  private final PropertyChangeRegistry propertyRegistry = new PropertyChangeRegistry();

  BaseViewModel(Application application, FragmentManager fragmentManager) {
    super(application);
    this.application = application;
    this.fragmentManager = fragmentManager;
  }

  void notifyPropertyChanged(int fieldId) {
    // Notifies every registered callback, with this view model as the sender and the given id.
    propertyRegistry.notifyCallbacks(this, fieldId, null);
  }

  @Override public void onCleared() {
    super.onCleared();
  }

  @Override public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
    propertyRegistry.add(callback);
  }

  @Override public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
    propertyRegistry.remove(callback);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) public void onPause() {
  }
}
