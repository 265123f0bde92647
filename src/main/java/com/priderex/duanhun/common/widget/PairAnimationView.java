/*
 * Builds a pair animation as a RelativeLayout: a 70dp SVGA view in the middle, two 50dp images
 * tilted in the top corners and one 50dp image at the bottom centre. showPair hides the three
 * images and plays the bundled pair.svga asset once. When the animation ends, it fills the images
 * from the attachment's three numbers, or with the number 0 image when the attachment belongs to
 * another user. Numbers 1 to 6 map to their own drawables and any other number to pair_0. scaleIn
 * and scaleOut grow or shrink a given view through one shared AnimatorSet field, and clearImages
 * resets the views without playing anything.
 */
package com.priderex.duanhun.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.callback.AnimationCallback;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.FaceAttachment;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class PairAnimationView extends RelativeLayout {

    /**
     * leftImage and rightImage sit in the top corners and centerImage at the bottom; all three
     * start visible but empty.
     */
    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView centerImage;
    /**
     * Sizes in pixels, converted from dp in init before any child view is created, since the add
     * methods read them.
     */
    private int topMargin;
    private int imageWidth;
    private int imageHeight;
    private int padding;

    private Context context;
    /**
     * Shared by scaleIn and scaleOut; both end the current set before changing it, so a running
     * scale jumps to its end values first.
     */
    private AnimatorSet animatorSet;

    // svga动画View
    private SVGAImageView svgaImage;
    /**
     * Created once in init and reused by every showPair call.
     */
    private SVGAParser svgaParser;
    private int svgaWidth;
    private int svgaHeight;


    public PairAnimationView(Context context){
        super(context);
        // Kept for creating the child views and loading the pair drawables.
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The dp conversions must run before addSvgaView and addImageViews, which size their views
        // from these fields. The SVGA view is added first, so the later images draw above it.
        svgaHeight = DensityUtil.dip2px( context.getApplicationContext(),70);
        svgaWidth = DensityUtil.dip2px( context.getApplicationContext(),70);
        imageWidth = DensityUtil.dip2px( context.getApplicationContext(),50);
        imageHeight = DensityUtil.dip2px(context.getApplicationContext() ,50);
        topMargin = DensityUtil.dip2px( context.getApplicationContext(),5);
        padding = DensityUtil.dip2px(context.getApplicationContext(),8);
        svgaParser = new SVGAParser(context);
        animatorSet = new AnimatorSet();
        addSvgaView();
        addImageViews();
    }

    /**
     * 设置pairImage图片
     * @param leftNum   左边图片的编号
     * @param rightNum  右边图片的编号
     * @param centerNum 中间图片的编号
     */
    public void setPairImages(int leftNum, int rightNum, int centerNum) {
        // setPairImage also makes each image visible, so this is what shows the images again after
        // showPair or clearImages hid them.
        setPairImage(leftImage, leftNum);
        setPairImage(rightImage, rightNum);
        setPairImage(centerImage, centerNum);
    }

    /**
     * 添加svgaView
     */
    private void addSvgaView() {
        svgaImage = new SVGAImageView(context);
        LayoutParams svgaParams = new LayoutParams(svgaWidth, svgaHeight);
        // Centred in the parent, so it sits between the three images placed around it.
        svgaParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        svgaImage.setLayoutParams(svgaParams);
        addView(svgaImage);
    }

    /**
     * 添加三个显示表情的ImageView
     */
    private void addImageViews() {
        //左边ImageView
        leftImage = new ImageView(context);
        // Tilted 48 degrees anticlockwise; the right image uses the mirrored angle.
        leftImage.setRotation(-48);
        LayoutParams leftLayoutParams = new LayoutParams(imageWidth, imageHeight);
        leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
        leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, TRUE);
        leftLayoutParams.topMargin = topMargin;
        // Padding on the sides and bottom but not the top; the centre image instead pads its top
        // and not its bottom.
        leftImage.setPadding(padding, 0, padding, padding);
        leftImage.setLayoutParams(leftLayoutParams);
        addView(leftImage);

        //右边ImageView
        rightImage = new ImageView(context);
        rightImage.setRotation(48);
        LayoutParams rightLayoutParams = new LayoutParams(imageWidth, imageHeight);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, TRUE);
        rightImage.setPadding(padding, 0, padding, padding);
        rightLayoutParams.topMargin = topMargin;
        rightImage.setLayoutParams(rightLayoutParams);
        addView(rightImage);

        //中间ImageView
        centerImage = new ImageView(context);
        LayoutParams centerLayoutParams = new LayoutParams(imageWidth, imageHeight);
        centerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE);
        centerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
        centerLayoutParams.topMargin = topMargin;
        centerImage.setPadding(padding, padding, padding, 0);
        centerImage.setLayoutParams(centerLayoutParams);
        addView(centerImage);
    }

    /**
     * 清除图片
     */
    public void clearImages() {
        // The SVGA view is cleared only while it is playing; the three images are always emptied
        // and hidden.
        if (svgaImage != null && svgaImage.isAnimating()) {
            svgaImage.setImageDrawable(null);
            svgaImage.stopAnimation();
        }
        leftImage.setImageDrawable(null);
        rightImage.setImageDrawable(null);
        centerImage.setImageDrawable(null);

        centerImage.setVisibility(View.GONE);
        leftImage.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
    }
    /**
     * 显示pair表情动画
     * @param attachment 表情消息附件
     */
    public void showPair(FaceAttachment attachment) {

        // 清除原有表情图片
        leftImage.setImageDrawable(null);
        // Same reset as clearImages, but the SVGA view is left as is because it is about to get a
        // new drawable.
        rightImage.setImageDrawable(null);
        centerImage.setImageDrawable(null);
        leftImage.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
        centerImage.setVisibility(View.GONE);

        // 播放配对动画
        try {
            // The asset is parsed into a drawable that then starts playing; onError is empty, so
            // on a failed parse no drawable is set and nothing plays.
            svgaParser.parse("svga/pair.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    // A single loop, so the pair effect runs once per showPair.
                    svgaImage.setLoops(1);
                    svgaImage.setImageDrawable(drawable);
                    svgaImage.startAnimation();

                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            // Only the parse call is guarded; the end callback below is registered either way.
            e.printStackTrace();
        }

        // The images are filled only when the animation reports its end, so they appear after the
        // pair effect.
        svgaImage.setCallback(new AnimationCallback() {
            @Override
            public void onAnimationEnd() {
                // 当前用户
                if (attachment.getUid() == AuthModel.get().getCurrentUid()) {
                        // The current user's attachment shows its three numbers; for anyone else
                        // 0, 0, 0 shows the same pair_0 image three times.
                        setPairImages(attachment.getFirstNum(), attachment.getSecondNum(), attachment.getThirdNum());
                } else {
                    // 其他用户
                    setPairImages(0, 0, 0);
                }
            }
        });
    }
    /**
     *  显示图片
     * @param pairView 执行缩放的View
     */
    public void scaleIn(PairAnimationView pairView) {
        // pairView is the view that scales, which need not be this one. The new set runs for 10ms,
        // so the view appears almost at once.
        ObjectAnimator in1 = ObjectAnimator.ofFloat(pairView, "scaleY", 0, 1);
        ObjectAnimator in2 = ObjectAnimator.ofFloat(pairView, "scaleX", 0, 1);

        // The shared set is ended first, so a running scale finishes at its end values before a
        // fresh set takes the new pair.
        animatorSet.end();
        animatorSet = new AnimatorSet();
        animatorSet.play(in1).with(in2);
        animatorSet.setDuration(10);
        animatorSet.start();
    }

    /**
     *  隐藏图片
     * @param pairView 执行缩放的View
     */
    public void scaleOut(PairAnimationView pairView) {

        // The SVGA animation stops at once, before the delayed shrink.
        if (svgaImage != null && svgaImage.isAnimating()) {
            svgaImage.setImageDrawable(null);
            svgaImage.stopAnimation();
        }

        // The view first grows to 1.3 times its size and then shrinks to 0. With the 1000ms start
        // delay and AccelerateInterpolator, it stays shown for a second and then shrinks faster
        // and faster over the next second.
        ObjectAnimator out1 = ObjectAnimator.ofFloat(pairView, "scaleY", 1, 1.3f, 0);
        ObjectAnimator out2 = ObjectAnimator.ofFloat(pairView, "scaleX", 1, 1.3f, 0);
        // Here the set is ended and then reused rather than replaced, so these animators are added
        // to it.
        animatorSet.end();
        animatorSet.play(out1).with(out2);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setStartDelay(1000);
        animatorSet.start();

    }
    /**
     * 根据传过来的num获取相应的Drawable，然后显示
     * @param pairImage 显示图片的ImageView
     * @param num       图片编号
     */
    private void setPairImage(ImageView pairImage, int num) {
        // Made visible before the switch, so every branch shows an image.
        pairImage.setVisibility(View.VISIBLE);
        // Numbers 1 to 6 pick pair_1 to pair_6; 0, negatives and anything above 6 fall to pair_0.
        switch (num) {
            case 1:
                pairImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pair_1));
                break;
            case 2:
                pairImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pair_2));
                break;
            case 3:
                pairImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pair_3));
                break;
            case 4:
                pairImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pair_4));
                break;
            case 5:
                pairImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pair_5));
                break;
            case 6:
                pairImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pair_6));
                break;
            default:
                pairImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pair_0));
                break;
        }
    }
}
