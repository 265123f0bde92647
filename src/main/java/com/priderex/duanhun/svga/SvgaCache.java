package com.priderex.duanhun.svga;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plays SVGA animations (nameplate effects, seat crowns) into views, keeping parsed animations so
 * a source is parsed once. A source is a URL or the name of an asset. When a view is given a new
 * source before the old one finished parsing, only the newest source is shown.
 */
public class SvgaCache {

    /** Crown on the seat with the most charm. */
    private static final String FIRST_AWARD_ASSET = "svga/first_award.svga";
    /** Crown on the seat with the least charm. */
    private static final String SECOND_AWARD_ASSET = "svga/second_award.svga";

    private static final int MAX_ENTRIES = 30;

    private final LruCache<String, SVGAVideoEntity> entities = new LruCache<>(MAX_ENTRIES);
    /** The source each view should show, so late parse results for an older source are dropped. */
    private final Map<SVGAImageView, String> wanted = new WeakHashMap<>();

    public static SvgaCache getInstance() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        private static final SvgaCache INSTANCE = new SvgaCache();
    }

    private SvgaCache() {
    }

    /**
     * Plays the animation at url in view, looping.
     */
    public void loadSvga(SVGAImageView view, String url, Context context) {
        play(view, url, context);
    }

    public void playFirstAward(SVGAImageView view, Context context) {
        play(view, FIRST_AWARD_ASSET, context);
    }

    /**
     * Plays the given animation in the first-award slot, for example a nameplate effect.
     */
    public void playFirstAward(SVGAImageView view, String source, Context context) {
        play(view, source, context);
    }

    public void playSecondAward(SVGAImageView view, Context context) {
        play(view, SECOND_AWARD_ASSET, context);
    }

    private void play(final SVGAImageView view, final String source, Context context) {
        if (view == null || source == null || source.isEmpty()) {
            return;
        }
        wanted.put(view, source);
        SVGAVideoEntity cached = entities.get(source);
        if (cached != null) {
            show(view, cached);
            return;
        }
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                entities.put(source, videoItem);
                if (source.equals(wanted.get(view))) {
                    show(view, videoItem);
                }
            }

            @Override
            public void onError() {
            }
        };
        SVGAParser parser = new SVGAParser(context);
        if (source.startsWith("http://") || source.startsWith("https://")) {
            try {
                parser.parse(new URL(source), completion);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            parser.parse(source, completion);
        }
    }

    private static void show(SVGAImageView view, SVGAVideoEntity entity) {
        view.setVideoItem(entity);
        view.startAnimation();
    }
}
