/*
 * Routes process lifecycle events to SQApplication's annotated methods: ON_CREATE goes to
 * onFreshLaunch, ON_START to onMoveToForeground and ON_STOP to onMoveToBackground. Calls flagged
 * onAny, and any other event, do nothing. When a MethodCallsLogger is given, each method runs only
 * if the logger approves the call.
 */
package com.belvovex.app.mobileutils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Adapter for androidx.lifecycle.Lifecycle annotations in com.belvovex.app.mobileutils.SQApplication
 */
public class SQApplication_LifecycleAdapter implements GeneratedAdapter {
  /**
   * The application instance whose lifecycle methods are called.
   */
  public final SQApplication mReceiver;

  public SQApplication_LifecycleAdapter(SQApplication receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      if (!hasLogger || logger.approveCall("onFreshLaunch", 1)) {
        mReceiver.onFreshLaunch();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        mReceiver.onMoveToForeground();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
        mReceiver.onMoveToBackground();
      }
      return;
    }
  }
}
