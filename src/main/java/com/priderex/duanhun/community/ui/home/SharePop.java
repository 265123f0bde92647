/*
 * Bottom-sheet share popup. The constructor inflates community_pop_share and binds its five
 * buttons. Clicks flow through onViewClicked to notifyShare, which hands a ShareType to the
 * listener set by setShareListener before the popup dismisses. The popup slides in and out
 * vertically, and the listener is the only state it shares with callers.
 */
package com.priderex.duanhun.community.ui.home;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.IconTextLayout;

import razerdp.basepopup.BasePopupWindow;

public class SharePop extends BasePopupWindow {

    @BindView(R.id.v_wx)
    IconTextLayout vWx;
    @BindView(R.id.v_wxcircle)
    IconTextLayout vWxcircle;
    @BindView(R.id.v_qq)
    IconTextLayout vQq;
    @BindView(R.id.v_qzone)
    IconTextLayout vQzone;
    @BindView(R.id.v_cancel)
    TextView vCancel;

    /**
     * Optional and null until setShareListener is called; notifyShare checks it on each click.
     */
    private ShareListener shareListener;

    /**
     * Binding uses the view returned by getContentView(), so it must follow super(context).
     */
    public SharePop(Context context) {
        super(context);
        ButterKnife.bind(this, getContentView());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.community_pop_share);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Moves vertically from offset 1.0 to 0.0, the reverse of the dismiss animation, with the
        // same 300 duration both ways.
        return getTranslateVerticalAnimation(1.0F, 0.0F, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0.0F, 1.0F, 300);
    }

    /**
     * Each share button notifies the listener first and then calls dismiss(). Cancel only calls
     * dismiss().
     */
    @OnClick({R.id.v_wx, R.id.v_wxcircle, R.id.v_qq, R.id.v_qzone, R.id.v_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_wx:
                notifyShare(ShareType.WX);
                dismiss();
                break;
            case R.id.v_wxcircle:
                notifyShare(ShareType.WXCIRCLE);
                dismiss();
                break;
            case R.id.v_qq:
                notifyShare(ShareType.QQ);
                dismiss();
                break;
            case R.id.v_qzone:
                notifyShare(ShareType.QQZONE);
                dismiss();
                break;
            case R.id.v_cancel:
                dismiss();
                break;
        }
    }

    /**
     * With no listener set, a share click reports nothing, but dismiss() still runs.
     */
    private void notifyShare(ShareType type) {
        if (shareListener != null) {
            shareListener.onShare(type);
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface ShareListener {
        void onShare(ShareType type);
    }

    /**
     * COMMUNITY and FRIEND have values here, but no button in this popup maps to them;
     * onViewClicked only sends WX, WXCIRCLE, QQ and QQZONE.
     */
    public enum ShareType {
        WX(1),
        QQ(2),
        WXCIRCLE(3),
        QQZONE(4),
        COMMUNITY(5),
        FRIEND(6);

        /**
         * A fixed code per constant that differs from the ordinal: QQ is ordinal 1 but platform 2,
         * so ordinal() cannot stand in for getPlatform().
         */
        private int platform;

        ShareType(int platform) {
            this.platform = platform;
        }

        public int getPlatform() {
            return platform;
        }
    }
}
