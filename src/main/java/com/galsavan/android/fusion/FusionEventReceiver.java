package com.galsavan.android.fusion;

import com.galsavan.android.event.EventSubscriber;

/**
 * The fusion SDK's subscriber on the event bus; its @EventSubscribe methods receive the events.
 */
public class FusionEventReceiver extends EventSubscriber {
}
