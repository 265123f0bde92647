/*
 * Fetches paged bill and earnings histories for the signed-in user and delivers each result on the
 * Android main thread. A Retrofit interface describes the endpoints. The public methods read the
 * current uid from AuthModel, and for the shared bill endpoint the login ticket as well. They turn
 * every argument into a query string and pick a BillType code. Replies from the shared bill
 * endpoint are re-parsed by Gson into a list-specific result class, the noble list is unwrapped by
 * RxHelper, and the rest come back as the server sent them.
 */
package com.priderex.xchat_android_core.bills;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bills.bean.BillType;
import com.priderex.xchat_android_core.bills.bean.EarningsRecordInfo;
import com.priderex.xchat_android_core.bills.bean.NobleBillListInfo;
import com.priderex.xchat_android_core.bills.result.ChargeResult;
import com.priderex.xchat_android_core.bills.result.ExpendResult;
import com.priderex.xchat_android_core.bills.result.IncomedResult;
import com.priderex.xchat_android_core.bills.result.RedBagResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class BillModel extends BaseModel {

    /**
     * Built once when the instance is constructed; since get() hands out a single instance, every
     * caller in the app shares this proxy.
     */
    private final Api api = RxNet.create(Api.class);

    /**
     * Every caller receives the one instance held by Helper.
     */
    public static BillModel get() {
        return Helper.INSTANCE;
    }


    /**
     * Paths beginning with "/" resolve from the host root and drop any path in the base URL, while
     * noble/record/get is appended to the base URL's path, following Retrofit's URL rules.
     */
    interface Api {
        @GET("noble/record/get")
        Single<ServiceResult<NobleBillListInfo>> loadNobleBillRecords(@Query("uid") long uid,
                                                                 @Query("date") long date,
                                                                 @Query("pageNo") int pageNo
                                                                 );
        /**
         * Every query value here is a String, so the caller converts numbers before the request is
         * built.
         */
        @GET("/roomOwner/getEarningsRecord")
        Single<ServiceResult<EarningsRecordInfo>>getEarningsRecord(@Query("uid")String uid,
                                                              @Query("pageNo")String pageNo,
                                                              @Query("pageSize")String pageSize,
                                                              @Query("date")String date);

        /**
         * One endpoint serves the gift income and expense, charge, withdraw, chat, magic gift and
         * BLEND lists, told apart by the type parameter; data is left as a JsonElement so each
         * caller picks its own result class.
         */
        @GET("/billrecord/get")
        Single<ServiceResult<JsonElement>> getBillRecord(@Query("uid")String uid,
                                          @Query("ticket")String ticket,
                                          @Query("pageNo")String pageNo,
                                          @Query("pageSize")String pageSize,
                                          @Query("date")String date,
                                          @Query("type")String type);


        /**
         * Both packet endpoints are typed to RedBagResult directly, so no Gson re-parse or
         * unwrapping happens for them.
         */
        @GET("/packetrecord/get")
        Single<RedBagResult> getPacketRecord(@Query("uid")String uid,
                                             @Query("pageNo")String pageNo,
                                             @Query("pageSize")String pageSize,
                                             @Query("date")String date);

        @GET("/packetrecord/deposit")
        Single<RedBagResult> getWithdrawRedBills(@Query("uid")String uid,
                                                 @Query("pageNo")String pageNo,
                                                 @Query("pageSize")String pageSize,
                                                 @Query("date")String date);

    }
    /**
     * Lets a caller ask for any uid's noble records; handleBeanData turns the ServiceResult
     * wrapper into the bare NobleBillListInfo, and unsubscribeOn moves disposal of the request
     * onto an io thread instead of the thread that disposes.
     */
    public Single<NobleBillListInfo> loadNobleBillRecords(long uid, long date, int pageNo ){
        return api.loadNobleBillRecords(uid,
                date,
                pageNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(RxHelper.handleBeanData())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
    /**
     * The current uid is read when this method is called, not when the Single is subscribed, so a
     * Single built before an account switch still queries the earlier uid.
     */
    public Single<NobleBillListInfo> loadNobleBillRecords(long date, int pageNo ){
        return api.loadNobleBillRecords(AuthModel.get().getCurrentUid(),
                date,
                pageNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(RxHelper.handleBeanData())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 积分收益记录
     */
    public Single<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long date) {
        // Example: getGiftIncomeBills(2, 20, date) sends pageNo="2", pageSize="20", date as its
        // decimal digits and type="2" (GIFT_INCOME_RECORDS), together with the current uid and
        // ticket.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.GIFT_INCOME_RECORDS))
                .flatMap((Function<ServiceResult, Single<IncomedResult>>) result -> {
                    // The whole response object goes through Gson, not only its data: first to a
                    // String, then back into IncomedResult. Nothing is unwrapped, so callers
                    // handle status themselves.
                    String jsonString = new Gson().toJson(result);
                    return Single.just(new Gson().fromJson(jsonString, IncomedResult.class));

                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 收益消费记录
     */
    public Single<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long date) {
        // Same request shape as getGiftIncomeBills but with type GIFT_EXPEND_RECORDS (1), and the
        // reply is read into ExpendResult instead of IncomedResult.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.GIFT_EXPEND_RECORDS))
                .flatMap((Function<ServiceResult, Single<ExpendResult>>) result -> {
                    // A Gson exception thrown inside this function becomes onError on the returned
                    // Single, delivered on the main thread like a normal result.
                    String jsonString = new Gson().toJson(result);
                    return Single.just(new Gson().fromJson(jsonString, ExpendResult.class));

                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 提现记录
     */
    public Single<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long date) {
        // Withdraw rows (type 4) are read with the same IncomedResult class as gift income, so any
        // fields IncomedResult does not declare are ignored by Gson.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.WITHDRAW_RECORDS))
                .flatMap((Function<ServiceResult, Single<IncomedResult>>) result -> {
                    // The Gson round trip sits upstream of observeOn, so it runs off the main
                    // thread and only the parsed object is handed over.
                    String jsonString = new Gson().toJson(result);
                    return Single.just(new Gson().fromJson(jsonString, IncomedResult.class));

                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 魔法礼物消费
     */
    public Single<IncomedResult> getMagicGiftConsumption(int pageNo, int pageSize, long date) {
        // Magic gift consumption and getMagicGiftIncome both reuse IncomedResult; only the
        // BillType code differs between the two requests.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.MAGIC_GIFT_CONSUMPTION))
                .flatMap((Function<ServiceResult, Single<IncomedResult>>) result -> {
                    String jsonString = new Gson().toJson(result);
                    // JSON fields with no match in IncomedResult are skipped, and class fields
                    // absent from the JSON stay unset instead of causing an error.
                    return Single.just(new Gson().fromJson(jsonString, IncomedResult.class));

                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 魔法礼物收益
     */
    public Single<IncomedResult> getMagicGiftIncome(int pageNo, int pageSize, long date) {
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.MAGIC_GIFT_INCOME))
                .flatMap((Function<ServiceResult, Single<IncomedResult>>) result -> {
                    String jsonString = new Gson().toJson(result);
                    return Single.just(new Gson().fromJson(jsonString, IncomedResult.class));

                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 红包提现记录
     */
    public Single<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long date) {
        // Unlike the bill-record methods, the packet endpoints take no ticket and return the
        // server's RedBagResult untouched, so callers check its status themselves.
        return api.getWithdrawRedBills(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date)
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 游戏收益记录列表
     */
    public Single<IncomedResult> getChatBills(int pageNo, int pageSize, long date) {
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.CHAT_RECORDS))
                .flatMap((Function<ServiceResult, Single<IncomedResult>>) result -> {
                    String jsonString = new Gson().toJson(result);
                    return Single.just(new Gson().fromJson(jsonString, IncomedResult.class));

                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 充值记录
     */
    public Single<ChargeResult> getChargeBills(int pageNo, int pageSize, long date) {
        // Charge history (type 3) and getBlendBills both parse into ChargeResult.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.CHARGE_RECORDS))
                .flatMap((Function<ServiceResult, Single<ChargeResult>>) result -> {
                    String jsonString = new Gson().toJson(result);
                    return Single.just(new Gson().fromJson(jsonString, ChargeResult.class));

                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Asks the shared bill endpoint for BillType.BLEND (7) rows and reads them with ChargeResult,
     * the same class used for charge history.
     */
    public Single<ChargeResult> getBlendBills(int pageNo, int pageSize, long date) {
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.BLEND))
                .flatMap((Function<ServiceResult, Single<ChargeResult>>) result -> {
                    String jsonString = new Gson().toJson(result);
                    return Single.just(new Gson().fromJson(jsonString, ChargeResult.class));

                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
    /**
     * 收到红包
     */
    public Single<RedBagResult> getRedBagBills(int pageNo, int pageSize, long date) {
        // Received packets come from /packetrecord/get and withdrawn packets from
        // /packetrecord/deposit, with the same four query strings.
        return api.getPacketRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date)
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 积分收益记录
     */
    public Single<ServiceResult<EarningsRecordInfo>> getEarningsRecord(int pageNo, int pageSize, long date) {
        // Returns the raw ServiceResult wrapper with no RxHelper unwrapping and no Gson re-parse,
        // so the caller checks success and reads the data.
        return api.getEarningsRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date)
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * Holder idiom: INSTANCE is built the first time get() touches this class, and class
     * initialisation ensures that happens only once even when threads race.
     */
    private static final class Helper {
        public static final BillModel INSTANCE = new BillModel();
    }

}
