/*
 * Holds a popup-menu click handler for clearing a chat session. Only the item tagged 2 acts: it
 * raises an OK/Cancel dialog, and OK clears that session's stored history through the NIM
 * MsgService and then notifies MessageListPanelHelper with the session id. Cancel and any other
 * tag do nothing.
 */
package com.priderex.duanhun.ui.session;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.popupmenu.NIMPopupMenu;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

public class SessionPopupMenu {

    private static NIMPopupMenu.MenuItemClickListener clearMenuListener = new NIMPopupMenu.MenuItemClickListener() {

        @Override
        public void onItemClick(final PopupMenuItem item) {
            switch (item.getTag()) {
                case 2:
                    // The menu item is captured as final, so the dialog callback later reads the
                    // session id, session type and context from the item that was tapped.
                    EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {

                        @Override
                        public void doOkAction() {
                            // History is cleared before the notification goes out, so anything
                            // reacting to notifyClearMessages runs after the clear request.
                            NIMClient.getService(MsgService.class).clearChattingHistory(item.getSessionId(),
                                    item.getSessionTypeEnum());
                            MessageListPanelHelper.getInstance().notifyClearMessages(item.getSessionId());
                        }

                        @Override
                        public void doCancelAction() {
                        }
                    };
                    EasyAlertDialogHelper.createOkCancelDiolag(item.getContext(), null, "确定要清空吗？", true,
                            listener).show();
                    break;
                default:
                    break;
            }
        }
    };
}
