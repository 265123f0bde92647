/*
 * Event carrying a new unread message count, fixed at construction.
 */
package com.priderex.duanhun.ui.im;

public class UnreadCountChangeEvent {
    private int count;

    public UnreadCountChangeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
