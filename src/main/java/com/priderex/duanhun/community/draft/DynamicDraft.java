/*
 * Holds a dynamic post draft, with its text, picked media and an optional audio clip and duration,
 * for Parcel transfer and emptiness checks.
 */
package com.priderex.duanhun.community.draft;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 动态草稿实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
public class DynamicDraft extends BaseDraft {

    private String content;
    private List<com.luck.picture.lib.entity.LocalMedia> pics;
    private String audioPath;
    private long duration;

    protected DynamicDraft(Parcel in) {
        content = in.readString();
        // Rebuilds the media list with LocalMedia's own creator, matching writeTypedList below;
        // this read order must mirror writeToParcel.
        pics = in.createTypedArrayList(com.luck.picture.lib.entity.LocalMedia.CREATOR);
        audioPath = in.readString();
        duration = in.readLong();
    }

    @Override
    public boolean hasValue() {
        // Any non-null audio path counts, even an empty string; duration alone never does, and
        // pictures count by list size, not by their content.
        if ((content != null && content.trim().length() > 0) || (pics != null && pics.size() > 0) || audioPath != null)
            return true;
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeTypedList(pics);
        dest.writeString(audioPath);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DynamicDraft> CREATOR = new Creator<DynamicDraft>() {
        @Override
        public DynamicDraft createFromParcel(Parcel in) {
            return new DynamicDraft(in);
        }

        @Override
        public DynamicDraft[] newArray(int size) {
            return new DynamicDraft[size];
        }
    };
}
