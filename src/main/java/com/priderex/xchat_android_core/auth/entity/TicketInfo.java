package com.priderex.xchat_android_core.auth.entity;

import java.util.List;

import lombok.Data;

/**
 * The tickets issued for the current access token; the first one is sent with later requests.
 */
@Data
public class TicketInfo {
    private List<Ticket> tickets;

    @Data
    public static class Ticket {
        private String ticket;
    }
}
