// Stand-in for TakePhoto 4.x com.jph.takephoto.model.TImage (the library is not served here). A
// picture taken or picked, with the path of its compressed copy.
package com.jph.takephoto.model;

public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
