/*
 * Input-panel action that lets the user pick up to nine images or take a photo, then sends each
 * chosen file as its own image message. onClick opens the picker from the top activity. The result
 * callback turns each picked item into a File through localMedia2File, and onPicked builds the
 * message for the current session.
 */
package com.priderex.duanhun.ui.im.actions;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.utils.ImageLoader;
import com.priderex.duanhun.utils.ActivityStackManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;
import java.util.List;

public class ImageAction extends BaseAction {

    /**
     * Upper bound on images picked in one round; each picked image becomes a separate message.
     */
    private static final int PICK_IMAGE_COUNT = 9;

    public ImageAction() {
        super(R.drawable.nim_message_plus_photo_selector, R.string.input_panel_photo);
    }

    protected void onPicked(File imageFile) {
        // Chat-room containers need the chat-room message builder. Any other session, or a missing
        // container, uses the regular builder with the action's session type.
        sendMessage(getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom ?
                ChatRoomMessageBuilder.createChatRoomImageMessage(
                        getAccount(),
                        imageFile,
                        imageFile.getName()
                ) : MessageBuilder.createImageMessage(
                        getAccount(), getSessionType(), imageFile, imageFile.getName()
                )
        );
    }

    @Override
    public void onClick() {
        PictureSelector.create(ActivityStackManager.getInstance().getTopActivity())
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .selectionMode(2)
                .maxSelectNum(PICK_IMAGE_COUNT)
                .loadImageEngine(ImageLoader.getInstance())
                .isCamera(true)
                .isGif(true)
                .previewImage(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Files are sent one by one in the order the picker returns them, so nine
                        // picks produce nine messages.
                        for (LocalMedia photos : result) {
                            File file = ImageAction.this.localMedia2File(photos);
                            onPicked(file);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private File localMedia2File(LocalMedia localMedia) {
        // The Android Q copy path is used when it is present and non-empty; otherwise the media's
        // plain path is used.
        if (localMedia.getAndroidQToPath() != null && !localMedia.getAndroidQToPath().isEmpty()) {
            return new File(localMedia.getAndroidQToPath());
        }
        return new File(localMedia.getPath());
    }
}
