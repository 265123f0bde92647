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
import com.priderex.xchat_android_library.b.a.a_2;
import com.google.gson.d;
import com.google.gson.j;

import io.reactivex.b.h;
import io.reactivex.y;

import retrofit2.b.f;
import retrofit2.b.t;

/**
 * Singleton over the bill endpoints. Every method reads the uid from AuthModel when it is called,
 * so switching accounts needs no reset here.
 */
public class BillModel extends BaseModel {

    private final Api api = a_2.a(Api.class);

    /**
     * Helper is only initialised when get() first touches it, and the JVM does that once, so
     * concurrent callers share one instance.
     */
    public static BillModel get() {
        return Helper.INSTANCE;
    }


    /**
     * The String-typed endpoints get their numbers through String.valueOf, so pageSize 20 is sent
     * as "20".
     */
    interface Api {
        @f(a = "noble/record/get")
        y<ServiceResult<NobleBillListInfo>> loadNobleBillRecords(@t(a = "uid") long uid,
                                                                 @t(a = "date") long date,
                                                                 @t(a = "pageNo") int pageNo
                                                                 );
        @f(a = "/roomOwner/getEarningsRecord")
        y<ServiceResult<EarningsRecordInfo>>getEarningsRecord(@t(a = "uid")String uid,
                                                              @t(a = "pageNo")String pageNo,
                                                              @t(a = "pageSize")String pageSize,
                                                              @t(a = "date")String date);

        /**
         * Several list methods share this endpoint and choose the record kind with type (see
         * BillType). The payload type is left generic, and each caller re-reads the response into
         * its own result class.
         */
        @f(a = "/billrecord/get")
        y<ServiceResult<j>> getBillRecord(@t(a = "uid")String uid,
                                          @t(a = "ticket")String ticket,
                                          @t(a = "pageNo")String pageNo,
                                          @t(a = "pageSize")String pageSize,
                                          @t(a = "date")String date,
                                          @t(a = "type")String type);


        @f(a = "/packetrecord/get")
        y<RedBagResult> getPacketRecord(@t(a = "uid")String uid,
                                             @t(a = "pageNo")String pageNo,
                                             @t(a = "pageSize")String pageSize,
                                             @t(a = "date")String date);

        @f(a = "/packetrecord/deposit")
        y<RedBagResult> getWithdrawRedBills(@t(a = "uid")String uid,
                                                 @t(a = "pageNo")String pageNo,
                                                 @t(a = "pageSize")String pageSize,
                                                 @t(a = "date")String date);

    }
    /**
     * Loads the records of the given uid. RxHelper.handleBeanData turns
     * ServiceResult<NobleBillListInfo> into a stream of NobleBillListInfo, so subscribers get the
     * data directly.
     */
    public y<NobleBillListInfo> loadNobleBillRecords(long uid, long date, int pageNo ){
        return api.loadNobleBillRecords(uid,
                date,
                pageNo)
                .b(io.reactivex.e.a.b())
                .c(io.reactivex.e.a.b())
                .a(RxHelper.handleBeanData())
                .a(io.reactivex.android.b.a.a());
    }
    /**
     * Same request as above, but for the logged-in user.
     */
    public y<NobleBillListInfo> loadNobleBillRecords(long date, int pageNo ){
        return api.loadNobleBillRecords(AuthModel.get().getCurrentUid(),
                date,
                pageNo)
                .b(io.reactivex.e.a.b())
                .c(io.reactivex.e.a.b())
                .a(RxHelper.handleBeanData())
                .a(io.reactivex.android.b.a.a());
    }

