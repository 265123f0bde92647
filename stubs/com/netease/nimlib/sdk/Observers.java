// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// observers registered for one kind of event. As in the SDK, events reach observers on the main
// thread: at once when raised there, otherwise posted to the main looper. Each observer of a list
// event gets its own copy of the list, since the app's observers remove items from it.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Observers<T> {

    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public void register(Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void clear() {
        observers.clear();
    }

    @SuppressWarnings("unchecked")
    public void notify(final T event) {
        if (observers.isEmpty()) {
            return;
        }
        final List<Observer<T>> targets = new ArrayList<>(observers);
        runOnMain(() -> {
            for (Observer<T> observer : targets) {
                T copy = event instanceof List ? (T) new ArrayList<>((List<?>) event) : event;
                observer.onEvent(copy);
            }
        });
    }

    static void runOnMain(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() == main) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }
}
