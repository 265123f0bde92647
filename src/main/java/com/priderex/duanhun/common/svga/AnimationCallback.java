package com.priderex.duanhun.common.svga;

/**
 * The SVGA callback with empty defaults, under the package some views use; see
 * {@link com.priderex.duanhun.common.callback.AnimationCallback}.
 */
public class AnimationCallback extends com.priderex.duanhun.common.callback.AnimationCallback {
}
