package com.priderex.xchat_android_core.noble;

import android.annotation.SuppressLint;

import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.NobleResourceComponent;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_library.utils.ZipUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.io.IOException;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * The noble data of the start-up configuration (InitInfo): the rights of each level (rights) and
 * the resources of each level with their picture package (nobleZip). The package is downloaded and
 * unpacked once per version into the app's files; until that is done there is no resource path.
 */
public class NobleDataManager {

    private static final String NOBLE_DIR = "noble";

    private volatile boolean downloading;

    public static NobleDataManager get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        private static final NobleDataManager INSTANCE = new NobleDataManager();
    }

    private NobleDataManager() {
    }

    /**
     * The directory of the unpacked picture package, or "" while it is not there yet (the download
     * is then started).
     */
    public String getResourcePath() {
        NobleResourceComponent component = getResourceComponent();
        if (component == null) {
            return "";
        }
        File dir = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir(),
                NOBLE_DIR + File.separator + component.getVersion());
        if (dir.exists()) {
            return dir.getAbsolutePath();
        }
        download(component.getZipUrl(), dir);
        return "";
    }

    /**
     * The resources of a noble level, null when the level has none.
     */
    public NobleConfig getNobleConfig(int level) {
        NobleResourceComponent component = getResourceComponent();
        List<NobleConfig> configs = component == null ? null : component.getConfigs();
        if (configs == null) {
            return null;
        }
        for (NobleConfig config : configs) {
            if (config != null && config.getLevel() == level) {
                return config;
            }
        }
        return null;
    }

    /**
     * The rights of a noble level, null when the level has none.
     */
    public NobleRight getNobleRight(int level) {
        List<NobleRight> rights = getRights();
        if (rights == null) {
            return null;
        }
        for (NobleRight right : rights) {
            if (right != null && right.getLevel() == level) {
                return right;
            }
        }
        return null;
    }

    /**
     * How many noble levels there are.
     */
    public int getNobleCounts() {
        List<NobleRight> rights = getRights();
        return rights == null ? 0 : rights.size();
    }

    private List<NobleRight> getRights() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        return initInfo == null ? null : initInfo.getRights();
    }

    private NobleResourceComponent getResourceComponent() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        return initInfo == null ? null : initInfo.getNobleResource();
    }

    /**
     * Downloads the package in the background and unpacks it into a temporary directory that is
     * renamed to dir when complete, so dir only exists with the whole package in it.
     */
    @SuppressLint("CheckResult")
    private synchronized void download(final String zipUrl, final File dir) {
        if (zipUrl == null || zipUrl.length() == 0 || downloading) {
            return;
        }
        downloading = true;
        final File tempDir = new File(dir.getParentFile(), dir.getName() + ".tmp");
        Completable.fromAction(() -> {
            ZipUtils.deleteDir(tempDir);
            ZipUtils.downloadAndUnzip(zipUrl, tempDir);
            if (!tempDir.renameTo(dir)) {
                throw new IOException("cannot move noble resources to " + dir);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> downloading = false, throwable -> {
                    downloading = false;
                    ZipUtils.deleteDir(tempDir);
                    throwable.printStackTrace();
                });
    }
}
