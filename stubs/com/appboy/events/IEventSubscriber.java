// Stand-in for Appboy's IEventSubscriber interface.
package com.appboy.events;

public interface IEventSubscriber<T> {
    void trigger(T event);
}
