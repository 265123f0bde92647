/*
 * Builds the frame sequence that plays a dynamic face message: optional animation frames, then an
 * optional result frame, then an optional transparent tail. loadFaceDrawable wraps
 * buildFaceDrawable in a Single that builds on the RxJava io scheduler and delivers on the Android
 * main thread. This split matters because each frame drawable used here fetches its bitmaps with
 * blocking Glide calls in its constructor. Face metadata is looked up in DynamicFaceModel by the
 * message's face id. The message's result indexes pick the result images, and the face's display
 * type picks the drawable class that lays them out.
 */
package com.priderex.duanhun.ui.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;

import com.priderex.xchat_android_core.room.face.DynamicFaceModel;
import com.priderex.xchat_android_core.room.face.FaceInfo;
import com.priderex.xchat_android_core.room.face.FaceReceiveInfo;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

public class FaceDrawableLoader {

    /**
     * 加载一个AnimationDrawable
     *
     * @param faceReceiveInfo 动态表情消息对象
     * @param context         Android Context
     * @param width           动画定义宽
     * @param height          动画定义高
     * @param needAnima       是否需要展示动画帧
     * @param needResult      是否展示结果帧
     * @param needTail        是否追加透明尾帧
     * @return 该动画组成的drawable
     */
    public static Single<AnimationDrawable> loadFaceDrawable(final FaceReceiveInfo faceReceiveInfo,
                                                        final Context context,
                                                        final int width,
                                                        final int height,
                                                        final boolean needAnima,
                                                        final boolean needResult,
                                                        final boolean needTail) {
        // Building runs on the io scheduler because every frame constructor blocks on image
        // loading; the finished drawable arrives on the main thread, ready to attach to a view.
        return Single.create((SingleOnSubscribe<AnimationDrawable>) emitter ->
                buildFaceDrawable(faceReceiveInfo, needAnima, context, width, height, needResult, needTail, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Appends frames to one AnimationDrawable in a fixed order: animation, then result, then tail.
     * Every path that returns normally calls the emitter exactly once, with either onSuccess or
     * onError.
     */
    private static void buildFaceDrawable(
            FaceReceiveInfo faceReceiveInfo,
            boolean needAnima,
            Context context,
            int width, int height,
            boolean needResult,
            boolean needTail,
            SingleEmitter<AnimationDrawable> emitter) throws Exception {
        AnimationDrawable animationDrawable = new AnimationDrawable();

        //生成动图
        FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());
        // An id unknown to DynamicFaceModel fails the Single before any frame is built.
        if (faceInfo == null) {
            emitter.onError(new Throwable("no face"));
            return;
        }
        int startIndex = faceInfo.getAnimationIndexStart();
        int endIndex = faceInfo.getAnimationIndexEnd();
        // This is the per-frame time. For example, a duration of 1100 over indexes 0..10 gives 100
        // ms. The loop below is inclusive, so one pass holds end - start + 1 frames.
        int interval = (int) ((0f + faceInfo.getAnimationDuration()) / (endIndex - startIndex + 1));
        int repeat = faceInfo.getRepeatCount();
        if (needAnima) {
            SingleFaceDrawable animationPre;
            // The whole index range is added once per repeat while the counter counts down, so a
            // repeat count of zero or less adds no animation frames even when needAnima is set.
            // For example, repeat 2 over indexes 0..10 adds 22 frames, all with the same interval.
            for (; repeat > 0; repeat--) {
                for (int i = startIndex; i <= endIndex; i++) {
                    animationPre = new SingleFaceDrawable(context, faceInfo.getFacePath(i), width, height);
                    animationDrawable.addFrame(animationPre, interval);
                }
            }

        }
        // With no result frames, the sequence ends here with one 10 ms transparent frame and
        // succeeds, whatever needResult and needTail say.
        if (faceInfo.getResultCount() <= 0) {
            ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
            animationDrawable.addFrame(drawable, 10);
            emitter.onSuccess(animationDrawable);
            return;
        }
        //生成结果帧
        List<Integer> resultList = faceReceiveInfo.getResultIndexes();
        // However many images the result combines, it is one frame held for this duration.
        int resultInterval = faceInfo.getResultDuration();
        if (needResult) {
            List<String> resources = new ArrayList<>();
            for (int i = 0; i < resultList.size(); i++) {
                resources.add(faceInfo.getFacePath(resultList.get(i)));
            }
            int displayType = faceInfo.getDisplayType();
            // Display type 0, or a single result image, shows only the first path; types 1, 2 and
            // 3 combine every result image into one width by height frame.
            if (displayType == 0 || resources.size() == 1) {
                SingleFaceDrawable drawable = new SingleFaceDrawable(context, resources.get(0), width, height);
                animationDrawable.addFrame(drawable, resultInterval);
            } else if (displayType == 1) {
                MultiFaceDrawable multiFaceDrawable = new MultiFaceDrawable(context, resources, width, height);
                multiFaceDrawable.setBounds(0, 0, width, height);
                animationDrawable.addFrame(multiFaceDrawable, resultInterval);
            } else if (displayType == 2) {
                AvatarStackDrawable avatarStackDrawable = new AvatarStackDrawable(context, resources, width, height);
                avatarStackDrawable.setBounds(0, 0, width, height);
                animationDrawable.addFrame(avatarStackDrawable, resultInterval);
            } else if (displayType == 3) {
                // The grid uses the first animation frame's image as its background.
                String backgroundPath = faceInfo.getFacePath(startIndex);
                GridFaceDrawable gridFaceDrawable = new GridFaceDrawable(context, backgroundPath, resources, width, height);
                gridFaceDrawable.setBounds(0, 0, width, height);
                animationDrawable.addFrame(gridFaceDrawable, resultInterval);
            } else {
                // Any other display type fails the Single, and the frames already added are
                // dropped.
                emitter.onError(new Throwable("未知类型,不显示动画"));
                return;
            }
        }
        if (needTail) {
            new ColorDrawable(Color.TRANSPARENT).setBounds(0, 0, width, height);
            animationDrawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
        }
        emitter.onSuccess(animationDrawable);
    }

}
