/*
 * A static preload method with an empty body, so calling it has no effect.
 */
package com.priderex.duanhun.preload;

public class Preloader {

    public static void preload() {
    }
}
