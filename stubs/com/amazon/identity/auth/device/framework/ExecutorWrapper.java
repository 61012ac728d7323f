// Stand-in for the sign-in SDK's ExecutorWrapper (not served): an Executor that hands each task to the executor it wraps.
package com.amazon.identity.auth.device.framework;

import java.util.concurrent.Executor;

public class ExecutorWrapper implements Executor
{
    public final Executor executor;
    
    public ExecutorWrapper(final Executor executor) {
        this.executor = executor;
    }
    
    @Override
    public void execute(final Runnable runnable) {
        this.executor.execute(runnable);
    }
}
