/*
 * Holds a PK draft's title, content and two options so it can travel in a Parcel and report
 * whether anything was entered.
 */
package com.priderex.duanhun.community.draft;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PK草稿实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
public class BattleDraft extends BaseDraft {

    private String title;
    private String content;
    private String option1;
    private String option2;

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one order without the
     * other swaps fields.
     */
    protected BattleDraft(Parcel in) {
        title = in.readString();
        content = in.readString();
        option1 = in.readString();
        option2 = in.readString();
    }

    @Override
    public boolean hasValue() {
        // Whitespace-only text counts as empty, so a draft holding only spaces reports no value.
        if ((title != null && title.trim().length() > 0) ||
                (content != null && content.trim().length() > 0) ||
                (option1 != null && option1.trim().length() > 0) ||
                (option2 != null && option2.trim().length() > 0)) return true;

        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(option1);
        dest.writeString(option2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild drafts from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<BattleDraft> CREATOR = new Creator<BattleDraft>() {
        @Override
        public BattleDraft createFromParcel(Parcel in) {
            return new BattleDraft(in);
        }

        @Override
        public BattleDraft[] newArray(int size) {
            return new BattleDraft[size];
        }
    };
}
