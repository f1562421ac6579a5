package com.vivo.advv.vaf.virtualview.event;

/**
 * Stand-in for the event processor of vivo's fork of Alibaba VirtualView (com.vivo.advv): registered with the
 * served library's event manager, it hands each of the library's events on as the fork's.
 */
public interface IEventProcessor extends com.tmall.wireless.vaf.virtualview.event.IEventProcessor {
    boolean process(EventData data);

    @Override
    default boolean process(com.tmall.wireless.vaf.virtualview.event.EventData data) {
        return process(new EventData(data));
    }
}
