/*
 * Contract for objects that supply a primary and a secondary display string.
 */
package com.priderex.duanhun.home.weight;

/**
 * <p> 提供两段显示文本
 */
public interface TextProvider {

    String getPrimaryText();

    String getSecondaryText();

}
