/*
 * Turns noble-tier resource strings (local asset names, web addresses, colour values, bubble names
 * and svga files) into image loads, view backgrounds, colours and drawables. It also reads
 * per-user data maps attached to chat-room members and messages, and decides from per-level right
 * records whether a value may be shown. Most methods start from NobleDataManager.get() for the
 * resource folder, level configs and right records. Message-based readers first find an account in
 * the message, then look up that account's map in the message extensions, and for resources also
 * check the level's rights before returning a value. The head-wear loaders store the requested url
 * as a tag on the ImageView and compare it when Glide answers, so a late result for a view that
 * was reused is dropped.
 */
package com.priderex.xchat_android_core.noble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.FaceAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiGiftAllAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.ImageSplitter;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Has no fields and only static methods; any shared state comes from NobleDataManager, UserModel
 * or BasicConfig.
 */
public class NobleUtil {

    /**
     * Builds a path only for local asset names (type 1). For example, folder "/n" and "badge_1"
     * give "/n" + separator + "badge_1.png". Web addresses, colours, svga files, bubbles, and
     * empty input or an unknown folder all give "".
     */
    public static String getLocalResourcePath(String resurl) {
        String path = NobleDataManager.get().getResourcePath();
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(resurl)) {
            return "";
        }

        // The type codes come from getResourceType. Code 1 is whatever is left after the empty,
        // svga, http, "#" and "bubble" checks.
        int mode = getResourceType(resurl);
        if (mode == 1) {
            return path + File.separator + resurl + ".png";
        }

