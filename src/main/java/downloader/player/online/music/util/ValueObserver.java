/*
 * Callback that receives each value an ObservableValue delivers.
 */
package downloader.player.online.music.util;

public interface ValueObserver<T> {
    void onNext(T t);
}
