package com.priderex.duanhun.ui.imageloader;

import com.priderex.duanhun.ui.image.ImageLoader;

/**
 * Image loading under the name some view holders use; the loaders are those of {@link ImageLoader}.
 */
public class ImageLoadUtils extends ImageLoader {
}