        return "";
    }

    /**
     * Local names are expanded to png paths under the resource folder, and web addresses (type 2)
     * are loaded as they are. Colour values return early and leave the view untouched. Svga and
     * bubble strings are replaced by "" before the Glide request, so they never load their own
     * content.
     */
    public static void loadResource(String resurl, ImageView imageView, int placeholder) {
        String path = NobleDataManager.get().getResourcePath();
        // A full http address is skipped too while the local resource folder is not yet known,
        // because this check runs before the type is looked at.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(resurl)) {
            return;
        }

        int mode = getResourceType(resurl);
        if (mode == 1) {
            resurl = path + File.separator + resurl + ".png";
        } else if (mode == 3) {
            // 纯色，暂不贴
            return;
        } else if (mode != 2) {
            resurl = "";
        }

        // FIT_XY stretches the image to the view's bounds. dontTransform keeps Glide from applying
        // its own crop, so the scale type alone decides the fit. DiskCacheStrategy.DATA caches the
        // fetched source data.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideApp.with(imageView.getContext())
                .load(resurl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(placeholder)
                .dontTransform()
                .into(imageView);
    }

    /**
     * Same load with 0 passed as the placeholder id.
     */
    public static void loadResource(String resurl, ImageView imageView) {
        loadResource(resurl, imageView, 0);
    }

    /**
     * The url is stored under tag key id before the request. View.setTag(int, Object) needs an
     * application resource id as the key. submit() loads the bitmap without a view target, so the
     * listener alone updates the view, showing only the first frame that ImageSplitter.splitFirst
     * cuts from the strip.
     */
    public static void loadPreviewHeadWear(int id, final String url, final ImageView imageView) {
        imageView.setTag(id, url);
        GlideApp.with(imageView)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load clears the view so a previous head-wear does not stay
                        // visible.
                        imageView.setImageDrawable(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Drawable split = ImageSplitter.splitFirst(resource);
                        // Drops the result when the view has since been given another url. The
                        // cast needs the tag under id to still be the String set above.
                        if (((String) imageView.getTag(id)).equals(url)) {
                            imageView.setImageDrawable(split);
                        }
                        // Returning false lets Glide finish its normal handling of the request;
                        // the view is updated here, not by Glide's target.
                        return false;
                    }
                }).submit();
    }

    /**
     * The view is cleared first so frames from an earlier url do not show while loading. The plain
     * setTag holds the url for the later match. A square bitmap is shown as a still image. Any
     * other shape is cut into frames by ImageSplitter.splitsV2 and looped, each frame lasting
     * duration ms, or 120 ms when duration is 0; for example, ten frames at 0 give a 1200 ms
     * cycle.
     */
    public static void loadHeadWearsV2(int id, final String url, final int duration, final ImageView imageView) {
        imageView.setTag(url);
        imageView.setImageDrawable(null);
        imageView.setImageResource(0);

        // Only the requested address gets the fixed suffix. The tag keeps the bare url, so the
        // check below compares against url and not icon.
        String icon = url + "&imageView2/3/h/200/q/50";

        GlideApp.with(imageView.getContext())
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(icon)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (url.equals(imageView.getTag())) {
                            // Equal width and height is taken as a single static image; any other
                            // shape is taken as a strip of frames.
                            if (resource.getWidth() == resource.getHeight()) {
                                imageView.setImageBitmap(resource);
                            } else {
                                List<Drawable> bitmaps = ImageSplitter.splitsV2(url, resource);
                                AnimationDrawable animDrawable = new AnimationDrawable();
                                for (int i = 0; i < bitmaps.size(); i++) {
                                    animDrawable.addFrame(bitmaps.get(i), duration == 0 ? 120 : duration);
                                }
                                imageView.setImageDrawable(animDrawable);
                                // setOneShot(false) makes the frames repeat. The drawable is set
                                // on the view before start() so the running animation is the one
                                // displayed.
                                animDrawable.setOneShot(false);
                                animDrawable.start();
                            }
                        }
                        return false;
                    }
                }).submit();
    }

    /**
     * Split frames are kept in NobleLruCache under the suffixed address. A usable cached list is
     * replayed at once, while a miss downloads, splits, plays and then caches. Frames last
     * duration ms, or 200 ms when duration is 0.
     */
    @Deprecated
    public static void loadHeadWear(final int id, final String url, final int duration, final ImageView imageView) {
        Log.d("============2", "duration->" + duration + ",url->" + url);
        String icon = url + "&imageView2/3/h/144/q/50";
        NobleLruCacheSingle.NobleLruCache lruCache = NobleLruCacheSingle.getInstance();
        // The cast relies on this cache holding lists of BitmapDrawable under these keys, as the
        // put below stores.
        List<BitmapDrawable> splits = (List<BitmapDrawable>) lruCache.get(icon);
        // The tag under id is set before any request, so startAnimation in the listener compares
        // against the newest address for this view. It is set again after both branches.
        imageView.setTag(id, icon);
        // NobleLruCacheSingle.isUsedCache decides whether the cached list can be replayed; when it
        // cannot, the bitmap is fetched and split again.
        if (!NobleLruCacheSingle.isUsedCache(splits)) {

            GlideApp.with(imageView)
                    .asBitmap()
                    .dontAnimate()
                    .dontTransform()
                    .load(icon)
                    .listener(new RequestListener<Bitmap>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Log.d("=====1", "分割");
                            final int height = imageView.getHeight();
                            //图片源
                            Bitmap bitmap = resource;
                            int picw = bitmap.getWidth();
                            int pich = bitmap.getHeight();
                            Log.i("=====1", "原图图片的大小" + bitmap.getByteCount() / 1024f / 1024f + "m，宽度：" + bitmap.getWidth() + ",高度：" + bitmap.getHeight());

                            // ImageSplitter.split cuts the downloaded bitmap into frame drawables.
                            // The same list feeds the animation and the cache.
                            List<BitmapDrawable> splits = ImageSplitter.split(bitmap);
                            AnimationDrawable animDrawable = new AnimationDrawable();
                            for (int i = 0; i < splits.size(); i++) {
                                animDrawable.addFrame(splits.get(i), duration == 0 ? 200 : duration);
                            }
                            // The animation starts before the frames are cached, so display does
                            // not wait on the cache write. The next call for the same address then
                            // takes the replay branch.
                            startAnimation(animDrawable, imageView, id, icon);
                            lruCache.put(icon, splits);
                            return false;
                        }
                    }).submit();
        } else {
            AnimationDrawable animDrawable = new AnimationDrawable();
            for (int i = 0; i < splits.size(); i++) {
                animDrawable.addFrame(splits.get(i), duration == 0 ? 200 : duration);
            }
            startAnimation(animDrawable, imageView, id, icon);
            Log.d("=====1", "lru");
        }
        imageView.setTag(id, icon);
    }

    /**
     * Does nothing unless the String tag under id still equals url; the tag must be set by the
     * caller. A running animation is stopped before start() so playback begins from the first
     * frame again.
     */
    private static void startAnimation(AnimationDrawable animation, final ImageView imageView, final int id, final String url) {
        if (((String) imageView.getTag(id)).equals(url)) {
            imageView.setImageDrawable(animation);
            if (animation.isRunning()) {
                animation.stop();
            }
            animation.start();
        }
    }

    /**
     * Same split-and-play steps as the download branch of loadHeadWear, with 200 ms frames when
     * duration is 0, ending in the same tag-checked startAnimation.
     */
    private static void startAnimationFromBitmap(Bitmap resource, final int duration, final ImageView imageView, final int id, final String url) {

        List<BitmapDrawable> splits = ImageSplitter.split(resource);
        AnimationDrawable animDrawable = new AnimationDrawable();
        for (int i = 0; i < splits.size(); i++) {
            animDrawable.addFrame(splits.get(i), duration == 0 ? 200 : duration);
        }
        startAnimation(animDrawable, imageView, id, url);

    }

    /**
     * Counts, by reflection, the NobleRight fields of the level's record that hold a byte value
     * above zero. For example, byte fields 1, 0 and 2 give 2. Fields of other types are ignored,
     * and a missing record or any exception during the scan gives 0.
     */
    public static int getNobleRightItemCounts(int level) {
        NobleRight record = NobleDataManager.get().getNobleRight(level);
        if (record == null) return 0;

        Field[] declaredFields = NobleRight.class.getDeclaredFields();
        try {
            int counts = 0;
            for (Field field : declaredFields) {
                field.setAccessible(true);
                Object o = field.get(record);
                // Field.get returns a primitive byte boxed as Byte, so primitive byte fields are
                // counted through this check.
                if (o.getClass().equals(byte.class) || o.getClass().equals(Byte.class)) {
                    if (((Byte) o) > 0) counts ++;
                }
            }
            return counts;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 资源类型：-1 空，4 svga，2 网络地址，3 色值，5 气泡，1 本地素材名
     */
    public static int getResourceType(String resurl) {
        return TextUtils.isEmpty(resurl) ? -1 :
                resurl.toLowerCase().endsWith(".svga") ? 4 :
                        resurl.toLowerCase().startsWith("http") ? 2 :
                                resurl.startsWith("#") ? 3 :
                                        resurl.toLowerCase().startsWith("bubble") ? 5 : 1;
    }

    /**
     * 拿到对应的色值
     */
    public static int getColor(String resurl) {
        // Empty input and any value that is not a "#" colour give opaque white.
        if (TextUtils.isEmpty(resurl) || getResourceType(resurl) != 3) {
            return Color.argb(255,255,255,255);
        }

        Integer r = 255;
        Integer g = 255;
        Integer b = 255;

        try {
            // Reads two hex digits for each channel from positions 1 to 6, so "#FF9622" gives
            // r=255, g=150, b=34, with alpha always 255. On a short or non-hex string the parse
            // stops at the first failure, leaving the channels not yet parsed at 255; for example,
            // "#FF" gives r=255, g=255, b=255. An eight-digit "#80FF9622" reads its first six
            // digits as r=128, g=255, b=150.
            r = Integer.valueOf(resurl.substring(1, 3), 16);
            g = Integer.valueOf(resurl.substring(3, 5), 16);
            b = Integer.valueOf(resurl.substring(5, 7), 16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Color.argb(255, r, g, b);
    }

    /**
     * 随机一个色值
     */
    public static int getRandomColor() {
        // Release builds get 0, the colour int with every channel including alpha at zero.
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return 0;
        }
        String[] colors = {
                "#767BFC",
                "#9E64F9",
                "#E43B57",
                "#FF9622"
        };
        // Each of the four colours is chosen with equal chance and parsed through getColor.
        return getColor(colors[new Random().nextInt(colors.length)]);
    }

    /**
     * Fills an empty banner and an empty open effect with the first entry of the level's config
     * lists, changing the NobleInfo held by userInfo in place. It returns the same UserInfo
     * object. userInfo must not be null; with no noble info or no config for the level it comes
     * back unchanged.
     */
    public static UserInfo setCompletedNobleInfo(UserInfo userInfo) {
        if (userInfo.getNobleUsers() == null) {
            return userInfo;
        }

        NobleInfo nobleInfo = userInfo.getNobleUsers();
        NobleConfig config = NobleDataManager.get().getNobleConfig(nobleInfo.getLevel());
        if (config == null) {
            return userInfo;
        }

        if (TextUtils.isEmpty(nobleInfo.getBanner())) {
            List<String> banners = config.getBanner();
            if (!CollectionUtils.isEmpty(banners)) {
                nobleInfo.setBanner(banners.get(0));
            }
        }

        if (TextUtils.isEmpty(nobleInfo.getOpenEffect())) {
            List<String> openEffects = config.getOpenEffect();
            if (!CollectionUtils.isEmpty(openEffects)) {
                nobleInfo.setOpenEffect(openEffects.get(0));
            }
        }

        userInfo.setNobleInfo(nobleInfo);
        return userInfo;
    }

    /**
     * Picks a level from 0 up to and including the noble count. For example, a count of 7 gives
     * nextInt(8), which is 0 to 7. A level with no config leaves userInfo unchanged, and a
     * negative count makes nextInt throw.
     */
    public static UserInfo setRandomMockNobleInfo(UserInfo userInfo) {
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return userInfo;
        }
        int counts = NobleDataManager.get().getNobleCounts();
        int level = new Random().nextInt(counts + 1);
        return setMockNobleInfo(userInfo, level);
    }

    /**
     * Returns "" when the level has no config; otherwise picks from the badge list through
     * getBiggerBadge.
     */
    public static String getBadgeByLevel(int level) {
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null) return "";
        return getBiggerBadge(config.getBadge(), level);
    }

    /**
     * Returns the first banner of the level, or "" when there is no config or no banner.
     */
    public static String getBannerByLevel(int level) {
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null || CollectionUtils.isEmpty(config.getBanner())) {
            return "";
        }

        return config.getBanner().get(0);
    }

    /**
     * Unlike the banner and badge getters, this one returns null rather than "" when nothing is
     * configured, so callers must check for null.
     */
    public static String getOpenEffectByLevel(int level) {
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null) return null;
        List<String> openEffect = config.getOpenEffect();
        if(CollectionUtils.isEmpty(openEffect)) return null;
        return openEffect.get(0);
    }

    /**
     * Levels 1 to 7 take index 1 and every other level takes index 0. A list with a single entry
     * therefore throws IndexOutOfBoundsException for levels 1 to 7.
     */
    private static String getBiggerBadge(List<String> badges, int level) {
        if (CollectionUtils.isEmpty(badges)) return "";
        if (level == 1) {
            return badges.get(1);
        } else if (level == 2) {
            return badges.get(1);
        } else if (level == 3) {
            return badges.get(1);
        } else if (level == 4) {
            return badges.get(1);
        } else if (level == 5) {
            return badges.get(1);
        } else if (level == 6) {
            return badges.get(1);
        } else if (level == 7) {
            return badges.get(1);
        }
        return badges.get(0);
    }

    /**
     * Returns "" when the level has no config; otherwise takes the badge from getSmallBadge.
     */
    public static String getSmallBadgeByLevel(int level) {
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null) return "";
        return getSmallBadge(config.getBadge(), level);
    }


    /**
     * Every branch, including the default, returns index 0, so a non-empty list always yields its
     * first badge.
     */
    private static String getSmallBadge(List<String> badges, int level) {
        if (CollectionUtils.isEmpty(badges)) return "";
        if (level == 1) {
            return badges.get(0);
        } else if (level == 2) {
            return badges.get(0);
        } else if (level == 3) {
            return badges.get(0);
        } else if (level == 4) {
            return badges.get(0);
        } else if (level == 5) {
            return badges.get(0);
        } else if (level == 6) {
            return badges.get(0);
        } else if (level == 7) {
            return badges.get(0);
        }
        return badges.get(0);
    }

    /**
     * Returns a uniformly random entry, or "" for a null or empty list.
     */
    private static String getRandomNobleResource(List<String> requests){
        return CollectionUtils.isEmpty(requests) ? "" : requests.get(new Random().nextInt(requests.size()));
    }

    /**
     * Runs only in debuggable builds and needs a config for the level. The result is a new
     * UserInfo(userInfo) carrying a fresh NobleInfo, with each resource picked at random from the
     * config lists.
     */
    private static UserInfo setMockNobleInfo(UserInfo userInfo, int level) {
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return userInfo;
        }
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null) return userInfo;
        userInfo = new UserInfo(userInfo);
        NobleInfo info = new NobleInfo();
        info.setLevel(level);
        info.setBadge(getBiggerBadge(config.getBadge(), level));
        info.setCardBg(getRandomNobleResource(config.getCardBg()));
        info.setZoneBg(getRandomNobleResource(config.getZoneBg()));
        // The open effect and the banner are both drawn from the banner list, in separate random
        // draws, so the two can differ.
        info.setOpenEffect(getRandomNobleResource(config.getBanner()));
        info.setBanner(getRandomNobleResource(config.getBanner()));
        info.setHeadWear(getRandomNobleResource(config.getHeadWear()));
        info.setHalo(getRandomNobleResource(config.getHalo()));
        info.setBubble(getRandomNobleResource(config.getBubble()));
        userInfo.setNobleInfo(info);
        return userInfo;
    }

    /**
     * Returns null in release builds. Otherwise it fills fixed level-7 defaults, then overwrites
     * every field from a randomly chosen level when that level has a config. A level without a
     * config keeps the defaults.
     */
    public static NobleInfo getMockNobleInfo() {
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return null;
        }
        NobleInfo info = new NobleInfo();
        info.setLevel(7);
        info.setBadge("badge_13");
        info.setCardBg("https://cdn.example/cardbg_7.png");
        info.setZoneBg("https://cdn.example/zonebg_7.png");
        info.setOpenEffect("banner_7");
        info.setBanner("banner_7");
        info.setHeadWear("headwear_4");
        info.setHalo("#FF9622");
        info.setBubble("bubble_4.9_android");

        // Same draw as setRandomMockNobleInfo: a level from 0 up to and including the noble count.
        int counts = NobleDataManager.get().getNobleCounts();
        int level = new Random().nextInt(counts + 1);
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null) return info;
        info.setLevel(level);
        info.setBadge(getBiggerBadge(config.getBadge(), level));
        info.setCardBg(getRandomNobleResource(config.getCardBg()));
        info.setZoneBg(getRandomNobleResource(config.getZoneBg()));
        info.setOpenEffect(getRandomNobleResource(config.getBanner()));
        info.setBanner(getRandomNobleResource(config.getBanner()));
        info.setHeadWear(getRandomNobleResource(config.getHeadWear()));
        info.setHalo(getRandomNobleResource(config.getHalo()));
        info.setBubble(getRandomNobleResource(config.getBubble()));
        return info;
    }

    /**
     * Not limited to debug builds; returns one of four bubble names with equal chance.
     */
    public static String getRandomBubble() {
        String[] bubbles = {
                "bubble_1.9",
                "bubble_2.9",
                "bubble_3.9",
                "bubble_4.9"
        };
        return bubbles[new Random().nextInt(bubbles.length)];
    }

    /**
     * Sets the view's background from a resource string. A bubble is decoded at once on the
     * calling thread, while local assets and web addresses load through Glide. Colours, an unknown
     * resource folder, empty input, and a bubble with neither file return without changing the
     * view.
     */
    public static void loadResource(final Context context, final String resurl, final View view) {
        final String path = NobleDataManager.get().getResourcePath();
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(resurl)) {
            return;
        }

        String readurl = resurl;
        int mode = getResourceType(resurl);
        if (mode == 1) {
            readurl = path + File.separator + resurl + ".png";
        } else if (mode == 3) {
            // 纯色，暂不贴
            return;
        } else if (mode == 5) {
            // Tries the "_android" variant first, then the plain name. For example, "bubble_1.9"
            // tries "bubble_1.9_android.png" and then "bubble_1.9.png" in the resource folder.
            readurl = path + File.separator + resurl + "_android.png";
            if (!new File(readurl).exists()){
                readurl = path + File.separator + resurl + ".png";
                if (!new File(readurl).exists()) {
                    return;
                }
            }
        } else if (mode != 2) {
            readurl = "";
        }

        // Only bubbles take the synchronous nine-patch path; local assets, web addresses and "" go
        // through Glide below.
        if (mode == 5) {
            Bitmap bitmap = null;
            try {
                bitmap = decodeFile(readurl);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(chunk) && chunk != null) {
                // Builds the bubble padding: 8 dp on the left and right, rounded (at density 3,
                // 24.5 becomes 24 px), and a third of the bitmap height on the top and bottom (a
                // 90 px tall bubble gives 30 px). Rect takes left, top, right, bottom, so the
                // result here is (24, 30, 24, 30).
                int defaultMargin = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
                int margin = bitmap.getHeight() / 3;
                Rect rect = new Rect(defaultMargin, margin, defaultMargin, margin);
                NinePatchDrawable drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, rect, null);
                view.setBackground(drawable);
            } else {
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }
        } else {
            // A ViewTarget ties the request to the view. onResourceReady puts the loaded drawable
            // in as the background instead of as image content.
            GlideApp.with(view.getContext())
                    .load(readurl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontTransform()
                    .into(new ViewTarget<View, Drawable>(view) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }
                    });

        }
    }

    /**
     * Returns "" unless the member's level grants the right for key. Otherwise it reads key from
     * the map stored under the member's own account. Numbers become text (Integer 3 gives "3",
     * Double 1.5 gives "1.5"). Any other value is cast to String, so the value must be a number or
     * a String, and a missing key gives null, not "".
     */
    public static String getResource(String key, ChatRoomMember member) {
        if (!hasRightToDo(key, member)) {
            return "";
        }
        String resurl = "";

        if (member != null && !TextUtils.isEmpty(member.getAccount()) && member.getExtension() != null) {
            Object extension = member.getExtension().get(member.getAccount());
            if (extension != null) {
                Map<String, Object> map = (Map<String, Object>) extension;
                // map.get(key) is called again for each type test and for the read, so the map
                // must not change between calls.
                if(map.get(key) instanceof Integer || map.get(key) instanceof Long || map.get(key) instanceof Float || map.get(key) instanceof Double)
                {
                    resurl = String.valueOf(map.get(key));
                }
                else
                {
                    resurl = (String) map.get(key);
                }
            }
        }

        return resurl;
    }

    /**
     * Same read as getResource(key, member) but with no rights check; it still needs a number or
     * String value and gives null for a missing key.
     */
    public static String getHeadResource(String key, ChatRoomMember member) {

        String resurl = "";
        if (member != null && !TextUtils.isEmpty(member.getAccount()) && member.getExtension() != null) {
            Object extension = member.getExtension().get(member.getAccount());
            if (extension != null) {
                Map<String, Object> map = (Map<String, Object>) extension;
                if(map.get(key) instanceof Integer || map.get(key) instanceof Long || map.get(key) instanceof Float || map.get(key) instanceof Double)
                {
                    resurl = String.valueOf(map.get(key));
                }
                else
                {
                    resurl = (String) map.get(key);
                }
            }
        }

        return resurl;
    }

    /**
     * Maps each resource key to the NobleRight flag that allows it. "badge" needs any one of the
     * three medal flags. An empty key, a level of 0 or below, or a level with no record gives
     * false.
     */
    private static boolean hasRightToDo(String mode, int level) {
        if (level <= 0 || TextUtils.isEmpty(mode)) {
            return false;
        }
        NobleRight record = NobleDataManager.get().getNobleRight(level);
        if (record == null) return false;
        boolean flag = true;
        // Keys not listed, "zonebg" and "cardbg" among them, keep flag true, so they are allowed
        // whenever a right record exists for the level.
        switch (mode) {
            case "badge":
                flag = record.isUserMedal() || record.isRoomMedal() || record.isScreenMedal();
                break;
            case "zonebg":
                break;
            case "cardbg":
                break;
            case "banner":
                flag = record.isEnterNotice();
                break;
            case "open_effect":
                flag = record.isOpenEffect();
                break;
            case "headwear":
                flag = record.isMicDecorate();
                break;
            case "halo":
                flag = record.isMicHalo();
                break;
            case "bubble":
                flag = record.isChatBubble();
                break;
        }
        return flag;
    }

    /**
     * Reads the level from the member's own map. A missing map or a level of 0 denies the right
     * before any record is looked up.
     */
    private static boolean hasRightToDo(String mode, ChatRoomMember member) {
        if (TextUtils.isEmpty(mode) || member == null) {
            return false;
        }
        int level = getLevel(member);
        if (level == 0) {
            return false;
        }
        return hasRightToDo(mode, level);
    }

    /**
     * The "level" value may be a String, parsed with Integer.valueOf (non-numeric text throws
     * NumberFormatException), or an Integer. Any other type, such as Long, gives 0.
     */
    private static int getLevel(ChatRoomMember member) {
        Map<String, Object> map = getExtension(member);
        if(map == null)
        {
            return 0;
        }
        Object object = map.get("level");
        if(object == null) return 0;
        if (object instanceof String) {
            return Integer.valueOf((String) object);
        }
        if(object instanceof Integer)
        {
            return (int)object;
        }
        return 0;
    }

    /**
     * Gives the level as text for a String or Integer value and null for anything else, so a Long
     * or Double level counts as absent.
     */
    private static String getLevel(Object object)
    {
        if(object == null)
        {
            return null;
        }
        if(object instanceof String)
        {
            return (String)object;
        }
        if(object instanceof Integer)
        {
            return String.valueOf(object);
        }
        else
        {
            return null;
        }
    }

    /**
     * True only when UserModel's cache has the user and that user carries noble info.
     */
    public static boolean isNoble(long uid) {
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid, true);
        return userInfo != null && userInfo.getNobleInfo() != null;
    }

    /**
     * getResource
     */
    public static String getResource(String key, ChatRoomMessage message) {
        if (message == null) {
            return "";
        }
        String account = "";
        // A NullPointerException from getAccount, for example from a custom message with no
        // attachment data, is swallowed. The account then stays "" and the method returns "".
        try {
            account = getAccount(message);
        } catch (NullPointerException e) {
            // ignored
        }

        String resurl = "";
        if (TextUtils.isEmpty(account)) {
            return resurl;
        }

        return getResource(key, message, account);
    }

    /**
     * Text, tip and notification messages use the sender account. A custom message uses the uid
     * from the attachment class chosen by its first and second codes. Other message types and
     * unmatched codes give "". Each cast assumes the attachment class matches its code pair.
     */
    private static String getAccount(ChatRoomMessage message) throws NullPointerException {
        String account = "";

        if (message.getMsgType() == MsgTypeEnum.tip) {
            account = message.getFromAccount();
        }else if (message.getMsgType() == MsgTypeEnum.text) {
            account = message.getFromAccount();
        } else if (message.getMsgType() == MsgTypeEnum.notification) {
            account = message.getFromAccount();
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();

            // Because of the ||, any attachment whose second code is 281 goes to the gift branch,
            // whatever its first code.
            if (attachment.getFirst() == 3 || attachment.getSecond() == 281) {
                GiftAttachment giftAttachment = (GiftAttachment)attachment;
                // Appending the uid to "" turns the numeric uid into the account text used as the
                // extension key.
                account += giftAttachment.getGiftReceiveInfo().getUid();
            } else if(attachment.getFirst() == 12) {
                if(attachment.getSecond() == 121 || attachment.getSecond() == 123) {
                    account += ((MultiGiftAttachment)attachment).getMultiGiftReceiveInfo().getUid();
                }
                else {
                    account += ((MultiGiftAllAttachment)attachment).getMultiGiftReceiveInfo().getUid();
                }
            }
            else if(attachment.getFirst() == 2) {
                account += ((RoomTipAttachment)attachment).getUid();
            }
            else if(attachment.getFirst() == 9) {
                account += ((FaceAttachment)attachment).getUid();
            }
            else if(attachment.getFirst() == 16){
                if(attachment.getSecond() == 161) {
                    account += ((MagicAttachment)attachment).getMagicReceivedInfo().getUid();
                }
                else {
                    account += ((MagicAllMicAttachment)attachment).getMultiMagicReceivedInfo().getUid();
                }
            }

        }
        return account;
    }

    /**
     * Finds the account's map, needs a positive "level" given as a String or Integer, then needs
     * the right for key. For example, level "3", key "halo" and value "#FF9622" at a level with
     * isMicHalo set give "#FF9622". A non-numeric level string throws NumberFormatException.
     */
    public static String getResource(String key, ChatRoomMessage message, String account) {
        String resurl = "";
        if (message == null || TextUtils.isEmpty(account) || TextUtils.isEmpty(key)) {
            return resurl;
        }
        Map<String, Object> map = getExtension(message, account);

        if(map == null)
        {
            return resurl;
        }

        String levelStr = getLevel(map.get("level"));
        if (TextUtils.isEmpty(levelStr) || Integer.valueOf(levelStr) <= 0) {
            return resurl;
        }

        if (!hasRightToDo(key, Integer.valueOf(levelStr))) return resurl;

        // A missing key gives "" here, unlike the member-based getResource, which gives null.
        Object o = map.get(key);
        if(o == null)
        {
            return resurl;
        }

        // Numbers become text, a Boolean becomes "1" or "0", and any other value is cast to
        // String, so a list or map value throws ClassCastException.
        if(map.get(key) instanceof Integer || map.get(key) instanceof Long || map.get(key) instanceof Float
                || map.get(key) instanceof Double)
        {
            resurl = String.valueOf(o);
        }
        else if(o instanceof Boolean)
        {
            boolean g = (boolean)o;
            if(g)
            {
                resurl = "1";
            }
            else
            {
                resurl = "0";
            }
        }
        else
        {
            resurl = (String) o;
        }

        return resurl;
    }

    /////////////////////////////////// end noble ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static String getLevel(String key, ChatRoomMember member) {
        // Despite the name, returns the text form of any key in the member's map, or "" when the
        // map or key is missing.
        Map<String, Object> map = getExtension(member);
        if(map == null) return "";
        if(map.get(key) == null) return "";
        else
            return map.get(key).toString();
    }

    // 获取神车名字
    public static String getCarName(String key,ChatRoomMessage message) {
        // Unlike getResource(key, message), this does not catch getAccount's exceptions, so the
        // message and its attachment data must be present. The value's toString is returned, or
        // "".
        Map<String, Object> map = getExtension(message, getAccount(message));
        if(map == null)
        {
            return "";
        }
        else
        {
            if (map.get(key) != null) {
                return map.get(key).toString();
            }
        }
        return "";
    }


    public static String getLevel(String key,ChatRoomMessage message) {
        // Same lookup as getCarName: the account is found from the message, and the value's text
        // or "" is returned.
        Map<String, Object> map = getExtension(message, getAccount(message));
        if(map == null)
        {
            return "";
        }
        else
        {
            if (map.get(key) != null) {
                return map.get(key).toString();
            }
        }
        return "";
    }

    /**
     * 获取封号
     */
    public static String getNameplate(String key,ChatRoomMessage message) {
        // Same account-based lookup again; the value under key comes back as text, or "" when
        // absent.
        Map<String, Object> map = getExtension(message, getAccount(message));
        if(map == null)
        {
            return "";
        }
        else
        {
            if (map.get(key) != null) {
                return map.get(key).toString();
            }
        }
        return "";
    }

    /**
     * The value under "superTubeStatus" must be a Boolean; any other type makes the cast throw.
     */
    public static boolean isSuperTubeStatus(ChatRoomMessage message, String account){
        Map<String, Object> map = getExtension(message, account);
        if (map != null && map.get("superTubeStatus") != null) {
            return (boolean) map.get("superTubeStatus");
        }
        return false;
    }


    /**
     * 是否官方用户
     */
    public static boolean getIsOfficial(ChatRoomMessage message) {
        // True only when the value under UserInfo.IS_DEF_USER equals 2. The value must be an
        // Integer, or the cast throws.
        Map<String, Object> map = getExtension(message, getAccount(message));
        if(map == null)
            return false;
        else
        {
            if (map != null && map.get(UserInfo.IS_DEF_USER) != null) {
                int isDefUser = (int) map.get(UserInfo.IS_DEF_USER);
                if (isDefUser == 2)
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

    /**
     * Same check as getIsOfficial but for a key the caller names; only the value 2 gives true.
     */
    public static boolean getIsDefUser(String key,ChatRoomMessage message) {
        Map<String, Object> map = getExtension(message, getAccount(message));
        if(map == null)
            return false;
        else
        {
            if (map != null && map.get(key) != null) {
                int isDefUser = (int) map.get(key);
                if (isDefUser == 2)
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

    /**
     * 获取用于是否是新用户
     */
    public static boolean getIsNewUser(String key, ChatRoomMessage message, String account) {
        // The value must be a Boolean. A missing map or key gives false.
        Map<String, Object> map = getExtension(message, account);
        if(map == null)
            return false;
        else
        {
            if (map != null && map.get(key) != null) {
                return (boolean) map.get(key);
            }
        }
        return false;
    }

    /**
     * 获取用于用户标签
     */
    public static List<String> getUserTagList(ChatRoomMessage message){
        // Returns the stored list without checking its element type, or null when the map or key
        // is missing.
        Map<String, Object> map = getExtension(message, getAccount(message));
        if(map == null) {
            return null;
        } else {
            if (map != null && map.get(UserInfo.USER_TAG_LIST) != null) {
                return (List<String>)map.get(UserInfo.USER_TAG_LIST);
            }
        }
        return null;
    }


    /**
     * 获取用于是否是新用户
     */
    public static boolean getIsNewUser(String key, ChatRoomMessage message) {
        // Same as the account overload, with the account taken from the message and getAccount's
        // exceptions not caught.
        Map<String, Object> map = getExtension(message, getAccount(message));
        if(map == null)
            return false;
        else
        {
            if (map != null && map.get(key) != null) {
                return (boolean) map.get(key);
            }
        }
        return false;
    }

    /**
     * 获取用于用户性别
     */
    public static int getGender(ChatRoomMessage message) {
        // Gender must be stored as an Integer; 0 is returned when it is missing.
        Map<String, Object> map = getExtension(message, getAccount(message));
        if(map == null)
            return 0;
        else
        {
            if (map != null && map.get(UserInfo.GENDER) != null) {
                return (int) map.get(UserInfo.GENDER);
            }
        }
        return 0;
    }

    /**
     * Like the message overloads of getLevel, but with the account given by the caller instead of
     * found from the message.
     */
    public static String getLevel(String key, ChatRoomMessage message, String account) {
        Map<String, Object> map = getExtension(message, account);
        if(map == null) return "";
        if(map.get(key) == null) return "";
        else
            return map.get(key).toString();
    }

    /**
     * Finds the account through getAccount first, so the message rules of that method apply here
     * too.
     */
    public static Map<String, Object> getExtension(ChatRoomMessage message) {
        return getExtension(message, getAccount(message));
    }

    /**
     * Looks for the account's map in the local extension, then the remote extension, then the
     * sender extension of the chat-room extension. The first non-null wins, so a local entry hides
     * a remote one. A non-Map value makes the cast throw.
     */
    private static Map<String, Object> getExtension(ChatRoomMessage message, String account) {
        Object object = null;

        if(message.getLocalExtension() != null && message.getLocalExtension().get(account) != null)
        {
            object = message.getLocalExtension().get(account);
        }

        // The remote extension is read only when the local one had nothing under this account.
        if (object == null
                && message.getRemoteExtension() != null
                && message.getRemoteExtension().get(account) != null) {
            object = message.getRemoteExtension().get(account);
        }

        if (object == null
                && message.getChatRoomMessageExtension() != null
                && message.getChatRoomMessageExtension().getSenderExtension() != null
                && message.getChatRoomMessageExtension().getSenderExtension().get(account) != null) {
            object = message.getChatRoomMessageExtension().getSenderExtension().get(account);
        }

        return object != null ? (Map<String, Object>) object: null;

    }
    /**
     * The map is looked up under the member's own account in its extension; null when any part is
     * missing.
     */
    private static Map<String, Object> getExtension(ChatRoomMember message) {
        Map<String, Object> map = null;
        if (message != null && !TextUtils.isEmpty(message.getAccount()) && message.getExtension() != null) {
            Object extension = message.getExtension().get(message.getAccount());
            if (extension != null) {
                map = (Map<String, Object>) extension;
            }
        }

        return map;
    }

    /**
     * Decodes on the calling thread. Local names become png paths; everything else except web
     * addresses becomes "". Any path that cannot be opened as a file is caught, which leaves the
     * bitmap null, and a BitmapDrawable is still returned. Returns null only when the resource
     * folder or input is empty.
     */
    public static Drawable getDrawable(Context context, String resurl) {

        String path = NobleDataManager.get().getResourcePath();
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(resurl)) {
            return null;
        }

        int mode = getResourceType(resurl);
        if (mode == 1) {
            resurl = path + File.separator + resurl + ".png";
        } else if (mode != 2) {
            resurl = "";
        }

        Bitmap bitmap = null;
        try {
            // FileNotFoundException is caught here, but the drawable is built either way, with or
            // without a bitmap.
            bitmap = decodeFile(resurl);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The stream is closed in finally even when decoding throws, and close errors are ignored.
     * BitmapFactory.decodeStream returns null for data it cannot decode.
     */
    private static Bitmap decodeFile(String file) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 拿等级的文件中的名字
     */

    public static String getNobleName(int level){
        // Returns the record's name, or "" when the level has no right record.
        NobleRight record = NobleDataManager.get().getNobleRight(level);
        if (record == null){
            return "";
        }
        return record.getName();
    }

    /**
     * An empty string gives ""; a non-numeric level throws NumberFormatException from
     * Integer.valueOf.
     */
    public static String getNobleName(String level){
        if (TextUtils.isEmpty(level)){
            return "";
        }
        NobleRight record;
        record = NobleDataManager.get().getNobleRight(Integer.valueOf(level));
        if (record == null){
            return "";
        }
        return record.getName();
    }

    /**
     * 贵族有效期
     */
    public static int getNobleExpire(long noblePeriodEnd) {
        // Counts whole days left, rounded up, and gives 0 once the end time has passed. For
        // example, 36 hours left is 1.5 days, which rounds up to 2.
        long now = System.currentTimeMillis();
        if (now > noblePeriodEnd) {
            return 0;
        }
        // The divisor is a float (86,400,000), so the division happens in floating point before
        // ceil; the result is cast to int.
        return (int) Math.ceil((noblePeriodEnd - now)/(24 * 3600 * 1000f));
    }

    //********************************* 以下是本地校验贵族权益 ********************************************************************

    // 判断是否可以踢出麦位
    public static boolean canKickMicroOrNot(int level){
        // Kicking is allowed unless the level has a right record with isPrevent set; an unknown
        // level allows it.
        NobleRight nobleRight =  NobleDataManager.get().getNobleRight(level);
        if(nobleRight == null)
            return true;
        if (nobleRight.isPrevent())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    // 判断是否可以踢出麦位
    public static boolean canKickMicroOrNot(String level){
        // An empty level allows kicking; non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(level)){return true;}
        NobleRight nobleRight;
        nobleRight = NobleDataManager.get().getNobleRight(Integer.valueOf(level));
        if(nobleRight == null)
            return true;
        if (nobleRight.isPrevent())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    // 判断是否需要显示开播特效
    public static boolean needShowSvgaOpenEffect(int level){
        // Only the first configured open effect counts, matched by a case-insensitive ".svga"
        // suffix.
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null) {
            return false;
        }
        List<String> openEffect = config.getOpenEffect();
        if(CollectionUtils.isEmpty(openEffect)) {
            return false;
        }
        return openEffect.get(0).toLowerCase().endsWith(".svga");
    }

    // 判断是否可以显示麦位光环
    public static boolean canShowHaloOrNot(ChatRoomMember member){
        // Gives false for a null member or an empty account before the level is read.
        if (member == null){
            return false;
        }
        String account = member.getAccount();
        if (TextUtils.isEmpty(account)){
            return false;
        }
        // The level is read from the member's extension.
        return canShowHaloOrNot(getLevel(member));
    }

    // 判断是否可以显示麦位光环,入参是等级
    public static boolean canShowHaloOrNot(int level){
        // Needs a positive level and a right record with isMicHalo set.
        if (level <= 0) {
            return false;
        }
        NobleRight nobleRight;
        nobleRight = NobleDataManager.get().getNobleRight(level);
        if(nobleRight == null) return false;
        return nobleRight.isMicHalo();
    }

    // 判断是否可以显示进房欢迎词
    public static boolean canShowEnterRoomWelcome(String level){
        // An empty string gives false; otherwise it parses with Integer.valueOf, which throws on
        // non-numeric text.
        if (TextUtils.isEmpty(level)){return false;}
        return canShowEnterRoomWelcome(Integer.valueOf(level));
    }

    // 判断是否可以显示进房欢迎词
    public static boolean canShowEnterRoomWelcome(int level){
        // Needs a positive level and a right record with isEnterNotice set.
        if (level <= 0) {
            return false;
        }
        NobleRight nobleRight;
        nobleRight = NobleDataManager.get().getNobleRight(level);
        if(nobleRight == null) return false;
        return nobleRight.isEnterNotice();
    }

    /**
     * 获取对应 等级的推荐标签
     */
    public static String getEmperorRecommendTag(int level) {

        // Returns the first recommend tag of the level, or "" when there is no config or the list
        // is empty.
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null) return "";
        List<String> recommend = config.getRecommend();
        if(CollectionUtils.isEmpty(recommend)) return "";
        return recommend.get(0);
    }
}
