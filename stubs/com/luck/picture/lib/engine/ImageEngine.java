// Stand-in for PictureSelector 2.x com.luck.picture.lib.engine.ImageEngine (the library is not
// served here). How the picker loads pictures into its views; the app gives its own.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public interface ImageEngine {

    /** A picture as it is. */
    void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    /** A picture of the preview, in the long-picture view when it is a long one. */
    void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                   SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback);

    /** The cover of an album. */
    void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    /** A GIF, animated. */
    void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);

    /** A cell of the picture grid. */
    void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);
}
