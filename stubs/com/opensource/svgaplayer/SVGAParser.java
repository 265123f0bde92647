// Stand-in for SVGAPlayer-Android 2.x com.opensource.svgaplayer.SVGAParser (the library is not
// served here). Turns an SVGA file (an asset or a URL) into an SVGAVideoEntity and hands it to a
// ParseCompletion on the main thread. SVGA files are not decoded here: an asset that exists, or a
// URL, gives an entity without frames; a missing asset (or no context to read assets from) gives
// onError.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public static final Companion Companion = new Companion();

    private static SVGAParser shareParser;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static final class Companion {

        private Companion() {
        }

        /** The parser shared by the whole app (it has no context to read assets with). */
        public SVGAParser shareParser() {
            synchronized (SVGAParser.class) {
                if (shareParser == null) {
                    shareParser = new SVGAParser(null);
                }
                return shareParser;
            }
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Parses the asset with this name. */
    public void decodeFromAssets(String name, ParseCompletion callback) {
        boolean found = false;
        if (context != null && name != null) {
            try (InputStream in = context.getAssets().open(name)) {
                found = in != null;
            } catch (IOException e) {
                found = false;
            }
        }
        deliver(found, callback);
    }

    /** Parses the asset with this name. */
    public void parse(String assetsName, ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }

    /** Parses the file at this URL. */
    public void parse(URL url, ParseCompletion callback) {
        deliver(url != null, callback);
    }

    private void deliver(boolean ok, ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            if (ok) {
                callback.onComplete(new SVGAVideoEntity());
            } else {
                callback.onError();
            }
        });
    }
}
