// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: how UI.setToolBar
// sets up a screen's toolbar: its title (a string, else a string resource) and its back button.
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {

    public String titleString;

    public int titleId;

    /** Whether the toolbar has a back button, and its icon. */
    public boolean isNeedNavigate;

    public int navigateId;
}
