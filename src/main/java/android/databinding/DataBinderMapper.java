/*
 * Resolves a layout resource id to a new binding instance, a root view tag back to its layout id,
 * and a BR id back to its field name. getDataBinder and getLayoutId cover the same eight layouts.
 * fragment_now_playing is the only layout with two variants: getLayoutId maps both tags to one id,
 * so getDataBinder must check the tag again to pick the landscape or the default binding.
 */
package android.databinding;

import android.view.View;

import downloader.player.music.binding.DrawerActivityBindingImpl;
import downloader.player.music.binding.MiniNowPlayingBindingImpl;
import downloader.player.music.binding.NowPlayingBindingImpl;
import downloader.player.music.binding.NowPlayingBindingLandImpl;
import downloader.player.music.binding.PlaylistItemBindingImpl;
import downloader.player.music.binding.PlaylistPageBindingImpl;
import downloader.player.music.binding.RecyclerBindingImpl;
import downloader.player.music.binding.RefreshableListBindingImpl;
import downloader.player.music.binding.SongItemBindingImpl;
import downloader.player.online.music.BR;
import downloader.player.online.music.R;

/**
 * Maps each binding layout, and the tag its root carries, to its binding class. DataBindingUtil
 * creates one instance and asks it for every inflated binding layout.
 */
class DataBinderMapper {
    static int TARGET_MIN_SDK = 21;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // The tag is read once up front, but only the fragment_now_playing branch uses it.
        Object tag = view.getTag();
        if (layoutId == R.layout.activity_main) {
            return new DrawerActivityBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_now_playing) {
            // The literal is the receiver of equals, so a null tag is handled and, like any other
            // tag, selects the default binding.
            if ("layout-land/fragment_now_playing_0".equals(tag)) {
                return new NowPlayingBindingLandImpl(bindingComponent, view);
            }
            return new NowPlayingBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_now_playing_mini) {
            return new MiniNowPlayingBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_playlist_songs) {
            return new PlaylistPageBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_queue) {
            return new RecyclerBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_vksongs) {
            return new RefreshableListBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.instance_playlist) {
            return new PlaylistItemBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.instance_song) {
            return new SongItemBindingImpl(bindingComponent, view);
        }
        // A layout id outside this set yields null, so callers must handle a missing binding.
        return null;
    }

    // No binding layout has a merge root, so no binding spans several views.
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Returns 0, which is not a valid resource id, for a null or unknown tag. For example
     * "layout-land/fragment_now_playing_0" and "layout/fragment_now_playing_0" both return
     * R.layout.fragment_now_playing.
     */
    int getLayoutId(String tag) {
        // A switch on a null String throws NullPointerException, so null is turned away before the
        // switch.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/fragment_now_playing_0":
            case "layout-land/fragment_now_playing_0":
                return R.layout.fragment_now_playing;
            case "layout/fragment_now_playing_mini_0":
                return R.layout.fragment_now_playing_mini;
            case "layout/fragment_playlist_songs_0":
                return R.layout.fragment_playlist_songs;
            case "layout/fragment_queue_0":
                return R.layout.fragment_queue;
            case "layout/fragment_vksongs_0":
                return R.layout.fragment_vksongs;
            case "layout/instance_playlist_0":
                return R.layout.instance_playlist;
            case "layout/instance_song_0":
                return R.layout.instance_song;
            default:
                return 0;
        }
    }

    /**
     * Scans BR's public fields by reflection and returns the name of the first one whose static
     * int value equals id. For example the value of BR.viewModel yields "viewModel". It returns
     * null when nothing matches.
     */
    String convertBrIdToString(int id) {
        for (java.lang.reflect.Field field : BR.class.getFields()) {
            try {
                // The fields are static, so getInt takes null as its target object.
                if (field.getInt(null) == id) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // A single inaccessible field ends the whole search with null; later fields are
                // not tried.
                return null;
            }
        }
        return null;
    }
}
