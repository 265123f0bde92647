/*
 * Exposes native app features to JavaScript in a WebView: the page calls each @JavascriptInterface
 * method on the WebView's bridge thread, and work that touches the UI goes to the main thread
 * through runOnMainThread. Simple getters return login, device, room and version data as strings
 * or 0/1 ints, and navigation methods open app screens through the host activity. Audio recording
 * keeps recorder and file state between startRecode and stopRecode. Payment requests flow from
 * h5PayRequest through WebHttpApi into onPayResult or sendPayError, which answer by calling the
 * page's h5PayResponse function. The owner calls dispose() to cancel pending requests, and a
 * subclass supplies closeActivity.
 */
package com.priderex.duanhun.ui.webview;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.team.view.NimTeamMessageActivity;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.widget.ShareDialog;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.GsonUtils;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_core.web.bean.WebJsBeanInfo;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.priderex.xchat_android_library.record.AudioRecordConfig;
import com.priderex.xchat_android_library.record.ExtAudioRecorder;
import com.priderex.xchat_android_library.utils.AppUtils;
import com.priderex.xchat_android_library.utils.ChannelUtils;
import com.priderex.xchat_android_library.utils.DeviceUtils;
import com.priderex.xchat_android_library.utils.PhoneInfoUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.VersionUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class WebViewJsBridge {

    private static final String TAG = "c";
    /**
     * Holds every pending h5PayRequest subscription so dispose() can cancel them together; once
     * disposed, it also disposes any subscription added later.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final WebView webView;

    /**
     * Created once in the constructor and used only by h5PayRequest.
     */
    private WebHttpApi httpApi;

    /**
     * Recorder and target file of the current recording: startRecode sets both and stopRecode
     * clears both, so a second stopRecode without a new start returns null.
     */
    private ExtAudioRecorder audioRecorder;
    private File recordFile;

    /**
     * Host screen used to launch other screens, show dialogs and reach system services.
     */
    private final BaseActivity activity;

    public WebViewJsBridge(WebView webView, BaseActivity activity1) {
        this.webView = webView;
        this.activity = activity1;
        // Builds the Retrofit proxy before the page can call h5PayRequest.
        initHttpApi();
    }


    /**
     * 打开个人主页
     */
    @JavascriptInterface
    public void openPersonPage(String uid) {
        LogUtil.i(TAG, "openPersonPage：" + uid);

        // An empty id is ignored, and a non-numeric id only prints the parse error, so a bad value
        // opens no page.
        if (!TextUtils.isEmpty(uid)) {
            try {
                long parseUid = Long.parseLong(uid);
                RoomNavigator.openUserPage(activity, parseUid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void initHttpApi() {
        httpApi = RxNet.create(WebHttpApi.class);
    }


    /**
     * 打开充值页面
     */
    @JavascriptInterface
    public void openChargePage() {
        if (activity != null) {
            ChargeActivity.start(activity);
        }
    }

    /**
     * 直接打开房间充值
     */
    @JavascriptInterface
    public void openChargeRoomPage(int source) {
        if (activity != null) {
            ChargeActivity.startWithSource(activity, source);
        }
    }

    /**
     * Overload that lets the page call openChargePage with an argument; the argument is ignored.
     */
    @JavascriptInterface
    public void openChargePage(String str) { //打开充值页面
        openChargePage();
    }

    /**
     * 调用充值
     */
    @JavascriptInterface
    public void openChargePageV2(String str) {
        // Expects JSON with expandOne and expandTwo fields; for example, {"expandOne":"a"} starts
        // the charge screen with "a" and null. Invalid input is swallowed and nothing is sent back
        // to the page.
        try {
            JSONObject jsonObject = JSON.parseObject(str);
            String expandOne = jsonObject.getString("expandOne");
            String expandTwo = jsonObject.getString("expandTwo");
            // The screen is started on the main thread, because this method runs on the bridge
            // thread.
            runOnMainThread(() -> {
                startCharge(expandOne, expandTwo);
            });
        } catch (Exception ignored) {

        }
    }

    private void startCharge(String extraOne, String extraTwo) {
        if (activity != null) {
            ChargeActivity.startWithExpand(activity, 3, extraOne, extraTwo);
        }
    }

    /**
     * 打开商城界面
     */
    @JavascriptInterface
    public void openDecorateMallPage(int position) {
        // The page sends a 1-based position and the store takes a 0-based index: position 1 opens
        // index 0, while 0 or a negative value is ignored.
        if (position <= 0) {
            return;
        }
        // The store opens for the logged-in uid, not for a uid chosen by the page.
        DecorationStoreActivity.startAtPosition(activity, AuthModel.get().getCurrentUid(), position - 1);
    }

    @JavascriptInterface
    public void openSharePage() {
        Log.e(TAG, "openSharePage: " + Thread.currentThread().getName());
        if (activity != null) {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.setShareType(ShareDialog.SHARE_TYPE_WEB);
            // The activity gets share-target callbacks only if it implements the listener
            // interface; otherwise the dialog shows without one.
            if (activity instanceof ShareDialog.ShareTargetListener) {
                shareDialog.setOnShareTargetListener((ShareDialog.ShareTargetListener) activity);
            }
            shareDialog.show();
        }
    }


    @JavascriptInterface
    public void openPurse() {//钱包
        LogUtil.i(TAG, "openPurse：");
    }

    @JavascriptInterface
    public void openRoom(String roomId) {//打开房间
        LogUtil.i(TAG, "openRoom：" + roomId);

        if (!TextUtils.isEmpty(roomId)) {
            try {
                long parseRoomId = Long.parseLong(roomId);
                AVRoomActivity.start(activity, parseRoomId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 是否未成年
     */
    @JavascriptInterface
    public int getTeenagers() {//是否未成年
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // Returns 1 only when a cached login user exists and is marked juvenile; when there is no
        // user, the result is 0.
        return userInfo != null && userInfo.isJuvenileStatus() ? 1 : 0;
    }

    @JavascriptInterface
    public int getWebVersion() {//获取V版本号
        return 1;
    }

    @JavascriptInterface
    public String getUserInfo() {
        if (UserModel.get() == null) {
            return null;
        }
        // The cached login user is turned into a JSON string by GsonUtils; no network call is
        // made.
        return GsonUtils.GsonString(UserModel.get().getCacheLoginUserInfo());
    }

    @JavascriptInterface
    public void closeWeb() {
        // The subclass's closeActivity is queued to the main thread, so it may run after this call
        // has returned to the page.
        runOnMainThread(this::closeActivity);
    }

    protected abstract void closeActivity();

    @JavascriptInterface
    public String getTicket() {
        return AuthModel.get().getTicket();
    }

    @JavascriptInterface
    public String getDeviceId() {
        return DeviceUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext());
    }

    @JavascriptInterface
    public String getUid() {
        // The current uid goes back as a decimal string.
        return String.valueOf(AuthModel.get().getCurrentUid());
    }



    @JavascriptInterface
    public void clipboardToPhone(String copyText) {
        ClipboardManager cm = null;
        if (activity != null) {
            cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData mClipData = ClipData.newPlainText("text", copyText);
        // Without an activity no clipboard manager is found, so nothing is copied and no success
        // toast appears.
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
            ToastUtils.show("复制成功!");
        }
    }

    @JavascriptInterface
    public void contactSomeOne(String uid) {
        NimP2PMessageActivity.start(activity, uid);

    }

    @JavascriptInterface
    public void groupChat(String teamId) {
        NimTeamMessageActivity.start(activity, teamId);
    }

    @JavascriptInterface
    public void openFamilyPage(String familyId) {
        FamilyHomeActivity.start(activity, familyId);

    }

    @JavascriptInterface
    public boolean startRecode() {
        // A recording still running is stopped and released first, so only one recorder is held at
        // a time.
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder.release();
        }
        AudioRecordConfig recordConfig = new AudioRecordConfig.Builder().setEnabled(true).build();
        audioRecorder = new ExtAudioRecorder(recordConfig);
        // Recordings go into a subfolder of the app's external music directory; mkdir creates only
        // that last level, and its result is only logged.
        File downloadDir = new File(activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "wewawa");
        if (!downloadDir.exists()) {
            boolean mkdirResult = downloadDir.mkdir();
            Log.e(TAG, "startRecode: mkdirResult: " + mkdirResult);
        }
        // The millisecond timestamp gives each recording its own WAV file name.
        recordFile = new File(downloadDir.getAbsolutePath(), "wewawa-" + System.currentTimeMillis() + ".wav");
        Log.i(TAG, "startRecode: myRecAudioFile path: " + recordFile.getAbsolutePath());
        audioRecorder.setOutputFile(recordFile.getAbsolutePath());
        audioRecorder.prepare();
        audioRecorder.start();
        // Returns true once recording has started; this method produces no failure value.
        return true;
    }


    @JavascriptInterface
    public String stopRecode() {
        // Returns null when no recording was started or it was already stopped.
        if (audioRecorder == null || recordFile == null) {
            return null;
        }
        audioRecorder.stop();
        audioRecorder.release();
        audioRecorder = null;
        // Blocks the bridge thread until the WAV file is uploaded and hands the page the returned
        // URL; the local file is deleted afterwards.
        String url = FileModel.get().uploadFile(recordFile.getAbsolutePath()).blockingGet();
        recordFile.delete();
        recordFile = null;
        Log.i(TAG, "stopRecord: url: " + url);
        return url;
    }


    @JavascriptInterface
    public String getRoomUid() {
        RoomInfo roomEntry = AvRoomDataManager.get().mCurrentRoomInfo;
        // When there is no current room, or the room's uid is 0, the result is null rather than
        // "0".
        return ((roomEntry != null) && (roomEntry.getUid() != 0)) ? String.valueOf(roomEntry.getUid()) : null;
    }


    @JavascriptInterface
    public String getAppVersion() {
        return VersionUtils.getVersionName(activity.getApplicationContext());
    }

    @JavascriptInterface
    public String getChannel() {
        return ChannelUtils.getChannel();
    }


    @JavascriptInterface
    public int loadingStatus() {
        // Reports BasicConfig's check flag as 1 when set and 0 otherwise.
        return BasicConfig.INSTANCE.isCheck() ? 1 : 0;
    }


    @JavascriptInterface
    public void jumpAppointPage(String str) {//前端传点击的对应数据，进行相关的跳转
        Logger.e("jumpAppointPage: " + str);
        // Expects a JSON DataBean; routerVal becomes a string before MessageRouter picks the
        // target screen by routerType.
        WebJsBeanInfo.DataBean dataBean = JSON.parseObject(str, WebJsBeanInfo.DataBean.class);
        MessageRouter.route(activity, dataBean.getRouterType(), String.valueOf(dataBean.getRouterVal()));
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // Builds one flat JSON object of device, network and app data; numeric values such as
        // netType and appVersionCode are sent as strings.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("os", "android");
        jsonObject.put("osVersion", Build.VERSION.RELEASE);
        jsonObject.put("app", "tutu");
        jsonObject.put("ispType", String.valueOf(PhoneInfoUtils.getIspType(activity.getApplicationContext())));
        jsonObject.put("netType", String.valueOf(PhoneInfoUtils.getNetType(activity.getApplicationContext())));
        jsonObject.put("model", PhoneInfoUtils.getModel());
        jsonObject.put("appVersion", VersionUtils.getVersionName(activity.getApplicationContext()));
        jsonObject.put("appVersionCode", String.valueOf(AppUtils.getVersionCode(activity.getApplicationContext())));
        jsonObject.put("deviceId", DeviceUtils.getDeviceId(activity.getApplicationContext()));
        jsonObject.put("channel", ChannelUtils.getChannel());
        return jsonObject.toJSONString();
    }


    @JavascriptInterface
    public void openFaceLiveness(String certifyId) {
        // Does nothing when the host screen is missing or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The liveness check starts only from the permission callback, so camera permission must
        // be granted first.
        activity.checkPermission(() -> {
            startRealIdentity(certifyId);
        }, R.string.ask_again, Manifest.permission.CAMERA);

    }


    private void startRealIdentity(String certifyId) {
        // The callback passes the raw result on to onRealIdentityResult.
        CloudRealIdentityTrigger.start(activity, certifyId, (resultCode, resultMessage) -> {
            onRealIdentityResult(resultCode, resultMessage);
        });
    }

    /**
     * Maps the identity result to the page's status codes: AUDIT_PASS gives 1, AUDIT_NOT gives -1,
     * and AUDIT_FAIL or any other result gives 2.
     */
    private void onRealIdentityResult(ALRealIdentityResult resultCode, String resultMessage) {
        int result;
        if (resultCode == ALRealIdentityResult.AUDIT_PASS) {
            result = 1;
            // On a pass, the cached user is marked certified at once and a profile refresh is
            // started without waiting for it.
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo != null) {
                userInfo.setCertified(true);//用户已经认证成功
            }
            UserModel.get().updateCurrentUserInfo().subscribe();
        } else if (resultCode == ALRealIdentityResult.AUDIT_FAIL) {
            result = 2;
        } else if (resultCode == ALRealIdentityResult.AUDIT_NOT) {
            result = -1;
        } else {
            result = 2;
        }
        int finalResult = result;
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Calls the page's renderByStatus function on the main thread, for example
                // renderByStatus(1) after a pass.
                webView.evaluateJavascript("renderByStatus(" + finalResult + ")", null);
            }
        });

    }

    /**
     * 支付请求
     */
    @JavascriptInterface
    public void h5PayRequest(String requestStr) {
        // Error codes sent back to the page are 9000 for an empty or unparsable request, 9001 for
        // a missing path and 9002 for an unknown method.
        if (TextUtils.isEmpty(requestStr)) {
            sendPayError("请求格式有误", 9000, null, null);
            return;
        }
        // The JSON carries path, md5, params and method; md5 is not checked here and is only
        // echoed back in the reply.
        JsHttpRequestBean requestBean = GsonUtils.getInstance().fromJson(requestStr, JsHttpRequestBean.class);
        if (requestBean != null) {
            Logger.t("JS_HTTP").i("frontHttpRequest requestBean=" + requestBean.toString());
            String path = requestBean.path;
            String md5 = requestBean.md5;
            if (TextUtils.isEmpty(path)) {
                sendPayError("请求路径不能为空", 9001, md5, null);
                return;
            }
            Map<String, String> params = requestBean.params;
            // Retrofit rejects a null map, so absent params become an empty map.
            if (null == params) {
                params = new HashMap<>();
            }
            Single<ServiceResult<JsonElement>> request = null;
            // Any method other than the three constants leaves request null and ends in error
            // 9002.
            switch (requestBean.method) {
                case JsHttpRequestBean.METHOD_GET:
                    request = httpApi.getRequest(path, params);
                    break;
                case JsHttpRequestBean.METHOD_POST:
                    request = httpApi.postRequest(path, params);
                    break;
                case JsHttpRequestBean.METHOD_PUT:
                    request = httpApi.putRequest(path, params);
                    break;
            }
            if (null != request) {
                final String finalPath = path;
                final String finalMd5 = md5;
                // Success and failure both arrive in this one callback, which passes them to
                // onPayResult together with the original path and md5.
                Disposable disposable = request.compose(RxHelper.handleSchedulers())
                        .subscribe((serviceResult, throwable) -> {
                            onPayResult(finalPath, finalMd5, serviceResult, throwable);
                        });
                if (null != disposables) {
                    // Kept so dispose() can cancel a request still in flight when the owner calls
                    // it.
                    disposables.add(disposable);
                }
            } else {
                sendPayError("Http请求方法不正确(" + requestBean.method + ")", 9002, md5, path);
            }
        } else {
            sendPayError("请求格式有误(" + requestStr + ")", 9000, null, null);
        }
    }

    /**
     * A success reply looks like h5PayResponse({"resCode":0,"path":...,"md5":...,"data":...}),
     * with path and md5 left out when empty.
     */
    private void onPayResult(String path, String md5, ServiceResult<JsonElement> serviceResult, Throwable throwable) throws Exception {
        if (throwable == null) {
            if (null != serviceResult) {
                if (serviceResult.isSuccess()) {
                    JsonObject infoJsonObject = new JsonObject();
                    infoJsonObject.addProperty("resCode", 0);
                    if (!TextUtils.isEmpty(path)) {
                        infoJsonObject.addProperty("path", path);
                    }
                    if (!TextUtils.isEmpty(md5)) {
                        infoJsonObject.addProperty("md5", md5);
                    }
                    JsonElement resultData = serviceResult.getData();
                    infoJsonObject.add("data", resultData);
                    final String info = infoJsonObject.toString();
                    // The native payment plugin is used only when data is a JSON object with an
                    // appPayRequest field; arrays, primitives or null data just reach the page.
                    JSONObject dataObject = resultData != null && resultData.isJsonObject() ? JSONObject.parseObject(resultData.toString()) : null;
                    Object obj = dataObject == null ? null : dataObject.get("appPayRequest");

                    if (obj != null) {
                        com.chinaums.pppay.unify.UnifyPayPlugin payPlugin = com.chinaums.pppay.unify.UnifyPayPlugin.getInstance(BasicConfig.INSTANCE.getAppContext());
                        com.chinaums.pppay.unify.UnifyPayRequest payRequest = new com.chinaums.pppay.unify.UnifyPayRequest();
                        payRequest.payChannel = "01";
                        // The appPayRequest value is passed on as its JSON text.
                        payRequest.payData = obj.toString();
                        payPlugin.sendPayRequest(payRequest);
                        payPlugin.setListener(new com.chinaums.pppay.unify.UnifyPayListener() {
                            @Override
                            public void onResult(String s, String s1) {
                            }
                        });
                    }
                    // The page receives the success reply whether or not a native payment was
                    // started.
                    if (null != webView) {
                        webView.evaluateJavascript("h5PayResponse(" + info + ")", new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                handleResult((String) value);
                            }

                            public void handleResult(String result) {

                            }

                        });
                    }

                } else {
                    // When the server rejects the request, its own code and message are passed
                    // through.
                    sendPayError(serviceResult.getMessage(), serviceResult.getCode(), md5, path);
                }
            } else {
                sendPayError("Respone Error(ServiceResult is NULL)", -1, md5, path);
            }
        } else {
            // A missing body and a transport error both use resCode -1; the transport error also
            // carries the exception message.
            sendPayError("Respone Error(" + throwable.getMessage() + ")", -1, md5, path);
        }
    }

    /**
     * Error replies carry resCode and message, plus path and md5 when set; for example, a missing
     * path with md5 "abc" sends h5PayResponse({"resCode":9001,"md5":"abc","message":...}).
     */
    private void sendPayError(String msg, int resCode, String md5, String path) {
        final JsonObject infoJsonObject = new JsonObject();
        infoJsonObject.addProperty("resCode", resCode);
        if (!TextUtils.isEmpty(path)) {
            infoJsonObject.addProperty("path", path);
        }
        if (!TextUtils.isEmpty(md5)) {
            infoJsonObject.addProperty("md5", md5);
        }
        infoJsonObject.addProperty("message", msg);
        Logger.t("JS_HTTP").e("frontHttpRequest fail, path=" + path + " md5=" + md5 + " code=" + resCode + " msg=" + msg);
        if (null != webView) {
            // Posted to the WebView so evaluateJavascript runs on its UI thread, since
            // h5PayRequest raises validation errors on the bridge thread.
            webView.post(new Runnable() {

                @Override
                public void run() {
                    webView.evaluateJavascript("h5PayResponse(" + infoJsonObject.toString() + ")", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            handleResult((String) value);
                        }

                        public void handleResult(String result) {

                        }

                    });
                }
            });
        }
    }

    /**
     * Cancels every tracked pay request, so a result arriving later is dropped and later requests
     * are cancelled at once.
     */
    public void dispose() {
        if (null != disposables) {
            disposables.dispose();
        }
    }

    /**
     * Queues the runnable on the Android main thread through an RxJava Completable and returns at
     * once; a null runnable is ignored.
     */
    protected void runOnMainThread(Runnable runnable) {
        if (null != runnable) {
            io.reactivex.Completable.fromRunnable(runnable).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }
}
