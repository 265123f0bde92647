/*
 * Holds one enabled flag, set in the constructor and only read afterwards.
 */
package com.priderex.duanhun.ui.adolesmodel;

public class AdolesModel2 {

    private boolean enabled;

    public AdolesModel2(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
