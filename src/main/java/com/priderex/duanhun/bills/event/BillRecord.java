/*
 * Plain holder pairing a bill amount with an integer kind.
 */
package com.priderex.duanhun.bills.event;

public class BillRecord {
    public long amount;
    public int kind;

    public BillRecord(long amount, int kind) {
        this.amount = amount;
        this.kind = kind;
    }
}
