/*
 * Builds a flat, month-grouped bill list for one family member and pushes it to a BillView. Each
 * request fetches a page of 15 from the model. On success the monthly records are merged into
 * monthlyRecords and expanded into billItems, where each month becomes a divider item (constructed
 * with 1) followed by transaction items (constructed with 2). A page that starts with the same
 * month the previous page ended on is appended under the existing divider. Page 1 clears both
 * lists, an empty first page gets a placeholder month (item constructed with 3), and a loading
 * flag blocks overlapping requests.
 */
package com.priderex.duanhun.family.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.contract.BillView;
import com.priderex.xchat_android_core.family.bean.BillDateDivInfo;
import com.priderex.xchat_android_core.family.bean.TransactionRecordInfo;
import com.priderex.xchat_android_core.family.bean.VMBillItemInfo;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.MonthlyRecord;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.TradeMoneyRecord;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 家族成员账单
 */
public class FamilyMemberCurrencyPresenter extends BaseMvpPresenter<BillView> {

    /**
     * Monthly records loaded so far. The last one is compared with the first month of the next
     * page to detect a month split across pages.
     */
    private List<MonthlyRecord> monthlyRecords;
    /**
     * The list handed to the view. getBillItems returns this same instance, which is cleared and
     * appended to in place across loads.
     */
    private List<VMBillItemInfo> billItems;
    /**
     * Page to request next. It starts at 1 and is advanced after each successful load.
     */
    private int page;
    private boolean loading;
    /**
     * Formats a month timestamp as a year-and-month heading in the device locale.
     */
    private SimpleDateFormat monthFormat;
    /**
     * Formats each transaction time as month, day and time of day.
     */
    private SimpleDateFormat dateTimeFormat;

