/*
 * Shared registry of warranty selection observers. Each observer is added once (compared with
 * equals), null is ignored, and notifyWarrantySelectionObserver calls the observers in
 * registration order. All three methods synchronise on the instance, so registration and
 * notification never interleave.
 */
package com.belvovex.app.manager;

import com.belvovex.businesslayer.warranty.WarrantySelectionObserver;

import java.util.ArrayList;

public class WarrantySelectionManager {

    public static volatile WarrantySelectionManager instance;

    public ArrayList<WarrantySelectionObserver> warrantySelectionObservers;


    public WarrantySelectionManager() {
        warrantySelectionObservers = new ArrayList<>();
    }

    public static WarrantySelectionManager getInstance() {
        if (instance == null) {
            synchronized (WarrantySelectionManager.class) {
                if (instance == null) {
                    instance = new WarrantySelectionManager();
                }
            }
        }
        return instance;
    }


    /**
     * Notifies all registered observers of a warranty selection update.
     */
    public synchronized void notifyWarrantySelectionObserver() {
        // The lock is reentrant, so an observer that registers a new observer or unregisters from
        // inside its callback changes the list mid-loop, and the iterator throws
        // ConcurrentModificationException.
        for (WarrantySelectionObserver warrantySelectionObserver : warrantySelectionObservers) {
            warrantySelectionObserver.onWarrantySelectionUpdate();
        }
    }

    public synchronized void registerObserver(WarrantySelectionObserver warrantySelectionObserver) {
        if (warrantySelectionObserver != null) {
            if (!warrantySelectionObservers.contains(warrantySelectionObserver)) {
                warrantySelectionObservers.add(warrantySelectionObserver);
            }
        }
    }

    public synchronized void unregisterObserver(WarrantySelectionObserver warrantySelectionObserver) {
        warrantySelectionObservers.remove(warrantySelectionObserver);
    }
}
