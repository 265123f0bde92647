// Stand-in for TakePhoto 4.x com.jph.takephoto.model.TResult (the library is not served here).
// The outcome of a take: the picture.
package com.jph.takephoto.model;

public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
