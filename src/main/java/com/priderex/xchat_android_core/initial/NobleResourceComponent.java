package com.priderex.xchat_android_core.initial;

import com.priderex.xchat_android_core.noble.NobleConfig;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 贵族资源包 (InitInfo.nobleZip): the resources of each noble level (configs), and the package of
 * the local pictures they name (zipUrl) with its version. NobleDataManager downloads and unpacks
 * the package.
 */
@Data
public class NobleResourceComponent implements Serializable {

    private int version;

    private String zipUrl;

    private List<NobleConfig> configs;
}
