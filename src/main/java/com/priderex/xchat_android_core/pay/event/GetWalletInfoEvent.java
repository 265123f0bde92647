package com.priderex.xchat_android_core.pay.event;

/**
 * Posted when the wallet info has been fetched from the server.
 */
public class GetWalletInfoEvent {
}
