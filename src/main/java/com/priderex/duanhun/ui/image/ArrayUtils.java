/*
 * Deep-copies a list by serializing it to an in-memory byte array and reading it back, so every
 * element and everything it references comes back as a new instance.
 */
package com.priderex.duanhun.ui.image;

import com.priderex.xchat_android_library.utils.log.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ArrayUtils<T> {

    /**
     * The list and all its elements must be Serializable. Otherwise writeObject throws an
     * IOException, and the method logs it and returns null, as it also does for
     * ClassNotFoundException.
     */
    public static <T> List<T> deepCopy(List<T> src) {

        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in =new ObjectInputStream(byteIn);
            return (List<T>) in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i("ArrayUtils", "deep copy io exception!");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.i("ArrayUtils", "deep copy classNotFoundException!");
        }
        return null;
    }



}
