/*
 * Overlay that explains why the user cannot speak yet and offers one button to fix it. setStatus
 * takes a SpeakingPermissionChecker result and sets the hint and button text for three cases:
 * certification needed, phone binding needed, or level too low. onClick switches on the same type
 * to open the real-name web page, the phone-binding screen, or the level page for the current
 * user.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.utils.SpeakingPermissionChecker;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;

public class InputStatusView extends FrameLayout implements View.OnClickListener {
    private TextView hintView;
    private Button entryButton;
    /**
     * The last non-null status. onClick reads its type, so setStatus must have run before the
     * button is tapped.
     */
    private SpeakingPermissionChecker.PermissionResult status;
    private Context context;

    public InputStatusView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public InputStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps views underneath from getting touches on the overlay; the
        // button still gets its clicks because children see events first.
        return true;
    }

    void initView(Context context) {
        this.context = context;
        View layout = inflate(context, R.layout.layout_check_status_input, this);
        hintView = (TextView) layout.findViewById(R.id.tv_hint);
        entryButton = (Button) layout.findViewById(R.id.btn_entry);
        entryButton.setOnClickListener(this);
    }

    public void setStatus(SpeakingPermissionChecker.PermissionResult status) {
        // A null status is ignored and the previous one is kept.
        if (status == null)
            return;
        this.status = status;
        // Any other type is stored but leaves the texts as they were, and onClick then does
        // nothing.
        switch (status.getType()) {
            case SpeakingPermissionChecker.TYPE_NEED_CERTIFICATION: {
                hintView.setText(context.getString(R.string.hint_certificate_message));
                entryButton.setText(context.getString(R.string.btn_certificate));
            }
            break;
            case SpeakingPermissionChecker.TYPE_NEED_PHONE: {
                hintView.setText(context.getString(R.string.hint_bind_message));
                entryButton.setText(context.getString(R.string.btn_bind));

            }
            break;
            case SpeakingPermissionChecker.TYPE_LEVEL_TOO_LOW: {
                // The status message is passed as the format argument of hint_level_message.
                hintView.setText(context.getString(R.string.hint_level_message, status.getMessage()));
                entryButton.setText(context.getString(R.string.btn_level));
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == entryButton) {
            switch (status.getType()) {
                case SpeakingPermissionChecker.TYPE_NEED_CERTIFICATION:
                    CommonWebViewActivity.start(context, UriProvider.getMengshengRealNamePage());
                    break;
                case SpeakingPermissionChecker.TYPE_NEED_PHONE:
                    context.startActivity(new Intent(context, BinderPhoneActivity.class));
                    break;
                case SpeakingPermissionChecker.TYPE_LEVEL_TOO_LOW:
                    // The level page URL joins JAVA_WEB_URL, a fixed path and the current user's
                    // uid as a query parameter.
                    CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL+"/qm/modules/level/index.html?uid="+ AuthModel.get().getCurrentUid());
                    break;
            }
        }
    }
}
