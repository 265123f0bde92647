/*
 * Receives WeChat SDK callbacks for the app. The activity builds an IWXAPI client and feeds each
 * incoming intent to it, and the SDK calls back into onReq or onResp on this same instance. Only
 * mini-program launch responses are acted on. For those, onResp posts a UMSWXCallBack charge
 * result on EventBus, forwards the response to the UnifyPayPlugin WeChat listener, and then closes
 * the activity.
 */
package com.priderex.xchat_android_core.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.priderex.xchat_android_core.pay.event.UMSWXCallBack;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class NewWechatHandlerActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

        final String TAG = NewWechatHandlerActivity.class.getSimpleName();

        /**
         * Created in onCreate and used both for every incoming intent and for unregistering in
         * onDestroy.
         */
        private IWXAPI api;

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            // The client must exist before handleIntent runs, because handleIntent parses the
            // intent and dispatches the request or response to onReq or onResp of this handler.
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            api.handleIntent(getIntent(), this);

            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // Replacing the stored intent makes getIntent return the new one. Without this, the
            // launch intent would be handled a second time instead of the new callback.
            setIntent(intent);
            api.handleIntent(getIntent(), this);
        }

        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onGetMessageFromWXReq(WXMediaMessage msg) {
            super.onGetMessageFromWXReq(msg);
        }

        @Override
        public void onShowMessageFromWXReq(WXMediaMessage msg) {
            super.onShowMessageFromWXReq(msg);
        }
        @Override
        public void onResp(BaseResp baseResp) {
            Log.d(TAG, "WXEntryActivity --- onResp");
            // 19: 拉起小程序的回调
            if (baseResp.getType() == 19) {
                WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
                // The text returned by the mini program decides which event is posted below: only
                // whether it contains "0000" is checked. errCode is logged but never tested, and a
                // null extMsg counts as failure.
                String extraData =launchMiniProResp.extMsg;

                Log.d(TAG, "onResp   ---   " + extraData);

                String result = "onResp   ---   errStr：" + baseResp.errStr +
                        " --- errCode： "+baseResp.errCode +
                        " --- transaction： "+baseResp.transaction +
                        " --- openId：" +baseResp.openId+
                        " --- extMsg：" +launchMiniProResp.extMsg;
                Log.d(TAG, result);

                Log.d("2222222", "baseResp.errCode "+baseResp.errCode);
                Log.d("2222222", "baseResp.errStr "+baseResp.errStr);
                // 根据返回结果发送充值结果事件
                if(extraData != null && extraData.contains("0000")){
                    EventBus.getDefault().post(new UMSWXCallBack("充值成功", true));

                }else {
                    EventBus.getDefault().post(new UMSWXCallBack("充值失败",  true));
                }
                // 将回调结果交给银联商务 SDK 处理
                UnifyPayPlugin.getInstance(BasicConfig.INSTANCE.getAppContext()).getWXListener().onResponse(this, baseResp);

                // Only this response type finishes the activity; a response of any other type
                // leaves it open.
                finish();
            }
        }

        @Override
        protected void onDestroy() {
            // Releases the client created in onCreate, which always assigns api before any other
            // callback can run.
            api.unregisterApp();
            super.onDestroy();
        }

}
