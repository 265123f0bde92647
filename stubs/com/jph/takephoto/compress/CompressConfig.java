// Stand-in for TakePhoto 4.x com.jph.takephoto.compress.CompressConfig (the library is not served
// here). How a taken picture is compressed: its largest size in bytes.
package com.jph.takephoto.compress;

public class CompressConfig {

    private int maxSize = 100 * 1024;

    private CompressConfig() {
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public static class Builder {

        private final CompressConfig config = new CompressConfig();

        public CompressConfig create() {
            return config;
        }
    }
}
