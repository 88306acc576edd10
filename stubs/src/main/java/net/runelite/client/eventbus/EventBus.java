// Stand-in for the host: hands each event to the @Subscribe methods of the registered objects, in registration order.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object> subscribers = new ArrayList<>();

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public List<Object> getSubscribers() {
        return subscribers;
    }

    public void post(Object event) {
        for (Object subscriber : new ArrayList<>(subscribers)) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (InvocationTargetException e) {
                        // A subscriber's exception escapes and ends the post for the rest.
                        // RuneLite's bus logs it and goes on to the other subscribers.
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
