/*
 * Holds a list of face-receive entries plus a uid and three integer counts, and moves them to and
 * from a flat fastjson object. parseData fills the fields from the payload. A scalar whose key is
 * absent keeps its previous value. packData writes every field back under the same key names, with
 * the list under "data", so a packed object can be parsed back into an equivalent attachment.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.priderex.xchat_android_core.room.face.FaceReceiveInfo;

import java.util.ArrayList;
import java.util.List;

public class FaceAttachment extends CustomAttachment{
    private List<FaceReceiveInfo> faceReceiveInfos;
    private long uid;
    private int firstNum;
    private int secondNum;
    private int thirdNum;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getFirstNum() {
        return firstNum;
    }

    public void setFirstNum(int firstNum) {
        this.firstNum = firstNum;
    }

    public int getSecondNum() {
        return secondNum;
    }

    public void setSecondNum(int secondNum) {
        this.secondNum = secondNum;
    }

    public int getThirdNum() {
        return thirdNum;
    }

    public void setThirdNum(int thirdNum) {
        this.thirdNum = thirdNum;
    }

    /**
     * The caller supplies both type codes; unlike the other attachments here, there is no fixed
     * pair or no-arg constructor.
     */
    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }

    public void setFaceReceiveInfos(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each scalar is assigned only when its key exists, which avoids unboxing a null. On a
        // fresh instance a missing key leaves the field at zero.
        if(data.getLong("uid")!=null){
            this.uid = data.getLong("uid");
        }
        if(data.getInteger("firstNum")!=null){
            this.firstNum = data.getInteger("firstNum");
        }
        if(data.getInteger("secondNum")!=null){
            this.secondNum = data.getInteger("secondNum");
        }
        if(data.getInteger("thirdNum")!=null){
            this.thirdNum = data.getInteger("thirdNum");
        }
        // The list is reset first, so a payload with no "data" array leaves an empty list, not a
        // stale one from an earlier parse.
        faceReceiveInfos = new ArrayList<>();
        if(data.getJSONArray("data")!=null){
            // The array goes back to text and is parsed with a TypeReference, so each element
            // becomes a FaceReceiveInfo rather than a generic JSONObject.
            faceReceiveInfos = JSON.parseObject(data.getJSONArray("data").toJSONString(), new TypeReference<List<FaceReceiveInfo>>(){});
        }
    }

    @Override
    protected JSONObject packData() {
        // Serializing the typed list and parsing it back produces the plain JSONArray form stored
        // under "data".
        JSONArray vuaryArray = JSON.parseArray(JSON.toJSONString(this.faceReceiveInfos));
        JSONObject object = new JSONObject();
        object.put("data",vuaryArray);
        object.put("uid",uid);
        object.put("firstNum",firstNum);
        object.put("secondNum",secondNum);
        object.put("thirdNum",thirdNum);

        Log.e("hehe",object.toJSONString());
        return object;
    }

    @Override
    public String toString() {
        return "FaceAttachment{" +
                "faceReceiveInfos=" + faceReceiveInfos +
                ", uid=" + uid +
                '}';
    }
}
