// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: a key and
// its value, e.g. one element of a chat room queue.
package com.netease.nimlib.sdk.util;

import java.io.Serializable;

public class Entry<K, V> implements Serializable {

    public final K key;
    public final V value;

    public Entry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Entry{" + key + "=" + value + "}";
    }
}
