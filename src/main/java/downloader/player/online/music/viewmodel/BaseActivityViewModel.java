/*
 * Mirrors the bottom sheet's state into data-binding properties. attachSheetCallback registers the
 * callback from createSheetCallback and replays the sheet's current state to it. Each state change
 * stores the new state and refreshes the visibility and padding properties that read it. On
 * settled states it also sets the two alpha layers and playerEvents.sheetExpanded, while onSlide
 * fades the layers during a drag. The expand listener opens the sheet from a view inside it.
 */
package downloader.player.online.music.viewmodel;

import android.app.Application;
import android.databinding.ObservableFloat;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import downloader.player.online.music.App;
import downloader.player.online.music.BR;
import downloader.player.online.music.R;
import downloader.player.online.music.database.MusicState;

/**
 * Handle the state of the sheets and visibility
 */
public class BaseActivityViewModel extends BaseViewModel {

  MusicState playerEvents;

  public final ObservableFloat collapsedAlpha;
  public final ObservableFloat expandedAlpha;
  private volatile int sheetState;

  public BaseActivityViewModel(FragmentManager fragmentManager, Application application) {
    super(application, fragmentManager);
    App.getAppComponent().inject(this);
    collapsedAlpha = new ObservableFloat(1f);
    expandedAlpha = new ObservableFloat(0f);
    // A collapsed start matches the alphas above: collapsed layer opaque, expanded layer hidden.
    sheetState = BottomSheetBehavior.STATE_COLLAPSED;
  }

  public int contentVisibility() {
    return sheetState == BottomSheetBehavior.STATE_EXPANDED ? View.GONE : View.VISIBLE;
  }

  public int coverVisibility() {
    return sheetState == BottomSheetBehavior.STATE_EXPANDED ? View.GONE : View.VISIBLE;
  }

  public static void setViewHeight(View v, Integer endHeight) {
    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
    layoutParams.height = endHeight;
    v.setLayoutParams(layoutParams);
  }

  public int miniBarPadding() {
    return sheetState == BottomSheetBehavior.STATE_EXPANDED ? 0 : getApplication().getResources()
        .getDimensionPixelSize(R.dimen.miniBarHeight);
  }

  public int miniBarVisibility() {
    // Unlike the other getters this tests for collapsed, so the mini bar shows in every other
    // state, expanded included.
    return sheetState == BottomSheetBehavior.STATE_COLLAPSED ? View.GONE : View.VISIBLE;
  }

  public static void attachSheetCallback(View bottomSheet,
      BottomSheetBehavior.BottomSheetCallback callback) {
    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
    behavior.setBottomSheetCallback(callback);
    // Replays the current state so the view model matches a sheet that is already expanded or
    // hidden.
    callback.onStateChanged(bottomSheet, behavior.getState());
  }

  public BottomSheetBehavior.BottomSheetCallback createSheetCallback() {
    return new BottomSheetBehavior.BottomSheetCallback() {
      @Override public void onStateChanged(@NonNull View bottomSheet, int newState) {
        sheetState = newState;
        // data binding field ids of the state dependent properties
        notifyPropertyChanged(BR.coverVisibility);
        notifyPropertyChanged(BR.miniBarPadding);
        notifyPropertyChanged(BR.miniBarVisibility);
        notifyPropertyChanged(BR.contentVisibility);
        // Dragging and settling states change no alpha, leaving the values onSlide last set.
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
          expandedAlpha.set(1f);
          collapsedAlpha.set(0f);
          playerEvents.sheetExpanded.set(true);
        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
          expandedAlpha.set(0f);
          collapsedAlpha.set(1f);
          playerEvents.sheetExpanded.set(false);
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
          expandedAlpha.set(0f);
          collapsedAlpha.set(0f);
          playerEvents.sheetExpanded.set(false);
        }
      }

      @Override public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        // slideOffset is 0 when collapsed and 1 when expanded. At 0.1 the collapsed layer is 0.4
        // and the expanded one 0.3. The collapsed layer reaches 0 near 0.17, and the expanded one
        // reaches 1 near 0.33.
        collapsedAlpha.set(1f - slideOffset * 6);
        expandedAlpha.set(3f * slideOffset);
      }
    };
  }

  public View.OnClickListener createExpandListener() {
    return BaseActivityViewModel::expandSheet;
  }

  private static void expandSheet(View view) {
    // The clicked view's parent is taken as the sheet and must carry a BottomSheetBehavior, or
    // from() throws.
    View bottomSheet = (View) view.getParent();
    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
    // Turning hideable off keeps the opened sheet from being swiped into the hidden state.
    behavior.setHideable(false);
    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
  }
}
