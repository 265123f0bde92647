package com.priderex.xchat_android_core.gift;

/**
 * Told when the balance is too low for what the user is paying, so it can offer to charge.
 */
public interface ChargeListener {

    void onNeedCharge();
}
