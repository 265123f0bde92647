/*
 * Plays magic-gift effects over the room's mic seats: for each received magic it flies an SVGA
 * icon along a curved path from the sender's seat to the target's seat, and it queues at most one
 * explode effect on a separate MagicAnimator. Icon views come from an SvgaViewPool bound to the
 * container; a borrowed view goes back either through SvgaRecycleCallback when its single loop
 * ends, or through stopAndRecycle on load failure, disabled effects or stopGiftsByMicPosition.
 * Each view is tagged with its target mic position so the effects on one seat can be stopped, and
 * release clears the explode queue and shuts the pool down.
 */
package com.priderex.duanhun.avroom.widget.gift.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.animation.magic.MagicAnimator;
import com.priderex.duanhun.avroom.widget.gift.BaseMicGiftHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.duanhun.utils.GiftLruCacheSingle;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 魔法表情控制器
 */
public class MagicGiftAnimator extends BaseMicGiftHelper {

    /**
     * Icon width and height in pixels, from 80dp; targetSize holds the same value and sets the
     * width of borrowed views.
     */
    private final int iconSize;
    private final int targetSize;
    private MagicAnimator effectController;
    public SvgaViewPool svgaPool;

    private Context context;
    private FrameLayout container;

    public MagicGiftAnimator(Context context, FrameLayout container, SVGAImageView svgaImageView) {
        this.context = context;
        this.container = container;
        int iconDp = 80;
        // At a density of 3, 80dp gives 240 pixels.
        iconSize = UIUtil.dip2px(context, iconDp);
        targetSize = iconSize;
        svgaPool = new SvgaViewPool(container);
        effectController = new MagicAnimator(svgaImageView);
    }

    public void playGifts(List<MagicReceivedInfo> magicReceivedInfoList) {
        if (!isGiftEffectEnabled()) {
            return;
        }
        if (magicReceivedInfoList == null || magicReceivedInfoList.size() == 0) {
            return;
        }
        // Only the first magic that needs an explode effect is queued; any later ones in the same
        // batch still fly but do not explode.
        boolean hasExplodeGift = false;
        MagicReceivedInfo explodeGift = null;
        for (MagicReceivedInfo magicReceivedInfo : magicReceivedInfoList) {
            // 爆炸礼物是否有播放的
            if (magicReceivedInfo.isNeedShowExplodeEffect()) {
                hasExplodeGift = true;
                explodeGift = magicReceivedInfo;
                break;
            }
        }

        // A magic whose target has no known seat point is skipped entirely.
        for (MagicReceivedInfo magicReceivedInfo : magicReceivedInfoList) {
            Point targetPoint = getMicPoint(magicReceivedInfo.getTargetUid());
            if (targetPoint == null) {
                // 获取不到麦位的坐标
                continue;
            }
            Point beginPoint = getMicPoint(magicReceivedInfo.getUid());
            if (beginPoint == null) {
                // 获取不到麦位的坐标，使用右下角代替
                beginPoint = new Point(container.getWidth() - targetSize,
                        container.getHeight() - UIUtil.dip2px(context, 50));
            }
            // The target's mic position is passed so the view can later be stopped with that seat.
            playFlyAnimation(beginPoint, targetPoint, magicReceivedInfo,
                    getMicPosition2(magicReceivedInfo.getTargetUid()));
        }
        // The explode effect is queued after all fly animations have started.
        if (hasExplodeGift) {
            effectController.enqueue(explodeGift);
        }
    }

