/*
 * Creates threads whose names are a fixed prefix plus a running number.
 */
package com.amazon.identity.auth.device.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory
{
    public final AtomicInteger count;
    public final String mName;
    
    public NamedThreadFactory(final String mName) {
        this.count = new AtomicInteger(1);
        this.mName = mName;
    }
    
    @Override
    public Thread newThread(final Runnable runnable) {
        // The counter starts at 1, so prefix "io" gives "io#1", then "io#2"; getAndIncrement keeps
        // numbers distinct under concurrent calls.
        return new Thread(runnable, String.format("%s#%d", this.mName, this.count.getAndIncrement()));
    }
}
