/*
 * A process-wide singleton, created on first getInstance through the holder class, that hands each
 * published event and its extras to EventSubscriber.visit together with a dispatcher.
 */
package com.galsavan.android.event;

public class EventPublisher {

    private static class InstanceHolder {
        private static EventPublisher INSTANCE = new EventPublisher();
    }

    public static EventPublisher getInstance() {
        return EventPublisher.InstanceHolder.INSTANCE;
    }

    private EventSubscriber.EventVisitor<EventSubscriber> dispatcher = new EventSubscriber.EventVisitor<EventSubscriber>() {
        @Override
        public void onVisit(EventSubscriber eventSubscriber, int event, Object... extras) {
            // Scans a subscriber lazily, on the first event it receives, before asking it to
            // handle the event.
            if (!eventSubscriber.hasScaned()) {
                eventSubscriber.scanSubscriber(eventSubscriber);
            }
            eventSubscriber.handle(event, extras);
        }
    };

    public void publish(int event, Object... extras) {
        EventSubscriber.visit(dispatcher, event, extras);
    }

}
