/*
 * Runs each task on a cached thread pool, wrapped in an ExecutorWrapper, whose threads come from a
 * NamedThreadFactory given the constructor's name.
 */
package com.amazon.identity.auth.device.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.amazon.identity.auth.device.framework.ExecutorWrapper;

public class NamedExecutor implements Executor
{
    public final Executor executor;
    
    public NamedExecutor(final String s) {
        this.executor = new ExecutorWrapper(Executors.newCachedThreadPool(new NamedThreadFactory(s)));
    }
    
    @Override
    public void execute(final Runnable runnable) {
        this.executor.execute(runnable);
    }
}
