// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: told what was
// picked in the EmoticonPickerView (an emoticon's tag, or "/DEL" for the delete key).
package com.netease.nim.uikit.business.session.emoji;

public interface IEmoticonSelectedListener {

    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
