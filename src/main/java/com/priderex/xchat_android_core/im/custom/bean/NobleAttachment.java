/*
 * Handles noble-status messages. parseData reads each field only when its key is present and
 * decodes nobleInfo with a Gson instance that reads booleans and numeric strings as integers. It
 * then wraps the values in a NobleProtocol and posts it on RxBus, so every parse with non-null
 * data is also an event for subscribers. packData writes only nobleInfo, nick and uid, so msg,
 * avatar and type are not carried through a pack.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.noble.NobleInfo;
import com.priderex.xchat_android_core.noble.NobleProtocol;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.orhanobut.logger.Logger;

import java.io.IOException;

public class NobleAttachment extends CustomAttachment {
    public String msg;
    public String nick;
    public String avatar;
    public long uid;
    public int type;
    public NobleInfo nobleInfo;
    /**
     * Copy of the second code taken at construction.
     */
    public int mSecond;
    //Integer适配器 反序列化时将布尔值读为1/0，字符串解析为整数
    private final static TypeAdapter<Integer> intAsBooleanAdapter =
            new TypeAdapter<Integer>() {
                @Override public void write(JsonWriter out, Integer value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value);
                    }
                }

                // Examples: true reads as 1, false as 0, 7 as 7 and "7" as 7; a string such as
                // "abc" makes Integer.parseInt throw NumberFormatException, and arrays or objects
                // reach the default branch and throw IllegalStateException.
                @Override public Integer read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    switch (token) {
                        case BOOLEAN:
                            return in.nextBoolean() ? 1 : 0;
                        case NUMBER:
                            return in.nextInt();
                        case STRING:
                            return Integer.parseInt(in.nextString());
                        case NULL:
                            in.nextNull();
                            return null;
                        default:
                            throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + token);
                    }
                }
            };
    public NobleAttachment(int first, int second) {
        super(first, second);
        mSecond = second;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Fields whose keys are absent keep their earlier values, and those values still go into
        // the event posted below.
        if (data != null) {
            Logger.i("收到贵族相关信息:%s", data.toJSONString());
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("nick")) {
                nick = data.getString("nick");
            }
            if (data.containsKey("uid")) {
                uid = data.getLong("uid");
            }
            if (data.containsKey("avatar")) {
                avatar = data.getString("avatar");
            }
            if (data.containsKey("type")) {
                type = data.getInteger("type");
            }
            if (data.containsKey("nobleInfo")) {
                JSONObject nobleInfoObj = data.getJSONObject("nobleInfo");
                if (nobleInfoObj != null) {
                    // The adapter is registered for both Integer and int, so boxed and primitive
                    // int fields of NobleInfo accept the same loose input.
                    nobleInfo = new GsonBuilder().registerTypeAdapter(Integer.class, intAsBooleanAdapter).registerTypeAdapter(int.class, intAsBooleanAdapter).create().fromJson(nobleInfoObj.toJSONString(), NobleInfo.class);
                }
            }

            // The event copies type, avatar, nick, uid and nobleInfo plus both codes; msg is not
            // included.
            NobleProtocol nobleProtocol = new NobleProtocol();
            nobleProtocol.setFirst(first);
            nobleProtocol.setSecond(second);
            NobleProtocol.DataBean dataBean = new NobleProtocol.DataBean();
            dataBean.setType(type);
            dataBean.setAvatar(avatar);
            dataBean.setNick(nick);
            dataBean.setUid(uid);
            dataBean.setNobleInfo(nobleInfo);
            nobleProtocol.setData(dataBean);
            com.priderex.xchat_android_library.rxbus.RxBus.get().post(nobleProtocol);
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        json.put("nobleInfo", nobleInfo);
        json.put("nick", nick);
        json.put("uid", uid);
        return json;
    }
}
