/*
 * Carries one page of the queue listing: the member rows, the room's total count, the current
 * user's position and a page count, as a mutable bean. Equality compares rowList with List.equals,
 * so row order and each row's own uid, nick and picUrl equality all matter, followed by the three
 * int fields. hashCode mixes the same four values in the same order, so equal objects hash alike.
 */
package com.priderex.xchat_android_core.room.queue.bean;

import java.util.List;

public class RespQueuingMicListInfo {
    private List<QueuingMicMemeberInfo> rowList;
    private int total;//房间内集合成员总数
    private int myPos;//当前用户在队列中的位置
    private int pages;

    protected boolean canEqual(Object other) {
        return other instanceof RespQueuingMicListInfo;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RespQueuingMicListInfo)) {
            return false;
        } else {
            RespQueuingMicListInfo other = (RespQueuingMicListInfo)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // A null rowList equals only another null rowList; an empty list is not treated as
                // equal to null.
                label39: {
                    Object this$rowList = this.getRowList();
                    Object other$rowList = other.getRowList();
                    if (this$rowList == null) {
                        if (other$rowList == null) {
                            break label39;
                        }
                    } else if (this$rowList.equals(other$rowList)) {
                        break label39;
                    }

                    return false;
                }

                // The int fields are compared only after the lists match, and any differing one
                // returns false at once.
                if (this.getTotal() != other.getTotal()) {
                    return false;
                } else if (this.getMyPos() != other.getMyPos()) {
                    return false;
                } else if (this.getPages() != other.getPages()) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    public int hashCode() {
        int result = 1;
        Object $rowList = this.getRowList();
        // Worked case: null list with total, myPos and pages all 0 gives 59 + 43 = 102, then 6018,
        // 355062 and 20948658. Larger values wrap silently on int overflow.
        int result1 = result * 59 + ($rowList == null ? 43 : $rowList.hashCode());
        result1 = result1 * 59 + this.getTotal();
        result1 = result1 * 59 + this.getMyPos();
        result1 = result1 * 59 + this.getPages();
        return result1;
    }

    public void setMyPos(final int myPos) {
        this.myPos = myPos;
    }

    public void setPages(final int pages) {
        this.pages = pages;
    }

    /**
     * The caller's list reference is stored as is, so later changes to that list show through
     * getRowList and change equals and hashCode.
     */
    public void setRowList(final List<QueuingMicMemeberInfo> rowList) {
        this.rowList = rowList;
    }

    public void setTotal(final int total) {
        this.total = total;
    }

    public String toString() {
        // The list's toString prints every row through QueuingMicMemeberInfo.toString, so long
        // lists give long output.
        return "RespQueuingMicListInfo(rowList=" + this.getRowList() + ", total=" + this.getTotal() + ", myPos=" + this.getMyPos() + ", pages=" + this.getPages() + ")";
    }

    public List<QueuingMicMemeberInfo> getRowList() {
        return this.rowList;
    }

    public int getTotal() {
        return this.total;
    }

    public int getMyPos() {
        return this.myPos;
    }

    public int getPages() {
        return this.pages;
    }
}
