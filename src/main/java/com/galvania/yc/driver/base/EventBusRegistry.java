/*
 * Guards EventBus calls for the base screens. register scans the subscriber's class chain for a
 * @Subscribe method and skips objects already registered. unregister acts only on registered
 * objects, so callers may invoke both on every lifecycle pass.
 */
package com.galvania.yc.driver.base;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Registers a screen with the default EventBus only when its class declares @Subscribe methods,
 * since EventBus refuses subscribers without any.
 */
final class EventBusRegistry {
    private EventBusRegistry() {
    }

    static void register(Object subscriber) {
        if (hasSubscriber(subscriber.getClass()) && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private static boolean hasSubscriber(Class<?> type) {
        // Walks up to null or to the first class whose name starts with android, so android and
        // androidx classes are not scanned; private handlers count too.
        for (Class<?> c = type; c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
