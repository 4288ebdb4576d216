/*
 * Records, in order, every event posted on the default EventBus while an action runs, by
 * registering a catch-all subscriber around it and unregistering in finally even if the action
 * throws.
 */
package com.norvivel.jinniu.union.support;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/** The EventBus events posted while an action runs. */
public final class Events {
    private final List<Object> posted = new ArrayList<>();

    private Events() {
    }

    @Subscribe
    public void onEvent(Object event) {
        posted.add(event);
    }

    public static List<Object> during(Runnable action) {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            action.run();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        return events.posted;
    }
}
