/*
 * Holds one value and a set of observers keyed by string, and pushes the value to them when it is
 * set. setValue stores the value and notifies every observer; notifyObserver re-sends the current
 * value to a single key. All methods lock on the instance, so value changes and deliveries happen
 * one at a time.
 */
package downloader.player.online.music.util;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

public class ObservableValue<T> {
    private final HashMap<String, ValueObserver<T>> observers;
    private T value;

    public ObservableValue() {
        this.observers = new HashMap<>();
    }

    public synchronized void addObserver(String str, ValueObserver<T> valueObserver) {
        // Adding under a key that is already present replaces the old observer, so each key has at
        // most one observer.
        observers.remove(str);
        observers.put(str, valueObserver);
    }

    public synchronized void removeObserver(String str) {
        observers.remove(str);
    }

    public synchronized void setValue(T t) {
        this.value = t;
        notifyObservers();
    }

    public synchronized T getValue() {
        return this.value;
    }

    public void notifyObservers() {
        synchronized (this) {
            // A null value is stored but never delivered, and this check also covers a value that
            // has not been set yet.
            if (this.value == null) {
                return;
            }
            try {
                // Callbacks run on the caller's thread while holding the lock. The loop runs over a
                // copy, so an observer may add or remove observers from onNext: every observer
                // present when notifying began gets the value.
                for (Map.Entry<String, ValueObserver<T>> entrySet : new HashMap<>(observers).entrySet()) {
                    entrySet.getValue().onNext(value);
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Re-sends the current value to the observer under this key only; an unknown key or a null
     * value does nothing.
     */
    public synchronized void notifyObserver(String str) {
        if (value == null) {
            return;
        }
        try {
            if (observers.containsKey(str)) {
                final ValueObserver<T> tObserver = observers.get(str);
                if (tObserver != null) {
                    tObserver.onNext(value);
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }
}
