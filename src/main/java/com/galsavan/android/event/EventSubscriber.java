package com.galsavan.android.event;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every instance registers itself for the events named by the @EventSubscribe methods of its
 * class. Subscribers are held weakly, so a dropped subscriber stops receiving events.
 */
public abstract class EventSubscriber {
    private static final String TAG = "EventSubscriber";
    private static final List<WeakReference<EventSubscriber>> subscribers = new ArrayList<>();

    private List<Method> methods = null;

    public interface EventVisitor<T> {
        void onVisit(T subscriber, int event, Object... extras);
    }

    protected EventSubscriber() {
        synchronized (subscribers) {
            subscribers.add(new WeakReference<>(this));
        }
    }

    /**
     * Hands every live subscriber to the visitor, in the order they were created.
     */
    public static void visit(EventVisitor<EventSubscriber> visitor, int event, Object... extras) {
        List<EventSubscriber> live = new ArrayList<>();
        synchronized (subscribers) {
            for (int i = subscribers.size() - 1; i >= 0; i--) {
                EventSubscriber subscriber = subscribers.get(i).get();
                if (subscriber == null) {
                    subscribers.remove(i);
                } else {
                    live.add(0, subscriber);
                }
            }
        }
        for (EventSubscriber subscriber : live) {
            visitor.onVisit(subscriber, event, extras);
        }
    }

    public boolean hasScaned() {
        return methods != null;
    }

    public synchronized void scanSubscriber(Object target) {
        List<Method> found = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != EventSubscriber.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(EventSubscribe.class)) {
                    method.setAccessible(true);
                    found.add(method);
                }
            }
        }
        methods = found;
    }

    /**
     * Calls each method subscribed to the event with as many extras as it takes; missing extras are
     * passed as null.
     */
    public void handle(int event, Object... extras) {
        if (methods == null) {
            return;
        }
        for (Method method : methods) {
            if (method.getAnnotation(EventSubscribe.class).event() != event) {
                continue;
            }
            Object[] args = new Object[method.getParameterTypes().length];
            for (int i = 0; i < args.length && extras != null && i < extras.length; i++) {
                args[i] = extras[i];
            }
            try {
                method.invoke(this, args);
            } catch (Exception e) {
                Log.e(TAG, "# >>> event " + event + " failed in " + method.getName(), e);
            }
        }
    }
}
