/*
 * A FrameLayout that drops one prize image per prize into itself, half a second apart. Each image
 * flies toward the centre of a view given to setEndView. showPrizes filters the prizes and
 * schedules the emissions. Each image URL is loaded by Glide into a PrizeImageTarget, which calls
 * addPrizeImage to add, animate and later remove a new ImageView. Subscriptions go into a
 * CompositeDisposable, which is cleared when the view is detached, so pending emissions stop.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PrizeCover extends FrameLayout {

    private Context context;
    /**
     * Centre of the end view in its parent's coordinates. It stays 0 until the runnable posted by
     * setEndView has run.
     */
    private int endX;
    private int endY;
    /**
     * Glide resizes every prize bitmap to a 50 dp square.
     */
    private int coverSize = ScreenUtil.dip2px(50);

    private Random random;

    public PrizeCover(Context context) {
        this(context, null);
    }

    public PrizeCover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        random = new Random();
    }

    /**
     * Only the most recent subscription is held here; cancelling all of them goes through
     * compositeDisposable.
     */
    private Disposable disposable;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing disposes every pending interval, so no image is added once the layout has left
        // the window.
        compositeDisposable.clear();
    }

    public void showPrizes(List<PrizeInfo> prizeInfoList) {
        if (CollectionUtils.isEmpty(prizeInfoList)) {
            return;
        }
        // Prizes whose type description contains this text are removed from the caller's own list,
        // so that list must support removal.
        Iterator<PrizeInfo> iterator = prizeInfoList.iterator();
        // The array is sized for the whole list, but only its first i slots are filled, and only
        // those are read below.
        PrizeInfo[] prizeInfoArray = new PrizeInfo[prizeInfoList.size()];
        int i = 0;
        while (iterator.hasNext()) {
            PrizeInfo prizeInfo = iterator.next();
            String prizeTypeDesc = prizeInfo.getPrizeTypeDesc();
            if (prizeTypeDesc.contains("全麦礼物")) {
                iterator.remove();
                continue;
            }
            prizeInfoArray[i] = prizeInfo;
            i++;
        }
        // intervalRange emits 0 to i-1, with the first at once and then every 500 ms. Three prizes
        // appear at 0, 500 and 1000 ms, and with i equal to 0 nothing is emitted.
        disposable = Flowable.intervalRange(0, i, 0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(num -> {
                    // num is always below i, so a null slot left by a removed prize is never read.
                    PrizeInfo prizeInfo = prizeInfoArray[num.intValue()];
                    return Flowable.just(prizeInfo.getPrizeImgUrl());
                })
                .filter(imageUrl -> !TextUtils.isEmpty(imageUrl))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageUrl -> {
                    // The load runs on the main thread because it ends in adding views to this
                    // layout.
                    loadPrizeImage(imageUrl);
                });
        compositeDisposable.add(disposable);
    }

    /**
     * A fresh target is made for each URL, so concurrent loads do not cancel one another in Glide.
     */
    private void loadPrizeImage(String imageUrl) throws Exception {
        PrizeImageTarget imageTarget = new PrizeImageTarget();
        GlideApp.with(context)
                .asBitmap()
                .override(coverSize)
                .load(imageUrl)
                .error(R.drawable.icon_gold)
                .placeholder(R.drawable.icon_gold)
                .into(imageTarget);
    }

    class PrizeImageTarget extends SimpleTarget<Bitmap> {

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            showBitmap(resource, transition);
        }

        public void showBitmap(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
            addPrizeImage(resource);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // A failed load adds the default head image, not the errorDrawable Glide passes in.
            addPrizeImage(null);
        }
    }

    private void addPrizeImage(@Nullable Bitmap bitmap) {
        ImageView iconImage = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = ScreenUtil.dip2px(100);
        iconImage.setLayoutParams(layoutParams);
        if (null == bitmap) {
            iconImage.setImageResource(R.drawable.default_user_head);
        } else {
            iconImage.setImageBitmap(bitmap);
        }
        addView(iconImage);

        // These locals hide the fields. The new image has not been laid out yet, so
        // iconImage.getHeight() is 0 here and middleY equals half of the field endY.
        int endX = getWidth() / 2;
        int endY = iconImage.getHeight() / 2;
        float middleY = (this.endY - endY) / 2.0F;
        int middleX;
        // middleX is a random offset in the range from -width/4 up to width/4; with a width of 800
        // it lies from -200 to 199. A layout narrower than 2 px gives nextInt a bound of 0, which
        // throws.
        middleX = random.nextInt(getWidth() / 2) - getWidth() / 4;

        Keyframe kf0 = Keyframe.ofFloat(0, 0);
        // The image starts centred horizontally and reaches the random offset at 80% of the run.
        // It ends at the field endX minus half this layout's width, which puts its centre on the
        // end view's x.
        Keyframe kf1 = Keyframe.ofFloat(.8f, middleX);
        kf1.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kf2 = Keyframe.ofFloat(1, this.endX - endX);
        kf2.setInterpolator(new AccelerateDecelerateInterpolator());
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("translationX", kf0, kf1, kf2);

        Keyframe kfy0 = Keyframe.ofFloat(0, 0);
        // The vertical move finishes at 80% and then holds. With an end view centred at y 600, the
        // image drops 300 px below its 100 dp top margin.
        Keyframe kfy1 = Keyframe.ofFloat(.8f, middleY);
        kfy1.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kfy2 = Keyframe.ofFloat(1, middleY);
        kfy2.setInterpolator(new AccelerateDecelerateInterpolator());
        PropertyValuesHolder pvhy = PropertyValuesHolder.ofKeyframe("translationY", kfy0, kfy1, kfy2);
        // Scale steps from 0.2 up to full size at 80% of the 1500 ms, which is 1200 ms, then
        // shrinks back to 0.2 by the end.
        PropertyValuesHolder pvy0 = PropertyValuesHolder.ofKeyframe("scaleX", Keyframe.ofFloat(0,.2f), Keyframe.ofFloat(.2f,.4f),Keyframe.ofFloat(.4f,.6f), Keyframe.ofFloat(.6f,.8f), Keyframe.ofFloat(.8f,1f), Keyframe.ofFloat(1,.2f));
        PropertyValuesHolder pvy1 = PropertyValuesHolder.ofKeyframe("scaleY", Keyframe.ofFloat(0,.2f), Keyframe.ofFloat(.2f,.4f),Keyframe.ofFloat(.4f,.6f), Keyframe.ofFloat(.6f,.8f), Keyframe.ofFloat(.8f,1f), Keyframe.ofFloat(1,.2f));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(iconImage, pvy0, pvy1, pvhy, pvhX);

        objectAnimator.setDuration(1500);
        objectAnimator.start();

        // Each image removes itself when its animation ends, so images do not build up across
        // calls.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) iconImage.getParent()).removeView(iconImage);
            }
        });
    }

    public void setEndView(View view) {
        // Posting waits until the view has been laid out, so getWidth and getHeight are no longer
        // 0 when the centre is read.
        view.post(() -> updateEndPosition(view));
    }

    private void updateEndPosition(View view) {
        // getX and getY include any translation and are relative to the view's own parent.
        endX = (int) (view.getX() + view.getWidth() / 2);
        endY = (int) (view.getY() + view.getHeight() / 2);
    }

}
