/*
 * Batches like, unlike, share and comment taps per works id and sends each kind's total to
 * CommunityModel one second after the last tap of that kind. A queue method adds one to that
 * kind's count map and re-posts a delayed Handler message, so a burst of taps collapses into a
 * single request. The Handler reads the current count and sends it. On success it subtracts only
 * what was sent, so taps made while a request is in flight stay for the next flush.
 */
package com.priderex.duanhun.community.api;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class ActionCounter {

    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile ActionCounter instance;

    private ActionCounter() {
    }

    /**
     * Double-checked locking: the second check inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static ActionCounter getInstance() {
        if (instance == null) {
            synchronized (ActionCounter.class) {
                if (instance == null) {
                    instance = new ActionCounter();
                }
            }
        }
        return instance;
    }

    /**
     * Three calls at 0, 300 and 600 ms leave likeCounts at 3 with only the last message pending,
     * so one flush sends 3 at 1600 ms.
     */
    public void queueLike(String worksId) {
        int count = getOrDefault(likeCounts, worksId, 0);
        likeCounts.put(worksId, count + 1);
        // Handler matches the message obj by reference, not by equals.
        if (handler.hasMessages(WHAT_LIKE, worksId)) {
            handler.removeMessages(WHAT_LIKE, worksId);
        }
        Message msg = Message.obtain(handler, WHAT_LIKE, worksId);
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Same debounce as queueLike, but with its own map and message code, so likes and unlikes
     * never cancel each other's pending flush.
     */
    public void queueUnlike(String worksId) {
        int count = getOrDefault(unlikeCounts, worksId, 0);
        unlikeCounts.put(worksId, count + 1);
        if (handler.hasMessages(WHAT_UNLIKE, worksId)) {
            handler.removeMessages(WHAT_UNLIKE, worksId);
        }
        Message msg = Message.obtain(handler, WHAT_UNLIKE, worksId);
        handler.sendMessageDelayed(msg, 1000);
    }

    public void queueShare(String worksId) {
        int count = getOrDefault(shareCounts, worksId, 0);
        shareCounts.put(worksId, count + 1);
        if (handler.hasMessages(WHAT_SHARE, worksId)) {
            handler.removeMessages(WHAT_SHARE, worksId);
        }
        Message msg = Message.obtain(handler, WHAT_SHARE, worksId);
        handler.sendMessageDelayed(msg, 1000);
    }

    public void queueComment(String worksId) {
        int count = getOrDefault(commentCounts, worksId, 0);
        commentCounts.put(worksId, count + 1);
        if (handler.hasMessages(WHAT_COMMENT, worksId)) {
            handler.removeMessages(WHAT_COMMENT, worksId);
        }
        Message msg = Message.obtain(handler, WHAT_COMMENT, worksId);
        handler.sendMessageDelayed(msg, 1000);
    }

    private static final int WHAT_LIKE = 1;
    private static final int WHAT_UNLIKE = 2;
    private static final int WHAT_SHARE = 3;
    private static final int WHAT_COMMENT = 4;
    /**
     * Holds taps that are counted but not yet confirmed sent, keyed by works id; an entry is
     * dropped once a successful send leaves nothing.
     */
    private Map<String, Integer> likeCounts = new HashMap<>();
    private Map<String, Integer> unlikeCounts = new HashMap<>();
    private Map<String, Integer> shareCounts = new HashMap<>();
    private Map<String, Integer> commentCounts = new HashMap<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * handleMessage runs on that thread, which must have a Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LIKE: {
                    String worksId = (String) msg.obj;
                    // Reads the total at flush time, which includes every tap queued up to now.
                    int count = getOrDefault(likeCounts, worksId, 0);
                    // An absent entry yields 0, and then no request is made.
                    if (count > 0) {
                        // The entry stays in the map until the callback given to doOnSuccess
                        // subtracts the count that was sent.
                        CommunityModel.getInstance().updateUgcState(worksId, count)
                                .doOnSuccess(result -> removeSent(likeCounts, worksId, count))
                                .subscribe(result -> { }, error -> { });
                    }
                    break;
                }
                case WHAT_UNLIKE: {
                    String worksId = (String) msg.obj;
                    int count = getOrDefault(unlikeCounts, worksId, 0);
                    if (count > 0) {
                        // Unlike totals go through updateUgcVisibility and are settled by
                        // removeSent the same way as likes.
                        CommunityModel.getInstance().updateUgcVisibility(worksId, count)
                                .doOnSuccess(result -> removeSent(unlikeCounts, worksId, count))
                                .subscribe();
                    }
                    break;
                }
                case WHAT_SHARE: {
                    String worksId = (String) msg.obj;
                    int count = getOrDefault(shareCounts, worksId, 0);
                    if (count > 0) {
                        CommunityModel.getInstance().updateCommentState(worksId, count)
                                .doOnSuccess(result -> removeSent(shareCounts, worksId, count))
                                .subscribe();
                    }
                    break;
                }
                case WHAT_COMMENT: {
                    String worksId = (String) msg.obj;
                    int count = getOrDefault(commentCounts, worksId, 0);
                    if (count > 0) {
                        CommunityModel.getInstance().updateCommentVisibility(worksId, count)
                                .doOnSuccess(result -> removeSent(commentCounts, worksId, count))
                                .subscribe();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        private void removeComment(String worksId, Object result) throws Exception {
            commentCounts.remove(worksId);
        }

        private void removeShare(String worksId, Object result) throws Exception {
            shareCounts.remove(worksId);
        }

        private void removeUnlike(String worksId, Object result) throws Exception {
            unlikeCounts.remove(worksId);
        }

        private void removeLike(String worksId, Object result) throws Exception {
            likeCounts.remove(worksId);
        }

        // Example: 3 were sent while 2 more were queued, so the map holds 5 and 2 remain for the
        // flush those taps already scheduled; a result of 0 or less removes the entry. On failure
        // doOnSuccess never runs, so the whole count stays and joins the next flush.
        private void removeSent(Map<String, Integer> counts, String worksId, int sent) {
            int left = getOrDefault(counts, worksId, 0) - sent;
            if (left > 0) {
                counts.put(worksId, left);
            } else {
                counts.remove(worksId);
            }
        }
    };

    /**
     * Returns defValue only when the key is absent; these maps never store null, so a present key
     * always yields its count.
     */
    private <K, V> V getOrDefault(Map<K, V> map, K key, V defValue) {
        V value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            return defValue;
        } else {
            return value;
        }
    }
}
