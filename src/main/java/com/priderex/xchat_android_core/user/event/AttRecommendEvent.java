/*
 * Carries no data; the event type alone is the signal.
 */
package com.priderex.xchat_android_core.user.event;

public class AttRecommendEvent {
}
