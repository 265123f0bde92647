/*
 * Wraps a KTV song as a MusicInfo. parseData maps the whole payload to MusicInfo with Gson.
 * packData writes a fixed set of thirteen MusicInfo properties back out by hand.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.google.gson.Gson;

public class MusicInfoAttachment extends CustomAttachment {

    private MusicInfo musicInfo;


    public MusicInfoAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Replaces musicInfo on every parse; Gson skips payload keys that have no matching
        // MusicInfo property.
        musicInfo = new Gson().fromJson(data.toJSONString(), MusicInfo.class);
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        // With no music info the packed payload is an empty object, not null.
        if (musicInfo != null) {
            json.put("userNick", musicInfo.getUserNick());
            json.put("avatar", musicInfo.getAvatar());
            json.put("cover", musicInfo.getCover());
            json.put("duration", musicInfo.getDuration());
            json.put("durationFormat", musicInfo.getDurationFormat());
            json.put("musicId", musicInfo.getMusicId());
            json.put("musicName", musicInfo.getMusicName());
            json.put("musicUrl", musicInfo.getMusicUrl());
            json.put("operationNick", musicInfo.getOperationNick());
            json.put("operationUid", musicInfo.getOperationUid());
            json.put("singer", musicInfo.getSinger());
            json.put("uid", musicInfo.getUid());
            json.put("uploader", musicInfo.getUploader());
        }
        return json;
    }

    @Override
    public String toString() {
        // Includes the first and second codes inherited from the base class next to the music
        // info.
        return "MusicInfoAttachment{" +
                "musicInfo=" + musicInfo +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