    /**
     * 积分收益记录
     */
    public y<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long date) {
        // Type 2 is the same value as BillType.GIFT_INCOME_RECORDS.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(2))
                .a((h<ServiceResult, y<IncomedResult>>) result -> {
                    // The whole response object goes through d, not only its data: first to a
                    // String, then back into IncomedResult. Nothing is unwrapped, so callers
                    // handle status themselves.
                    String jsonString = new d().a(result);
                    return y.a(new d().a(jsonString, IncomedResult.class));

                })
                .b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    /**
     * 收益消费记录
     */
    public y<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long date) {
        // Type 1 is the same value as BillType.GIFT_EXPEND_RECORDS.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(1))
                .a((h<ServiceResult, y<ExpendResult>>) result -> {
                    // Same string round trip as the income list, but the target class is
                    // ExpendResult.
                    String jsonString = new d().a(result);
                    return y.a(new d().a(jsonString, ExpendResult.class));

                })
                .b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    /**
     * 提现记录
     */
    public y<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long date) {
        // Type 4 is the same value as BillType.WITHDRAW_RECORDS. The parsed class is
        // IncomedResult, as for gift income.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(4))
                .a((h<ServiceResult, y<IncomedResult>>) result -> {
                    String jsonString = new d().a(result);
                    return y.a(new d().a(jsonString, IncomedResult.class));

                }).b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    /**
     * 魔法礼物消费
     */
    public y<IncomedResult> getMagicGiftConsumption(int pageNo, int pageSize, long date) {
        // Takes its type from BillType and is read into IncomedResult like the other income lists.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.MAGIC_GIFT_CONSUMPTION))
                .a((h<ServiceResult, y<IncomedResult>>) result -> {
                    String jsonString = new d().a(result);
                    return y.a(new d().a(jsonString, IncomedResult.class));

                }).b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    /**
     * 魔法礼物收益
     */
    public y<IncomedResult> getMagicGiftIncome(int pageNo, int pageSize, long date) {
        // Takes its type from BillType and is read into IncomedResult like the other income lists.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.MAGIC_GIFT_INCOME))
                .a((h<ServiceResult, y<IncomedResult>>) result -> {
                    String jsonString = new d().a(result);
                    return y.a(new d().a(jsonString, IncomedResult.class));

                }).b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    /**
     * 红包提现记录
     */
    public y<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long date) {
        // Uses its own endpoint and sends no ticket and no type. RedBagResult is passed on without
        // re-reading.
        return api.getWithdrawRedBills(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date)
                )
                .b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    /**
     * 游戏收益记录列表
     */
    public y<IncomedResult> getChatBills(int pageNo, int pageSize, long date) {
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.CHAT_RECORDS))
                .a((h<ServiceResult, y<IncomedResult>>) result -> {
                    String jsonString = new d().a(result);
                    return y.a(new d().a(jsonString, IncomedResult.class));

                }).b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    /**
     * 充值记录
     */
    public y<ChargeResult> getChargeBills(int pageNo, int pageSize, long date) {
        // Charge history is read into ChargeResult, not IncomedResult, so the item shape differs
        // from the income lists.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.CHARGE_RECORDS))
                .a((h<ServiceResult, y<ChargeResult>>) result -> {
                    String jsonString = new d().a(result);
                    return y.a(new d().a(jsonString, ChargeResult.class));

                }).b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    /**
     * Lists records of BillType.BLEND, read into ChargeResult in the same way as charge history.
     */
    public y<ChargeResult> getBlendBills(int pageNo, int pageSize, long date) {
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.BLEND))
                .a((h<ServiceResult, y<ChargeResult>>) result -> {
                    String jsonString = new d().a(result);
                    return y.a(new d().a(jsonString, ChargeResult.class));

                }).b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a());
    }
    /**
     * 收到红包
     */
    public y<RedBagResult> getRedBagBills(int pageNo, int pageSize, long date) {
        // Received red packets. Like the red packet withdraw list, it is sent without ticket or
        // type.
        return api.getPacketRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date)
                )
                .b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    /**
     * 积分收益记录
     */
    public y<ServiceResult<EarningsRecordInfo>> getEarningsRecord(int pageNo, int pageSize, long date) {
        // Returns the raw ServiceResult, so callers check isSuccess and read the data themselves.
        return api.getEarningsRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date)
        )
                .b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a());
    }


    private static final class Helper {
        public static final BillModel INSTANCE = new BillModel();
    }

}
