/*
 * Declares the abstract data binding for a drawer screen layout. It exposes the coordinator,
 * drawer, content frame and navigation views as public final fields, and holds the
 * BaseActivityViewModel that DrawerActivityBindingImpl reads whenever it rebinds.
 */
package downloader.player.music.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import downloader.player.online.music.viewmodel.BaseActivityViewModel;

public abstract class DrawerActivityBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final NavigationView navView;

    /**
     * Set through setViewModel and may be null, in which case DrawerActivityBindingImpl writes
     * default values to the views.
     */
    protected BaseActivityViewModel viewModel;

    protected DrawerActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , CoordinatorLayout coordinatorLayout
            , DrawerLayout drawerLayout
            , FrameLayout contentFrame
            , NavigationView navView
    ) {
        // _localFieldCount is the number of observed slots the subclass registers;
        // DrawerActivityBindingImpl passes 3.
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.drawerLayout = drawerLayout;
        this.contentFrame = contentFrame;
        this.navView = navView;
    }

    /**
     * DrawerActivityBindingImpl observes the given model, marks every expression dirty and
     * schedules a rebind.
     */
    public abstract void setViewModel(@Nullable BaseActivityViewModel viewModel);

}
