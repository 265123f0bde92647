/*
 * Loads SVGA animations by URL and keeps decoded ones in a memory-bounded LRU cache. loadSVGA
 * serves a cached entity that still has images; otherwise requestSVGA parses through the shared
 * SVGAParser. Concurrent requests for the same URL are coalesced in pendingLoads, so one parse
 * answers all waiting callbacks. A callback succeeds only when hasEnoughMemory passes, and
 * entities no larger than a quarter of the cache are stored as soft references, which getFromCache
 * evicts once the collector has cleared them. Cache capacity is one eighth of the maximum heap,
 * counted in bytes from SvgaMemoryUtils.
 */
package com.priderex.duanhun.utils;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GiftLruCacheSingle {


    //为内部类
    private static class SingletonHolder {

        /**
         * Holder idiom: the instance is created on the first getInstance call, and class
         * initialisation makes that creation thread-safe.
         */
        static GiftLruCacheSingle instance = new GiftLruCacheSingle();
    }

    //最大缓存大小，为最大运行内存的八分之一
    private static int maxCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8.0f);

    private static SvgaLruCache memoryCache = new SvgaLruCache(maxCacheSize);

    /**
     * URL to callbacks waiting on a parse in progress; the key's presence means a parse has
     * already started.
     */
    private HashMap<String, List<SvgaLoadCallback>> pendingLoads = new HashMap<>();

    public static GiftLruCacheSingle getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 单例模式
     */
    private GiftLruCacheSingle() {
    }

    private static class SvgaLruCache extends LruCache<String, SoftReference<SVGAVideoEntity>> {

        /**
         * Keyed by the SoftReference objects, which compare by identity; recording the size keeps
         * LruCache's accounting consistent between put and removal, since it rejects a sizeOf that
         * changes for the same entry.
         */
        private final Map<SoftReference<SVGAVideoEntity>, Integer> sizes = new WeakHashMap<>();

        private SvgaLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, SoftReference<SVGAVideoEntity> value) {
            // An entry keeps the size it had when it went in, also once its soft reference is cleared.
            Integer size = sizes.get(value);
            if (size == null) {
                size = entrySize(key, value);
                sizes.put(value, size);
            }
            return size;
        }

        /**
         * A cleared reference counts as size 0.
         */
        protected int entrySize(String key, SoftReference<SVGAVideoEntity> value) {
            SVGAVideoEntity svgaVideoEntity = value.get();
            int size;
            if (svgaVideoEntity != null) {
                size = (int) SvgaMemoryUtils.getMemorySize(svgaVideoEntity);
                Log.i("=====1", "svgasize" + size / 1024.0f / 1024.0f + "m");
            } else {
                return 0;
            }
            return size;
        }
    }

    private boolean isSizeAcceptable(SVGAVideoEntity cached) {
        long currSize = SvgaMemoryUtils.getMemorySize(cached);
        Log.i("=====1", "svga申请的大小" + maxCacheSize / 1024.0f / 1024.0f + "m");
        // The quarter-of-capacity limit keeps one large animation from evicting most of the cache.
        if (currSize <= maxCacheSize / 4) { //不超过缓存上限的四分之一才允许缓存
            return true;
        }
        return false;
    }

    public void loadSVGA(String url, SvgaLoadCallback callback) {
        Log.d("loadSVGAImage", url);
        SVGAVideoEntity cached = getFromCache(url);

        // A cached entity with no images is treated as a miss and parsed again.
        if (cached == null || SvgaMemoryUtils.getImages(cached).size() <= 0
        ) {
            try {
                requestSVGA(url, callback);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(new NoPlaySVGAException(url));
                }
            }
        } else {
            if (callback == null) {
                return;
            }
            // Memory is checked on cache hits as well, so a cached entity can still be refused.
            if (SvgaMemoryUtils.hasEnoughMemory(cached)) {
                callback.onSuccess(cached);
            } else {
                NoPlaySVGAException noPlaySVGAException = new NoPlaySVGAException(url);
                callback.onFailure(noPlaySVGAException);
                // The failure is also reported to Bugly as a caught exception.
                CrashReport.postCatchedException(noPlaySVGAException);
            }
        }

    }


    public class NoPlaySVGAException extends RuntimeException {
        public String url;

        public NoPlaySVGAException(String url) {
            super(url);
        }
    }

    private void requestSVGA(String url, SvgaLoadCallback callback) throws MalformedURLException {
        // Null or empty URLs fail at once without parsing; an unparsable URL throws
        // MalformedURLException back to loadSVGA, which fails the callback.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(new NoPlaySVGAException(url));
            }
            return;
        }
        List<SvgaLoadCallback> list = pendingLoads.get(url);
        // A parse is already running for this URL, so the callback just joins the waiting list.
        if (list != null) {
            list.add(callback);
        } else {
            list = new ArrayList<>();
            list.add(callback);
            pendingLoads.put(url, list);
            SVGAParser.Companion.shareParser().parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity streamResponse) {
                    // The entry is removed before notifying, so a later load for this URL starts
                    // afresh or hits the cache.
                    List<SvgaLoadCallback> cs = pendingLoads.remove(url);
                    if (cs != null) {
                        for (SvgaLoadCallback c : cs) {
                            if (SvgaMemoryUtils.hasEnoughMemory(streamResponse)) {
                                if (c != null) {
                                    c.onSuccess(streamResponse);
                                }
                                // Runs once per waiting callback, but putToCache ignores a value
                                // when a live entry already exists.
                                if (isSizeAcceptable(streamResponse)) {
                                    putToCache(url, streamResponse);
                                }
                            } else {
                                NoPlaySVGAException noPlaySVGAException = new NoPlaySVGAException(url);
                                if (c != null) {
                                    c.onFailure(noPlaySVGAException);
                                }
                                CrashReport.postCatchedException(noPlaySVGAException);
                            }
                        }
                    }
                }

                @Override
                public void onError() {
                    // Every waiting callback receives the failure.
                    List<SvgaLoadCallback> cs = pendingLoads.remove(url);
                    if (cs != null) {
                        for (SvgaLoadCallback c : cs) {
                            if (c != null) {
                                c.onFailure(new NoPlaySVGAException(url));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The removed callback is not notified; the parse itself continues for the others.
     */
    public void removeCallback(String url, SvgaLoadCallback callback) {
        List<SvgaLoadCallback> callbackList = pendingLoads.get(url);
        if (callbackList != null) {
            callbackList.remove(callback);
        }
    }

    /**
     * 添加到缓存中
     *
     * @param key   作为LruCache的键，这里是svga的url地址。
     */
    public synchronized void putToCache(String key, SVGAVideoEntity value) {
        // Looking up the old entry also marks it as recently used.
        SoftReference<SVGAVideoEntity> old = memoryCache.get(key);
        if (old != null) {
            // A live old entry is kept and the new value dropped; only a cleared one is replaced.
            if (old.get() == null && isSizeAcceptable(value)) {
                // old值不为空，但是已经被回收，则使用新的值替换
                memoryCache.put(key, new SoftReference<>(value));
            }
        } else {
            // 旧值为空，则使用新的值替换
            if (isSizeAcceptable(value)) {
                memoryCache.put(key, new SoftReference<>(value));
            }
        }
    }

    public synchronized void clear() {
    }

    /**
     * 从缓存中获取数据
     */
    public SVGAVideoEntity getFromCache(String key) {
        SoftReference<SVGAVideoEntity> reference = memoryCache.get(key);
        if (reference != null) {
            SVGAVideoEntity ref = reference.get();
            if (ref != null) {
                return ref;
            } else {
                // Evicting the cleared reference makes the next load parse again; sizeOf returns
                // the recorded size, so the cache total stays consistent.
                memoryCache.remove(key);
            }
        }
        return null;
    }

    public interface SvgaLoadCallback {
        void onSuccess(SVGAVideoEntity svgaVideoEntity);

        void onFailure(Throwable e);
    }
}
