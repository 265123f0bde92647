// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served): what the parts of a chat screen (input panel,
// message list, actions) ask of the screen's message fragment.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface ModuleProxy {

    /** Sends a message of the conversation; false when it may not be sent. */
    boolean sendMessage(IMMessage message);

    /** The messages of a loaded batch that the list is to show. */
    List<IMMessage> filterLoadedMessage(List<IMMessage> messages);
}
