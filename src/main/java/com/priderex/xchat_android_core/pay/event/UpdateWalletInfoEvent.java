package com.priderex.xchat_android_core.pay.event;

/**
 * Posted when the wallet balance has changed; screens showing it read it again.
 */
public class UpdateWalletInfoEvent {
}
