/*
 * Shows server-wide broadcast notices as dialogs over one activity, one dialog at a time. enable
 * registers a NIM broadcast observer; each message's JSON "body" is parsed by handleProtocol into
 * a BaseProtocol and routed by its (first, second) pair: (3, 32) for gift broadcasts and (25, 252)
 * for medal levels. Accepted notices are queued as DialogGenerator lambdas in pendingDialogs.
 * showNextDialog builds the queue head against the activity, and that dialog's dismiss listener
 * shows the next one while the activity is alive or clears the queue otherwise. disable
 * unregisters the observer, and dismissCurrentDialog closes the current dialog without advancing
 * the queue.
 */
package com.priderex.duanhun.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.duanhun.ui.login.FillUserInfoActivity;
import com.priderex.duanhun.ui.widget.dialog.GiftAllServiceDialog;
import com.priderex.duanhun.ui.widget.dialog.LevelOneGiftDialog;
import com.priderex.duanhun.ui.widget.dialog.LevelThreeGiftDialog;
import com.priderex.duanhun.ui.widget.dialog.LevelTwoGiftDialog;
import com.priderex.duanhun.ui.widget.dialog.MedalNotify4Dialog;
import com.priderex.duanhun.ui.widget.dialog.MedalNotify5Dialog;
import com.priderex.xchat_android_core.bean.BaseProtocol;
import com.priderex.xchat_android_core.medal.MedalLevel;
import com.priderex.xchat_android_core.medal.bean.MedalAllNotify;
import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 全服通知弹窗管理
 */
public class AllNotifyManager {


    private final Activity activity;
    /**
     * Created once and reused, so register and unregister pass the same observer instance to the
     * SDK.
     */
    private BroadcastObserver broadcastObserver;
    /**
     * 是否已经注册
     */
    private boolean notifyEnabled;

    /**
     * FIFO queue of dialogs not yet built; index 0 is the next to show.
     */
    private final ArrayList<DialogGenerator> pendingDialogs = new ArrayList<>();
    /**
     * The dialog on screen or last shown; its dismiss listener drives the queue.
     */
    private Dialog currentDialog;


    public AllNotifyManager(Activity activity) {
        this.activity = activity;
    }


    protected void handleProtocol(String body) {
        BaseProtocol protocol = null;
        try {
            // A malformed body leaves protocol null and the message is ignored.
            protocol = JSON.parseObject(body, BaseProtocol.class);
        } catch (Exception ignored) {
        }
        if (protocol == null) {
            return;
        }
        int first = protocol.getFirst();
        int second = protocol.getSecond();
        // Only this gift branch checks notifyEnabled and the activity type; the medal branch below
        // has no such checks.
        if (first == 3 && second == 32) { //全服广播
            if (!notifyEnabled) {
                return;//未开启时不接收全服广播
            }
            if (activity instanceof FillUserInfoActivity) {
                return;//完善资料页面暂不接收全服消息
            }
            // The protocol's data is turned back into a string and parsed again into the gift
            // bean.
            AllServiceGiftProtocol.DataBean dataBean = JSON.parseObject(String.valueOf(protocol.getData()), AllServiceGiftProtocol.DataBean.class);
            if (dataBean == null || dataBean.getGiftUrl() == null) {
                return;//礼物协议参数缺失，不予显示
            }

            // levelNum is parsed with AccountUtils.toInt only for juvenile users, the same lenient
            // parse used when choosing the gift dialog.
            if (UserModel.get().getCacheLoginUserInfo() != null
                    && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()
                    && (AccountUtils.toInt(dataBean.getLevelNum()) == 2 || AccountUtils.toInt(dataBean.getLevelNum()) == 3)
            ) {
                return;//未成年不显示2，3级礼物全服通知
            }
            // The lambda defers building the dialog until its turn in showNextDialog, so it uses
            // the activity at that time.
            enqueueDialog(activity -> buildGiftDialog(dataBean, activity));//加入 礼物全服广播 弹窗 队列
        } else if (first == 25 && second == 252) { //勋章 等级通知  仅显示4级、5级
            MedalAllNotify allNotify = JSON.parseObject(String.valueOf(protocol.getData()), MedalAllNotify.class);
            if (allNotify == null) {
                return;
            }

            // 显示 4级 荣誉勋章全服通知
            if (allNotify.getLevel() == MedalLevel.level4.getLevel()) {
                enqueueDialog(activity -> buildMedal4Dialog(allNotify, activity));
            } else if (allNotify.getLevel() == MedalLevel.level5.getLevel()) // 显示 5级 荣誉勋章全服通知
            {
                enqueueDialog(activity -> buildMedal5Dialog(allNotify, activity));
            }
        }
    }

