/*
 * Lombok @Data holder for a single long uid, with generated accessors.
 */
package com.priderex.xchat_android_core.auth.event;

import lombok.Data;

@Data
public class LoginEvent {
    private long uid;
}