    public FamilyMemberCurrencyPresenter() {
        monthlyRecords = new ArrayList<>();
        billItems = new ArrayList<>();
        page = 1;
        loading = false;
        monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        dateTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());
    }

    public List<VMBillItemInfo> getBillItems() {
        return billItems;
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }

    /**
     * Requests page 1; existing items are cleared only once that response arrives.
     */
    public void refreshBillRecords(@NonNull String uid, String familyId) {
        requestBillRecords(uid, familyId, 1);
    }

    /**
     * Requests the stored page, which the last success already advanced.
     */
    public void loadMoreBillRecords(@NonNull String uid, String familyId) {
        requestBillRecords(uid, familyId, page);
    }

    private void requestBillRecords(@NonNull final String uid, String familyId, int page) {
        // While a request is pending, the view gets an error message and no new request starts.
        if (loading) {
            if (null == getMvpView()) return;
            getMvpView().onBillError("正在加载,请稍后...");
            return;
        }
        this.page = page;
        loading = true;
        final SingleObserver<TradeMoneyRecord> singleObserver = new SingleObserver<TradeMoneyRecord>() {

            @Override
            public void onSuccess(TradeMoneyRecord monthlyRecords) {
                handleRecords(monthlyRecords);
            }

            @Override
            public void onError(Throwable e) {
                // The flag is cleared so the user can retry; the page stays the same, so a retry
                // repeats it.
                loading = false;
                getMvpView().onBillError(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            private void handleRecords(TradeMoneyRecord tradeRecords) {
                loading = false;
                // Only a response for page 1 clears the lists, so load-more keeps earlier items.
                if (FamilyMemberCurrencyPresenter.this.page == 1) {
                    monthlyRecords.clear();
                    billItems.clear();
                }
                // Counted before appending, because appendMonthlyRecords removes a merged first
                // month from the list it receives.
                int monthCount = tradeRecords.getRecordMonVos().size();
                if (tradeRecords.getRecordMonVos().size() > 0) {
                    appendMonthlyRecords(tradeRecords.getRecordMonVos());
                }

                // An empty first page still shows one divider and an empty placeholder. The uid,
                // parsed with Long.parseLong, is used as that divider's month timestamp, and a
                // non-numeric uid throws.
                if (FamilyMemberCurrencyPresenter.this.page == 1 && billItems.isEmpty())
                    addEmptyMonthItem(Long.parseLong(uid));
                getMvpView().onBillsLoaded(billItems, FamilyMemberCurrencyPresenter.this.page, monthCount);
                // Advanced after the view is notified, so the view is passed the page that just
                // loaded.
                FamilyMemberCurrencyPresenter.this.page++;
            }

        };


        // Page size is fixed at 15. The request is cut off on presenter destroy, and results go to
        // the observer above.
        FamilyModel.Instance().loadFamilyMemberBillRecordList(familyId, String.valueOf(page), String.valueOf(15), uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(singleObserver);
    }

    @NonNull
    private void appendMonthlyRecords(List<MonthlyRecord> loadRecords) {
        // An empty page adds nothing.
        if (CollectionUtils.isEmpty(loadRecords)) return;
        // The first load takes every month as is. Later loads check whether the first new month
        // continues the last stored month.
        if (monthlyRecords.size() == 0) {
            monthlyRecords.addAll(loadRecords);
        } else {
            MonthlyRecord lastRecord = monthlyRecords.get(monthlyRecords.size() - 1);
            // Matching timestamps mean one month spans two pages, for example page 1 ending in
            // March and page 2 starting in March. The new entries are then folded into the stored
            // month and rendered without a new divider, and that month is removed from loadRecords
            // so the loop below does not emit it again.
            if (lastRecord.getMonth() == loadRecords.get(0).getMonth()) {
                MonthlyRecord firstLoaded = loadRecords.remove(0);
                lastRecord.getList().addAll(firstLoaded.getList());
                for (MonthlyRecord.RecordItem recordItem : firstLoaded.getList()) {
                    VMBillItemInfo<TransactionRecordInfo> item = new VMBillItemInfo(2);
                    TransactionRecordInfo d = new TransactionRecordInfo();
                    d.setAvatar(recordItem.getAvatar());
                    d.setTitle(recordItem.getTitle());
                    d.setData(recordItem.getAmount());
                    d.setDate(dateTimeFormat.format(new Date(recordItem.getTime())));
                    d.setDesc("[" + recordItem.getSource() + "]");
                    // The merged items take the currency name of the month already stored.
                    d.setMoneyName(lastRecord.getMoneyName());
                    item.setData(d);
                    billItems.add(item);
                }
            }
            // Only the months left after any merged one are stored.
            monthlyRecords.addAll(loadRecords);
        }
        // Each month emits one divider with its heading, currency name, income and cost, followed
        // by one item per transaction.
        for (MonthlyRecord monthlyRecord : loadRecords) {
            VMBillItemInfo<BillDateDivInfo> dividerItem = new VMBillItemInfo(1);
            BillDateDivInfo dateDivInfo = new BillDateDivInfo();
            dateDivInfo.setMoneyName(monthlyRecord.getMoneyName());
            dateDivInfo.setDate(monthFormat.format(new Date(monthlyRecord.getMonth())));
            dateDivInfo.setIncome(monthlyRecord.getIncome());
            dateDivInfo.setExpend(monthlyRecord.getCost());
            dividerItem.setData(dateDivInfo);
            billItems.add(dividerItem);
            for (MonthlyRecord.RecordItem recordItem : monthlyRecord.getList()) {
                VMBillItemInfo<TransactionRecordInfo> item = new VMBillItemInfo(2);
                TransactionRecordInfo d = new TransactionRecordInfo();
                d.setAvatar(recordItem.getAvatar());
                d.setTitle(recordItem.getTitle());
                d.setData(recordItem.getAmount());
                d.setDate(dateTimeFormat.format(new Date(recordItem.getTime())));
                // The source is wrapped in square brackets, so a source x shows as [x].
                d.setDesc("[" + recordItem.getSource() + "]");
                d.setMoneyName(monthlyRecord.getMoneyName());
                item.setData(d);
                billItems.add(item);
            }
        }
    }

    /**
     * Appends a divider with zero income and zero expense for the given timestamp, then a
     * placeholder item with no data. The currency name comes from the user's own family when
     * FamilyModel has one loaded; otherwise it stays unset.
     */
    public void addEmptyMonthItem(long month) {
        VMBillItemInfo<BillDateDivInfo> dividerItem = new VMBillItemInfo(1);
        BillDateDivInfo dateDivInfo = new BillDateDivInfo();
        if (FamilyModel.Instance().getMyFamily() != null) {
            dateDivInfo.setMoneyName(FamilyModel.Instance().getMyFamily().getMoneyName());
        }
        dateDivInfo.setDate(monthFormat.format(new Date(month)));
        dateDivInfo.setIncome(0.0);
        dateDivInfo.setExpend(0.0);
        dividerItem.setData(dateDivInfo);
        billItems.add(dividerItem);

        VMBillItemInfo<Object> emptyTransactionItem = new VMBillItemInfo(3);
        billItems.add(emptyTransactionItem);
    }
}
