/*
 * Part of the ElegantBus stand-in (the library is not served): one named channel. post delivers
 * the value to the observers registered at that moment, on the main thread; an observer added
 * later does not get earlier values.
 */
package cody.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveDataWrapper<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ObserverWrapper<T>> observers = new CopyOnWriteArrayList<>();

    public void observeForever(ObserverWrapper<T> observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ObserverWrapper<T> observer) {
        observers.remove(observer);
    }

    public void post(T value) {
        List<ObserverWrapper<T>> targets = new CopyOnWriteArrayList<>(observers);
        mainHandler.post(() -> {
            for (ObserverWrapper<T> observer : targets) {
                if (observers.contains(observer)) {
                    observer.onChanged(value);
                }
            }
        });
    }
}
