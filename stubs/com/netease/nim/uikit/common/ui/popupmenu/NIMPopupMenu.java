// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: the UIKit's popup
// menu; the app only implements its item listener.
package com.netease.nim.uikit.common.ui.popupmenu;

public class NIMPopupMenu {

    public interface MenuItemClickListener {

        void onItemClick(PopupMenuItem item);
    }
}