    /**
     * 播放单人的礼物飞行动画
     */
    private void playFlyAnimation(@NonNull final Point beginPoint, @NonNull final Point targetPoint,
                                  MagicReceivedInfo magicReceivedInfo, int micPosition) {
        // Checked again here, since effects can be switched off between batches.
        if (!isGiftEffectEnabled()) {
            return;
        }
        // The view is placed at the begin point through its margins, so the flight path below is
        // relative to that point.
        final SVGAImageView svgaImageView = svgaPool.borrowView(beginPoint, targetSize, iconSize, micPosition);
        // 优先使用服务端传过来的数据，否则使用本地的数据
        String pathAnim = resolvePathAnim(magicReceivedInfo.getMagicId(),
                magicReceivedInfo.getPathAnim());
        // With no animation file there is nothing to show, so the view goes straight back to the
        // pool.
        if (TextUtils.isEmpty(pathAnim)) {
            svgaPool.recycleView(svgaImageView);
            return;
        }
        // Loading is asynchronous, so the callbacks check again whether effects are enabled and
        // the container is still attached before touching the view.
        GiftLruCacheSingle.getInstance().loadSVGA(pathAnim, new GiftLruCacheSingle.SvgaLoadCallback() {
            @Override
            public void onSuccess(SVGAVideoEntity svgaVideoEntity) {
                if (!isGiftEffectEnabled()) {
                    stopAndRecycle(svgaImageView);
                    return;
                }
                // When the container has left the window, the view is left as it is and not
                // recycled here.
                if (!container.isAttachedToWindow()) {
                    return;
                }

                SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                // 设置只播放一次
                svgaImageView.setLoops(1);
                svgaImageView.setImageDrawable(svgaDrawable);
                // 播放完成不能停在最后一帧，播放完成，就清空内容
                svgaImageView.setClearsAfterStop(true);
                svgaImageView.startAnimation();
                // 播放完成后回收控件
                svgaImageView.setCallback(new SvgaRecycleCallback(svgaImageView, svgaPool));
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (!container.isAttachedToWindow()) {
                    return;
                }
                stopAndRecycle(svgaImageView);
            }
        });

        // Explode gifts fly without jitter so they land exactly on the seat.
        final Path path = buildFlightPath(beginPoint, targetPoint, isExplodeGift(magicReceivedInfo));
        ValueAnimator valueAnimator;
        // The ObjectAnimator overload that moves two properties along a Path needs Lollipop, so
        // older devices sample the path by hand each frame.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            valueAnimator = ObjectAnimator.ofFloat(0, 1);
            final SVGAImageView finalSvgaImageView = svgaImageView;
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                float[] mCurrentPosition = new float[2];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    // Each frame measures the path again and maps the 0-to-1 fraction to a
                    // distance along its length.
                    PathMeasure mPathMeasure = new PathMeasure(path, false);
                    mPathMeasure.getPosTan(fraction * mPathMeasure.getLength(), mCurrentPosition, null);
                    finalSvgaImageView.setTranslationX(mCurrentPosition[0]);
                    finalSvgaImageView.setTranslationY(mCurrentPosition[1]);
                }
            });
        } else {
            valueAnimator = ObjectAnimator.ofFloat(svgaImageView, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        }
        // The one-second flight starts at once and runs whether or not the SVGA file has loaded
        // yet.
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    /**
     * 是否是爆炸类礼物
     */
    private boolean isExplodeGift(MagicReceivedInfo magicReceivedInfo) {
        // The local MagicInfo's position wins; the received position is used only when no local
        // MagicInfo exists, and a value of 1 marks an explode gift.
        int magicId = magicReceivedInfo.getMagicId();
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return magicReceivedInfo.getPosition() == 1;
        }
        return magicInfo.getPosition() == 1;
    }

    /**
     * 提取礼物的动画文件路径
     */
    private String resolvePathAnim(int magicId, String path) {
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return "";
        }
        return magicInfo.getPathAnim();
    }

    /**
     * 这里根据开始点坐标和结束点坐标 进行 二阶贝塞尔曲线 移动
     */
    private Path buildFlightPath(@NonNull Point beginPoint, @NonNull Point targetPoint, boolean isExplodeGift) {
        // Example: begin (100,800) and target (500,300) give a move of (400,-500) and a control
        // point of (200, -550 - r) with r from 0 to 199, so the curve bows upward.
        int offsetLength = UIUtil.dip2px(context, 25); // 平移范围
        // 移动的距离
        Point point = new Point(targetPoint.x - beginPoint.x, targetPoint.y - beginPoint.y);

        // 控制点
        Point controlPoint1 = new Point(point.x / 2, -(beginPoint.y + targetPoint.y) / 2 - new Random().nextInt(200));
        final Path path = new Path();
        final float offsetX, offsetY;
        if (!isExplodeGift) {
            // Non-explode gifts land up to half of 25dp off the seat in each axis, so gifts to the
            // same seat do not stack exactly.
            offsetX = (new Random().nextFloat() - 0.5f) * offsetLength;
            offsetY = (new Random().nextFloat() - 0.5f) * offsetLength;
        } else {
            // 爆炸礼物固定位置
            offsetX = 0;
            offsetY = 0;
        }

        // 移动起始点为0,0 本质为做偏移量
        path.moveTo(0, 0);
        path.quadTo(controlPoint1.x, controlPoint1.y, point.x + offsetX, point.y + offsetY); // 二阶贝塞尔
        return path;
    }

    private void stopAndRecycle(SVGAImageView svgaImageView) {
        // Stops playback and clears the frame before handing the view back.
        svgaImageView.stopAnimation(true);
        svgaPool.recycleView(svgaImageView);
    }

    public void stopGiftsByMicPosition(int micPosition) {
        // Matches are collected first, because recycling can remove children from the container
        // and shift the indices being walked.
        List<SVGAImageView> list = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (!(child instanceof SVGAImageView)) {
                continue;
            }
            Object tag = child.getTag(R.id.tag_magic_svga_position);
            // Views whose tag is missing or not an Integer are ignored.
            if (tag instanceof Integer && (int)tag == micPosition) {
                list.add((SVGAImageView) child);
            }
        }
        for (SVGAImageView svgaImageView : list) {
            stopAndRecycle(svgaImageView);
        }
    }

    /**
     * Clears pending explode effects and shuts down the view pool.
     */
    public void release() {
        effectController.clear();
        svgaPool.shutdown();
    }
}
