/*
 * Stand-in for the ElegantBus library (not served by the reachable registry): an in-process event
 * bus of named channels. getDefault(name) returns the same channel for the same name.
 */
package cody.bus;

import java.util.HashMap;
import java.util.Map;

public final class ElegantBus {

    private static final Map<String, LiveDataWrapper<Object>> CHANNELS = new HashMap<>();

    private ElegantBus() {
    }

    public static synchronized LiveDataWrapper<Object> getDefault(String eventName) {
        LiveDataWrapper<Object> channel = CHANNELS.get(eventName);
        if (channel == null) {
            channel = new LiveDataWrapper<>();
            CHANNELS.put(eventName, channel);
        }
        return channel;
    }
}
