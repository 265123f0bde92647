/*
 * Holds a vote draft's title, content and option texts for Parcel transfer and emptiness checks.
 */
package com.priderex.duanhun.community.draft;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 投票草稿实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
public class VoteDraft extends BaseDraft {

    private String title;
    private String content;
    private List<String> options;

    protected VoteDraft(Parcel in) {
        title = in.readString();
        content = in.readString();
        // Read order mirrors writeToParcel: two strings, then the option list.
        options = in.createStringArrayList();
    }

    @Override
    public boolean hasValue() {
        // Options count by list size alone, so a list of blank options still makes the draft
        // non-empty, unlike the trimmed title and content.
        if ((title != null && title.trim().length() > 0)
                || (content != null && content.trim().length() > 0)
                || (options != null && options.size() > 0))
            return true;

        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        // writeStringList accepts a null list, which createStringArrayList reads back as null.
        dest.writeStringList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VoteDraft> CREATOR = new Creator<VoteDraft>() {
        @Override
        public VoteDraft createFromParcel(Parcel in) {
            return new VoteDraft(in);
        }

        @Override
        public VoteDraft[] newArray(int size) {
            return new VoteDraft[size];
        }
    };
}
