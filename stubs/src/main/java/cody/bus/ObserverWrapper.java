/*
 * Stand-in for ElegantBus's ObserverWrapper (the library is not served): what an observer of a
 * channel implements; events arrive on the main thread.
 */
package cody.bus;

public abstract class ObserverWrapper<T> {

    public abstract void onChanged(T value);
}
