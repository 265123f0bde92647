package com.priderex.xchat_android_core.magic;

import java.util.LinkedList;

/**
 * A pool of reusable objects: borrowObject hands out a returned object when there is one and
 * creates a new one otherwise; returnObject puts an object back for reuse.
 */
public abstract class ObjectPool {

    private final LinkedList<Object> idleObjects = new LinkedList<>();

    protected abstract Object createObject();

    public synchronized Object borrowObject() {
        if (idleObjects.isEmpty()) {
            return createObject();
        }
        return idleObjects.removeFirst();
    }

    public synchronized void returnObject(Object obj) {
        if (obj != null && !idleObjects.contains(obj)) {
            idleObjects.addLast(obj);
        }
    }

    /**
     * Drops every idle object; objects still borrowed are not tracked and stay with their holders.
     */
    public synchronized void shutdown() {
        idleObjects.clear();
    }
}
