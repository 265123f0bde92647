package com.priderex.xchat_android_core.initial;

import com.priderex.xchat_android_core.room.face.FaceInfo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 动态表情配置 (InitInfo.faceJson): the faces, and the package of their pictures (zipUrl) with its
 * version. DynamicFaceModel downloads and unpacks the package.
 */
@Data
public class FaceComponent implements Serializable {

    private int version;

    private String zipUrl;

    private List<FaceInfo> faces;
}
