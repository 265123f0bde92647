package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.result.AttentionListResult;
import com.priderex.xchat_android_core.bean.response.result.FansListResult;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_core.user.bean.FansListInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.ac;
import io.reactivex.android.b.a;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

/**
 * 关注页面model
 */
public class AttentionModel extends BaseModel implements IAttentionModel {

    private static final String TAG = "AttentionModel";
    private final Api api = a_2.a(Api.class);

    /**
     * Holder idiom: the single instance is created on the first call to get(), and JVM class
     * initialisation makes that creation thread-safe.
     */
    public static AttentionModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final AttentionModel INSTANCE = new AttentionModel();
    }

    /**
     * Both endpoints take the same three String query values in different orders: pageSize before
     * pageNo here, pageNo before pageSize below. A swapped argument still compiles and sends wrong
     * paging.
     */
    interface Api {
        @f(a = "/fans/following")
        y<AttentionListResult> getAllFans(@t(a = "uid") String uid,
                                          @t(a = "pageSize") String pageSize,
                                          @t(a = "pageNo") String pageNo);

        @f(a = "/fans/fanslist")
        y<FansListResult> getFansList(@t(a = "uid") String uid,
                                      @t(a = "pageNo") String pageNo,
                                      @t(a = "pageSize") String pageSize);
    }

    @Override
    public y<List<AttentionInfo>> getAttentionList(long uid, int page, int size) {
        // Arguments follow getAllFans' order, so size is passed before page.
        return api.getAllFans(String.valueOf(uid), String.valueOf(size), String.valueOf(page))
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .a((h<AttentionListResult, ac<? extends List<AttentionInfo>>>)
                        result -> {
                            // A failed result becomes an error carrying the server message, so
                            // only successful data reaches subscribers.
                            if (result.isSuccess()) {
                                return y.a(result.getData());
                            } else {
                                return y.a(new Throwable(result.getMessage()));
                            }
                        });
    }

    @Override
    public y<FansListInfo> getFansList(long uid, int pageNo, int pageSize) {
        // Page number goes before size here, matching getFansList's parameter order.
        return api.getFansList(String.valueOf(uid), String.valueOf(pageNo), String.valueOf(pageSize))
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.e.a.b())
                .a(a.a());
    }
}
