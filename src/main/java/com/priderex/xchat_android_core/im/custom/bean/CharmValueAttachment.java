/*
 * Carries a list of charm-value entries and a sync time inside a chat attachment. parseData turns
 * the fastjson array into a typed list by passing it through Gson as text. packData puts the time
 * and the list back under the same two keys.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.room.bean.CharmValueInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CharmValueAttachment extends CustomAttachment {

    private List<CharmValueInfo> giftValues;
    private long syncTime;

    public CharmValueAttachment(int first, int second) {
        super(first, second);
    }

    public List<CharmValueInfo> getGiftValues() {
        return giftValues;
    }

    public void setGiftValues(List<CharmValueInfo> giftValues) {
        this.giftValues = giftValues;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Both syncTime and giftValues are read without a containsKey check, so data must hold
        // them. getLong returns a Long that is unboxed here, and the array is dereferenced on the
        // next lines.
        syncTime = data.getLong("syncTime");
        Gson gson = new Gson();
        JSONArray array = data.getJSONArray("giftValues");
        // The anonymous TypeToken subclass keeps the List<CharmValueInfo> element type that
        // erasure would otherwise lose, so Gson builds CharmValueInfo objects rather than maps.
        giftValues = gson.fromJson(array.toString(), new TypeToken<List<CharmValueInfo>>() {}.getType());
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("syncTime", syncTime);
        data.put("giftValues", giftValues);
        return data;
    }
}
