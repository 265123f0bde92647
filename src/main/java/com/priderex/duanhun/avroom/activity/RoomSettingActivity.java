/*
 * Edits the current room's settings. onCreate fills the fields from AvRoomDataManager's current
 * room and asks the presenter for the tag list. showSettingTabs builds one radio button per tag
 * and checks the room's own tag. save collects the fields and sends them through the owner or the
 * admin update call, always passing the room's audio quality back unchanged. The page closes on a
 * successful update or when there is no current room.
 */
package com.priderex.duanhun.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.presenter.RoomSettingPresenter;
import com.priderex.duanhun.avroom.view.RoomPartyCallback;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_library.base.annotation.CreatePresenter;

import java.util.List;

/**
 * 房间设置 (房主或管理员): 标题、话题、公告、密码、标签、礼物特效; 音质保持不变
 */
@CreatePresenter(RoomSettingPresenter.class)
public class RoomSettingActivity extends BaseMvpActivity<RoomPartyCallback, RoomSettingPresenter>
        implements RoomPartyCallback {

    /**
     * The room as it was when the page opened; the tag falls back to its values when none is
     * checked.
     */
    private RoomInfo roomInfo;
    private EditText titleEdit;
    private EditText descEdit;
    private EditText introductionEdit;
    private EditText pwdEdit;
    private RadioGroup tagGroup;
    private CheckBox giftEffectCheck;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
        initTitleBar("房间设置");
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room there is nothing to edit, so the page closes before any view is
        // looked up.
        if (roomInfo == null) {
            finish();
            return;
        }
        titleEdit = findViewById(R.id.et_room_setting_title);
        descEdit = findViewById(R.id.et_room_setting_desc);
        introductionEdit = findViewById(R.id.et_room_setting_introduction);
        pwdEdit = findViewById(R.id.et_room_setting_pwd);
        tagGroup = findViewById(R.id.rg_room_setting_tags);
        giftEffectCheck = findViewById(R.id.cb_room_setting_gift_effect);
        titleEdit.setText(roomInfo.getTitle());
        descEdit.setText(roomInfo.getRoomDesc());
        introductionEdit.setText(roomInfo.getIntroduction());
        pwdEdit.setText(roomInfo.getRoomPwd());
        giftEffectCheck.setChecked(roomInfo.isHasAnimationEffect());
        findViewById(R.id.tv_room_setting_save).setOnClickListener(v -> save());
        getMvpPresenter().requestTagAll();
    }

    @Override
    public void showSettingTabs(List<RoomSettingTabInfo> tabs) {
        // Clears earlier buttons so a second tag list does not add duplicates.
        tagGroup.removeAllViews();
        if (tabs == null) {
            return;
        }
        for (RoomSettingTabInfo tab : tabs) {
            RadioButton button = new RadioButton(this);
            // The tag id doubles as the view id, so check and getCheckedRadioButtonId lead back to
            // the tag; the tab itself rides in the view tag for save.
            button.setId(tab.getId());
            button.setText(tab.getName());
            button.setTag(tab);
            tagGroup.addView(button);
            // Preselects the room's current tag; if none matches, nothing is checked and save
            // keeps the room's tag.
            if (tab.getId() == roomInfo.getTagId()) {
                tagGroup.check(tab.getId());
            }
        }
    }

    private void save() {
        // Only the title is required; an empty description, introduction or password is sent as an
        // empty string.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toast("请输入房间标题");
            return;
        }
        String desc = descEdit.getText().toString().trim();
        String introduction = introductionEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        String roomTag = roomInfo.getRoomTag();
        int tagId = roomInfo.getTagId();
        // With nothing checked the id is -1, no view is found and the room's own tag stays.
        RadioButton checked = tagGroup.findViewById(tagGroup.getCheckedRadioButtonId());
        if (checked != null && checked.getTag() instanceof RoomSettingTabInfo) {
            RoomSettingTabInfo tab = (RoomSettingTabInfo) checked.getTag();
            roomTag = tab.getName();
            tagId = tab.getId();
        }
        boolean giftEffect = giftEffectCheck.isChecked();
        // The owner check comes first. A user who is neither owner nor admin saves nothing and
        // gets no message.
        if (AvRoomDataManager.get().isRoomOwner()) {
            getMvpPresenter().updateRoomInfo(title, desc, introduction, pwd, roomTag, tagId, giftEffect, roomInfo.getAudioQuality());
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            getMvpPresenter().updateRoomInfoByAdmin(roomInfo.getUid(), title, desc, introduction, pwd, roomTag, tagId, giftEffect, roomInfo.getAudioQuality());
        }
    }

    /**
     * Closes right away; the room passed in is not used here.
     */
    @Override
    public void onRoomInfoUpdated(RoomInfo roomInfo) {
        toast("保存成功");
        finish();
    }

    @Override
    public void onAudioQualityChanged(RoomInfo roomInfo) {
    }

    @Override
    public void onRoomError(String message) {
        toast(message);
    }

    @Override
    public void onMessageSendFailed(String message) {
        toast(message);
    }
}
