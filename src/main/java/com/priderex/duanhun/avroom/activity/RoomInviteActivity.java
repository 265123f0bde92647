/*
 * Lists the people in the current room who can be put on a mic seat and returns the one tapped.
 * start passes the seat position in the intent and opens the page for a result. onCreate asks the
 * presenter for members when a room is current. onRequestMembersSuccess drops the user and anyone
 * already on a mic before adding the rest to the adapter. onClick sets RESULT_CODE with the
 * account and the seat, then closes.
 */
package com.priderex.duanhun.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.adapter.RoomInviteAdapter;
import com.priderex.duanhun.avroom.presenter.HomePartyUserListPresenter;
import com.priderex.duanhun.avroom.view.HomePartyUserListView;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.OnlineChatMember;
import com.priderex.xchat_android_library.base.annotation.CreatePresenter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 抱人上麦: 列出房间里不在麦上的人, 选中的人与麦位作为结果返回 (结果码 100, "account", "position")
 */
@CreatePresenter(HomePartyUserListPresenter.class)
public class RoomInviteActivity extends BaseMvpActivity<HomePartyUserListView, HomePartyUserListPresenter>
        implements HomePartyUserListView, RoomInviteAdapter.OnMemberClickListener {

    /**
     * 打开本页的请求码, 选中后的结果码
     */
    public static final int REQUEST_CODE = 200;
    /**
     * A custom result code rather than RESULT_OK, so the caller has to check for 100.
     */
    public static final int RESULT_CODE = 100;

    private int micPosition;
    private RoomInviteAdapter adapter;
    private TextView countText;

    /**
     * @param position 要抱上的麦位
     */
    public static void start(Activity activity, int position) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_invite);
        initTitleBar("抱人上麦");
        // Integer.MIN_VALUE marks a missing position; it is passed back unchanged in the result.
        micPosition = getIntent().getIntExtra("position", Integer.MIN_VALUE);
        countText = findViewById(R.id.tv_invite_count);
        RecyclerView recyclerView = findViewById(R.id.rv_invite_members);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomInviteAdapter(this, this);
        // The header count follows both the adapter's own reports and the count taken after each
        // loaded list.
        adapter.setCountListener(this::showCount);
        recyclerView.setAdapter(adapter);
        // Shows 0 until the first members arrive.
        showCount(0);
        // Without a current room nothing is requested, and the page stays empty at 0.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            getMvpPresenter().loadPageMembers(1, 0, null);
        }
    }

    private void showCount(int count) {
        countText.setText("在线成员(" + count + ")");
    }

    @Override
    protected void onDestroy() {
        // Lets the adapter drop its subscription before the activity goes.
        adapter.releaseSubscription();
        super.onDestroy();
    }

    @Override
    public void onRequestMembersSuccess(List<OnlineChatMember> members, int page) {
        List<ChatRoomMember> candidates = new ArrayList<>();
        // The current uid as text, so it can be compared with the chat room account strings.
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        if (members != null) {
            for (OnlineChatMember member : members) {
                // Members without a chat room record are skipped along with the ones the check
                // below excludes.
                ChatRoomMember chatRoomMember = member.getChatRoomMember();
                // 自己和已在麦上的人不能再被抱上麦
                if (chatRoomMember == null || member.isOnMic() || Objects.equals(me, chatRoomMember.getAccount())) {
                    continue;
                }
                candidates.add(chatRoomMember);
            }
        }
        adapter.addMembers(candidates);
        // Read from the adapter after adding, so the header shows every listed person rather than
        // this batch alone.
        showCount(adapter.getItemCount());
    }

    @Override
    public void onRequestMembersFail(String error, int page) {
        // A failed request only shows the error; the list keeps what it had.
        toast(error);
    }

    @Override
    public void onRefreshDelayEnd() {
    }

    @Override
    public void onClick(ChatRoomMember member) {
        Intent data = new Intent();
        data.putExtra("account", member.getAccount());
        // The seat from the intent, so the caller knows where to place the chosen account.
        data.putExtra("position", micPosition);
        setResult(RESULT_CODE, data);
        finish();
    }
}
