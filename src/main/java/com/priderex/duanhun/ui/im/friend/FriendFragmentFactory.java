/*
 * Friend list fragment: the friend accounts come from the NIM FriendService, their profiles are
 * fetched in one UserModel request, and the result fills a FamilyFriendListAdapter with
 * pull-to-refresh. onFindViews reads the isSend and type arguments and onAttach captures the host
 * activity. Together with an optional FriendSelectListener, these decide in onFriendClick what a
 * tap does.
 */
package com.priderex.duanhun.ui.im.friend;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.duanhun.family.view.adapter.FamilyFriendListAdapter;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.List;

/**
 * The user's friends (the IM friend list, with their profiles). A tap on a friend goes, in this
 * order, to the select listener (picking a friend to @), to SelectFriendActivity's gift / invite
 * dialog (send mode or type 4), or to the friend's profile.
 */
public class FriendFragmentFactory extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyFriendListAdapter adapter;

    /**
     * Copied from the arguments in onFindViews; both stay false and 0 when no arguments were set.
     */
    private boolean isSend;
    private int type;
    /**
     * When set, this takes priority over every other tap action; it is read only at tap time, so
     * it may be set before or after attaching.
     */
    private FriendSelectListener selectListener;
    /**
     * Set only when the host is SelectFriendActivity.
     */
    private SelectFriendActivity selectFriendActivity;

    /**
     * @param isSend true when a friend is picked to receive goods
     * @param type   the picking mode of SelectFriendActivity (4: invite or share), 0 otherwise
     */
    public static FriendFragmentFactory create(boolean isSend, int type) {
        FriendFragmentFactory fragment = new FriendFragmentFactory();
        Bundle args = new Bundle();
        args.putBoolean("isSend", isSend);
        args.putInt("type", type);
        // Arguments rather than fields let the values be read back in onFindViews after the system
        // re-creates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    public static FriendFragmentFactory newInstance(boolean isSend, int type) {
        return create(isSend, type);
    }

    public void setSelectListener(FriendSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves selectFriendActivity null, so onFriendClick never takes the gift /
        // invite branch.
        if (context instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) context;
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_friend_list;
    }

    @Override
    public void onFindViews() {
        if (getArguments() != null) {
            isSend = getArguments().getBoolean("isSend");
            type = getArguments().getInt("type");
        }
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onSetListener() {
        adapter = new FamilyFriendListAdapter(mContext, null);
        adapter.setEmptyView(getEmptyView(recyclerView, "还没有好友哦"));
        // The row is looked up by position in the adapter's current data; onFriendClick ignores a
        // null item.
        adapter.setOnItemClickListener((a, view, position) -> onFriendClick(adapter.getItem(position)));
        refreshLayout.setOnRefreshListener(this::loadFriends);
    }

    @Override
    public void initiate() {
        // The adapter is built in onSetListener, so that method has to run before this one or
        // setAdapter receives null.
        recyclerView.setAdapter(adapter);
        loadFriends();
    }

    private void onFriendClick(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (selectListener != null) {
            selectListener.onFriendSelected(userInfo);
        } else if (selectFriendActivity != null && (isSend || type == 4)) {
            // A friend picked in send mode or with type 4 reaches the dialog only when the host is
            // SelectFriendActivity; otherwise the tap falls through to the profile.
            selectFriendActivity.showGiftOrInviteDialog(String.valueOf(userInfo.getUid()), userInfo.getAvatar(), userInfo.getNick());
        } else {
            RoomNavigator.openUserInfo(mContext, userInfo.getUid());
        }
    }

    /**
     * The friends are the IM friend accounts; their profiles come from the server in one request.
     */
    private void loadFriends() {
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        // With no friends, the refresh spinner stops and the list is cleared so the empty view
        // shows, without a network call.
        if (accounts == null || accounts.isEmpty()) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(null);
            return;
        }
        refreshLayout.setRefreshing(true);
        UserModel.get().loadUserInfoByUids(accounts)
                .compose(bindToLifecycle())
                .subscribe(this::onFriendsLoaded, this::onLoadFailed);
    }

    private void onFriendsLoaded(List<UserInfo> friends) {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(friends);
    }

    private void onLoadFailed(Throwable throwable) {
        refreshLayout.setRefreshing(false);
        // On failure the previous list stays in the adapter; only the spinner stops.
        toast(throwable.getMessage());
    }

    public interface FriendSelectListener {
        void onFriendSelected(UserInfo userInfo);
    }
}
