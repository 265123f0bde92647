/*
 * Sends a decoration item to another user as a gift. It goes through a lazily created singleton,
 * and sendGoods routes the item to the model for its goods type. Each request reports its errors
 * through ErrorConsumer(true) and still passes them on to the subscriber. A null item, or a type
 * with no matching case, gets a Single that fails with "数据为空".
 */
package com.priderex.duanhun.decoration.viewmodel;

import com.priderex.duanhun.base.BaseViewModel;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.xchat_android_core.decoration.IGoods;
import com.priderex.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenModel;
import com.priderex.xchat_android_core.decoration.headwear.HeadwearModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class GoodsSendViewModel extends BaseViewModel {

    private static GoodsSendViewModel instance;

    public static GoodsSendViewModel getInstance() {
        if (instance == null) {
            // The lock is CarModel.class, not this class. The second null check stops two threads
            // that both saw null from creating two instances.
            synchronized (CarModel.class) {
                if (instance == null) {
                    instance = new GoodsSendViewModel();
                }
            }
        }
        return instance;
    }

    /**
     * The argument order differs by type. Car and float screen take (uid, goodsId), while headwear
     * and background take (goodsId, uid), so keep that order if you edit these calls.
     */
    public Single<String> sendGoods(IGoods item, String uid) {
        if (item != null) {
            switch (item.getGoodsType()) {
                case CAR:
                    return CarModel.get().sendCar(uid, item.getGoodsId())
                            .doOnError(new ErrorConsumer(true));
                case HEADWEAR:
                    return HeadwearModel.get().sendHeadWear(item.getGoodsId(), uid)
                            .doOnError(new ErrorConsumer(true));
                case BACKGROUND:
                    return BackgroundModel.get().sendBg(item.getGoodsId(), uid)
                            .doOnError(new ErrorConsumer(true));
                case FLOATSCREEN:
                    return FloatScreenModel.get().send(uid, item.getGoodsId())
                            .doOnError(new ErrorConsumer(true));
                default:
                    break;
            }
        }
        // This failure path has no ErrorConsumer, so only the subscriber sees the "数据为空" error.
        return Single.create(e -> {
            emitError(e);
        });
    }

    private static void emitError(SingleEmitter e) throws Exception {
        e.onError(new Throwable("数据为空"));
    }
}
