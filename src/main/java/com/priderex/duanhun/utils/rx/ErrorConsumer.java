/*
 * Rx error handler that logs each throwable's stack trace and, if built with showToast true, shows
 * its message as a toast through the app context.
 */
package com.priderex.duanhun.utils.rx;

import android.text.TextUtils;

import com.priderex.xchat_android_library.utils.ToastUtil;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {
    private boolean showToast;

    @Override
    public void accept(Throwable o) throws Exception {
        this.handleError(o);
    }

    public ErrorConsumer(boolean showToast) {
        this.showToast = showToast;
    }

    /**
     * Leaves showToast false, so errors are only logged.
     */
    public ErrorConsumer() {
    }

    public void handleError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        // A null message becomes empty, which showMessage then skips, so no blank toast appears.
        this.showMessage(throwable.getMessage() != null ? throwable.getMessage() : "");
    }

    public void showMessage(String message) {
        if (this.showToast && !TextUtils.isEmpty(message)) {
            ToastUtil.showToast(BasicConfig.INSTANCE.getAppContext(), message);
        }

    }
}
