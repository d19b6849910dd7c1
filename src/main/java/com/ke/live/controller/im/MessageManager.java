/*
 * Singleton keyed by room id string. Registration, lookup and removal synchronize on the instance,
 * while dispatch delivers to a copied list outside the lock. Callers build a Delivery that calls
 * one OnMessageListener method, and dispatch runs it for each listener of the room.
 */
package com.ke.live.controller.im;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Room-keyed registry of message listeners: a room may have several at once (the room presenter,
 * the overlay, the end screen, the floating window), each told every message of its room on the
 * main thread. The one-argument unRegister drops all of a room's listeners.
 */
public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();

    /** One delivery of a message to a listener. */
    public interface Delivery {
        void deliver(OnMessageListener listener);
    }

    /**
     * A room's entry is created by its first register and removed when emptied or by the
     * one-argument unRegister; lists keep registration order.
     */
    private final Map<String, List<OnMessageListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    private MessageManager() {
    }

    public synchronized void registerMessageListener(String roomId, OnMessageListener listener) {
        if (roomId == null || listener == null) {
            return;
        }
        List<OnMessageListener> list = listeners.get(roomId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(roomId, list);
        }
        // Duplicates (by equals) are skipped so one listener isn't told the same message twice.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unRegisterMessageListener(String roomId) {
        if (roomId != null) {
            listeners.remove(roomId);
        }
    }

    public synchronized void unRegisterMessageListener(String roomId, OnMessageListener listener) {
        List<OnMessageListener> list = roomId == null ? null : listeners.get(roomId);
        if (list != null) {
            list.remove(listener);
            // Empty lists are dropped so the map doesn't keep rooms with no listeners.
            if (list.isEmpty()) {
                listeners.remove(roomId);
            }
        }
    }

    public synchronized List<OnMessageListener> getListeners(String roomId) {
        List<OnMessageListener> list = roomId == null ? null : listeners.get(roomId);
        // A copy, so listeners may register or unregister while a dispatch loop runs; a null or
        // unknown room gives an empty list.
        return list == null ? new ArrayList<OnMessageListener>() : new ArrayList<>(list);
    }

    /** Hands a message of the room to each of its listeners, on the main thread. */
    public void dispatch(final String roomId, final Delivery delivery) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Listeners are looked up when the runnable runs, not when dispatch is called, so
                // a posted delivery reaches whoever is registered at that moment.
                for (OnMessageListener l : getListeners(roomId)) {
                    delivery.deliver(l);
                }
            }
        };
        // On the main thread the delivery finishes before dispatch returns; elsewhere it is queued
        // and the caller goes on at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }
}
