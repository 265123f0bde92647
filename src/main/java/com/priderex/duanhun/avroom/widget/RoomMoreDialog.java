/*
 * Shows a full-window bottom-sheet menu for the current voice room, with buttons for audio effect,
 * charm value, timer, KTV and room theme, and a grid of backgrounds the room may use. onCreate
 * inflates the layout, sets up the buttons from AvRoomDataManager's current room state, then
 * fetches the backgrounds; an extra cell appended as the last grid item opens the decoration
 * store. Tapping any other cell turns that background on or off through BackgroundModel, showing a
 * LoadingDialog while the request runs and dismissing the menu on success. Audio, charm and KTV
 * taps go to the RoomMoreCallback given to setListener, and the background subscriptions are kept
 * in one CompositeDisposable that onStop disposes.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.adapter.RoomThemeAdapter;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.ui.widget.LoadingDialog;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;

import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class RoomMoreDialog extends BottomSheetDialog {

    private RecyclerView recyclerView;
    private TextView audioQualityText;
    private LinearLayout menuLayout;
    private TextView ktvText;
    private TextView themeText;
    /**
     * Adapter behind the background grid; its data list always ends with the appended store entry
     * once loading succeeds.
     */
    private RoomThemeAdapter themeAdapter;
    private TextView timeText;
    /**
     * Host callback; while it is null the audio, charm and KTV taps do nothing and the dialog
     * stays open.
     */
    private RoomMoreCallback listener;
    private TextView charmText;
    /**
     * Loading indicator shared by the use and cancel requests: created in doOnSubscribe, and
     * dismissed and set back to null in doFinally.
     */
    private LoadingDialog loadingDialog;
    private boolean dismissPending = false;
    /**
     * Holds every background request so onStop can cut them off; results that arrive after that
     * are dropped and no longer dismiss the dialog.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * All the sheet's look comes from the ErbanBottomSheetDialog style passed to the base dialog.
     */
    public RoomMoreDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
    }

    public void setListener(RoomMoreCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because initViews finds every child view
        // by id.
        setContentView(R.layout.dialog_room_more);
        setCanceledOnTouchOutside(true);
        initViews();

        // design_bottom_sheet is the container the support BottomSheetDialog wraps the content in;
        // a null check guards layouts that lack it.
        ViewGroup bottomSheet = (ViewGroup) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // Passing -1 selects BottomSheetBehavior's automatic peek height, and skipCollapsed
            // false keeps the collapsed state reachable.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(-1);
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // The window is stretched to match the parent in both directions, and a dim amount of 0
        // leaves the room behind the sheet undarkened.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setDimAmount(0);

        // Must run after initViews, since the success handler writes into themeAdapter.
        loadBackgrounds();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing cancels pending background requests, and their doFinally closes any open
        // loading dialog; the field is then set to null.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    private void loadBackgrounds() {
        // The uid is turned into a string by concatenation; mCurrentRoomInfo is read without a
        // null check, so a current room must exist.
        String roomUid = "" + AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        Disposable disp = BackgroundModel.get().getBgListCanUse(roomUid).compose(RxHelper.handleBeanData())
                .subscribe(backgrounds -> {
                    // 末尾追加一项，作为进入装扮商城的入口
                    backgrounds.add(new BgInfo());
                    // The server list, with the store entry appended, replaces the grid data;
                    // errors go to ErrorConsumer instead.
                    themeAdapter.setNewData(backgrounds);
                }, new ErrorConsumer(true));

        disposables.add(disp);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        audioQualityText = (TextView) findViewById(R.id.tv_audio);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
        ktvText = (TextView) findViewById(R.id.tv_ktv);
        themeText = (TextView) findViewById(R.id.tv_theme);
        charmText = (TextView) findViewById(R.id.tv_charm);
        // The theme, audio and charm buttons are shown only to room managers; everyone else sees
        // them hidden.
        boolean manager = AvRoomDataManager.get().isManager();
        themeText.setVisibility(manager ? View.VISIBLE : View.GONE);
        audioQualityText.setVisibility(manager ? View.VISIBLE : View.GONE);
        charmText.setVisibility(manager ? View.VISIBLE : View.GONE);
        // Both bind methods return early when there is no current room, leaving the layout
        // defaults and no click listener.
        bindCharmButton();
        bindKtvButton();
        // A five-column grid, so with 9 backgrounds plus the store entry the 10 cells fill two
        // rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        themeAdapter = new RoomThemeAdapter(R.layout.item_room_theme, 13);
        themeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The last position is always the appended store entry; with 4 backgrounds the size is
            // 5, so a tap on position 4 opens the store and closes the menu.
            if (position == adapter.getData().size() - 1) {
                DecorationStoreActivity.startAtPosition(getContext(), AuthModel.get().getCurrentUid(), 2);
                dismiss();
            } else {
                // A background already in use is cancelled; any other is applied.
                if (themeAdapter.getData().get(position).isUsed()) {

                    String roomUid = "" + AvRoomDataManager.get().mCurrentRoomInfo.getUid();
                    String backgroundId = "" + themeAdapter.getData().get(position).getId();

                    // cancelBg's ServiceResult is turned into a success string, or into an error
                    // carrying the server message, so that failure reaches the error path.
                    Disposable disp = BackgroundModel.get().cancelBg(roomUid, backgroundId)
                            .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

                                @Override
                                public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                                    return toResult(serviceResult);
                                }

                                /**
                                 * 取消使用背景信息
                                 */
                                private SingleSource<String> toResult(ServiceResult<String> serviceResultBean) throws Exception {
                                    if (serviceResultBean.isSuccess()) {
                                        return Single.just("取消使用背景成功！");
                                    } else {
                                        return Single.error(new Throwable(serviceResultBean.getMessage()));
                                    }
                                }
                            })
                            .doOnSubscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    showLoading((Disposable) o);
                                }

                                private void showLoading(Disposable disposable) throws Exception {
                                    loadingDialog = new LoadingDialog(getContext());
                                    loadingDialog.show();
                                }
                            })
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                        loadingDialog = null;
                                    }
                                }
                            })
                            .doOnError(new ErrorConsumer(true))
                            .subscribe(s -> {
                                // On success the message string is ignored and the menu closes.
                                dismissAfterCancel(s);
                            }, throwable -> {
                            });
                    disposables.add(disp);

                } else {

                    String roomUid = "" + AvRoomDataManager.get().mCurrentRoomInfo.getUid();
                    String backgroundId = "" + themeAdapter.getData().get(position).getId();
                    // Same pipeline as the cancel branch, but here the failure is reported by the
                    // subscriber's own ErrorConsumer.
                    Disposable disp = BackgroundModel.get().userBg(roomUid, backgroundId)
                            .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {

                                @Override
                                public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                                    return toResult(serviceResult);
                                }

                                /**
                                 * 使用背景信息
                                 */
                                private SingleSource<String> toResult(ServiceResult<String> serviceResultBean) throws Exception {
                                    if (serviceResultBean.isSuccess()) {
                                        return Single.just("使用背景成功！");
                                    } else {
                                        return Single.error(new Throwable(serviceResultBean.getMessage()));
                                    }
                                }
                            })
                            .doOnSubscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    showLoading((Disposable) o);
                                }

                                private void showLoading(Disposable disposable) throws Exception {
                                    loadingDialog = new LoadingDialog(getContext());
                                    loadingDialog.show();
                                }
                            })
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                        loadingDialog = null;
                                    }
                                }
                            })
                            .subscribe(s -> {
                                dismissAfterUse(s);
                            }, new ErrorConsumer(true));
                    disposables.add(disp);
                }
            }
        });
        // The grid starts hidden behind the menu until the theme button swaps them.
        recyclerView.setAdapter(themeAdapter);
        findViewById(R.id.tv_theme).setOnClickListener(this::onThemeClick);
        // An audio quality of 2 gives the close-effect label; any other value, the high-quality
        // label; without a room the layout's text stays.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
                audioQualityText.setText("关闭效果");
            } else {
                audioQualityText.setText("高音质");
            }
        }
        timeText = (TextView) findViewById(R.id.tv_time);
        // The timer button shows only while the owner is on mic and the room is not in KTV mode.
        timeText.setVisibility(AvRoomDataManager.get().isOwnerOnMic() && !AvRoomDataManager.get().isKTV ? View.VISIBLE : View.GONE);
        timeText.setOnClickListener(this::onClockClick);
        audioQualityText.setOnClickListener(this::onAudioClick);
    }

    /**
     * Closes the menu after a background is cancelled; the result text is not used.
     */
    private void dismissAfterCancel(String s) throws Exception {
        this.dismiss();
    }

    /**
     * Closes the menu after a background is applied; the result text is not used.
     */
    private void dismissAfterUse(String s) throws Exception {
        this.dismiss();
    }

    /**
     * Swaps the button menu for the background grid inside the same sheet.
     */
    private void onThemeClick(View v) {
        menuLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the custom time dialog first, then closes this menu.
     */
    private void onClockClick(View v) {
        new CustomTimeDialog(getContext()).show();
        dismiss();
    }

    /**
     * Forwards to the host and closes the menu, only when a listener is set.
     */
    private void onAudioClick(View v) {
        if (listener != null) {
            listener.onAudioEffectClick();
            dismiss();
        }
    }

    /**
     * The label and icon show the action a tap will take: when gift values are shown it offers to
     * close them, otherwise to open them.
     */
    public void bindCharmButton() {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        int drawableRes;
        if (roomInfo.isShowGiftValue()) {
            drawableRes = R.drawable.ic_charm_close;
            charmText.setText("关闭魅力值");
        } else {
            drawableRes = R.drawable.ic_charm_open;
            charmText.setText("开启魅力值");
        }
        charmText.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        charmText.setOnClickListener(this::onCharmClick);
    }

    /**
     * The host does the actual toggle; the dialog only forwards the tap and closes.
     */
    private void onCharmClick(View view) {
        if (listener != null) {
            listener.onCharmClick();
            dismiss();
        }
    }

    /**
     * The icon follows the room's KTV state, but the button is always hidden here, though its
     * click listener is still attached.
     */
    public void bindKtvButton() {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        int drawableRes;
        if (roomInfo.isOpenKTV) {
            drawableRes = R.drawable.ic_room_more_ktv_open;
        } else {
            drawableRes = R.drawable.ic_room_more_ktv;
        }
        ktvText.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        ktvText.setVisibility(View.GONE);
        ktvText.setOnClickListener(this::onKtvClick);
    }

    /**
     * Forwards the KTV tap to the host and closes the menu when a listener is set.
     */
    private void onKtvClick(View view) {
        if (listener != null) {
            listener.onKtvClick();
            dismiss();
        }
    }

    /**
     * Implemented by the host; the dialog closes itself right after calling any of these.
     */
    public interface RoomMoreCallback {

        void onAudioEffectClick();

        void onCharmClick();

        void onKtvClick();
    }
}