    private Dialog buildGiftDialog(AllServiceGiftProtocol.DataBean dataBean, Activity activity) {
        return chooseGiftDialog(activity, dataBean);
    }

    private static Dialog buildMedal4Dialog(MedalAllNotify allNotify, Activity activity) {
        return new MedalNotify4Dialog(activity, allNotify);
    }

    private static Dialog buildMedal5Dialog(MedalAllNotify allNotify, Activity activity) {
        return new MedalNotify5Dialog(activity, allNotify);

    }

    private void enqueueDialog(DialogGenerator dialogGenerator) {
        pendingDialogs.add(dialogGenerator);
        //正在显示弹窗时，新弹窗留在队列中，等当前弹窗关闭后再显示
        if (currentDialog != null && currentDialog.isShowing()) {
            // Queued generators are the non-null lambdas above, so while a dialog is showing this
            // returns and the new entry waits for the dismiss listener.
            DialogGenerator dialogGeneratorFirst = pendingDialogs.get(0);
            if (dialogGeneratorFirst != null) {//队首弹窗存在时直接 return
                return;
            }
            if (!isActivityAlive()) {
                return;
            }
            currentDialog.dismiss();
        } else {
            //如果没有弹窗显示直接开始
            showNextDialog();
        }
    }

    private void showNextDialog() {
        if (pendingDialogs.size() == 0) {
            return;
        }
        // The dismiss listener is attached before show and the head is removed before show, so
        // dismissing this dialog moves straight on to the next entry.
        currentDialog = pendingDialogs.get(0).generateDialog(activity);
        currentDialog.setOnDismissListener(this::onDialogDismissed);
        pendingDialogs.remove(0);
        currentDialog.show();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // dismiss时，需要检测Activity的状态，如果已经结束则清空队列
        if (isActivityAlive()) {
            showNextDialog();
        } else {
            pendingDialogs.clear();
        }
    }

    public void dismissCurrentDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            // The listener is detached first so this dismiss does not start the next dialog;
            // queued entries stay until the next enqueue.
            currentDialog.setOnDismissListener(null);
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    private void observeBroadcast(boolean register) {
        if (broadcastObserver == null) {
            broadcastObserver = new BroadcastObserver(this);
        }
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(broadcastObserver, register);
    }

    protected boolean isActivityAlive() {
        // Both finishing and destroyed activities count as gone, so no dialog is shown while the
        // activity is closing.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Gates gift notices and subscribes to broadcasts.
     */
    public void enable() {
        notifyEnabled = true;
        observeBroadcast(true);
    }

    public void disable() {
        notifyEnabled = false;
        observeBroadcast(false);
    }

    private GiftAllServiceDialog chooseGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        // Any level other than 2 or 3 falls to the default case: "5" or an unparsable value gives
        // the level-one dialog.
        int giftLevel = AccountUtils.toInt(dataBean.getLevelNum());
        switch (giftLevel) {
            case 1:
            default:
                return new LevelOneGiftDialog(context, dataBean);
            case 2:
                return new LevelTwoGiftDialog(context, dataBean);
            case 3:
                return new LevelThreeGiftDialog(context, dataBean);
        }
    }


    /**
     * Static and holding the manager weakly, so the SDK's reference to the observer does not keep
     * the manager or its activity reachable.
     */
    private static class BroadcastObserver implements Observer<BroadcastMessage> {

        private final WeakReference<AllNotifyManager> mReference;

        BroadcastObserver(AllNotifyManager mediaSessionManger) {
            mReference = new WeakReference<>(mediaSessionManger);
        }

        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            if (broadcastMessage == null) {
                return;
            }
            String content = broadcastMessage.getContent();
            // Raw content is logged before any checks.
            com.orhanobut.logger.Logger.i("全局广播:" + content);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            AllNotifyManager manager = mReference.get();
            if (manager == null) {
                return;
            }
            // Messages arriving while the activity is finishing or destroyed are dropped.
            if (!manager.isActivityAlive()) {
                return;
            }
            JSONObject json = null;
            try {
                json = JSON.parseObject(content);
            } catch (Exception ignored) {
            }
            if (json == null) {
                return;
            }
            // Only JSON objects with a non-empty "body" field reach handleProtocol; anything else
            // is ignored.
            if (json.containsKey("body")) {
                String body = json.getString("body");
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                manager.handleProtocol(body);
            }
        }
    }


    private interface DialogGenerator {

        Dialog generateDialog(Activity activity);
    }
}
