// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: the list of recent
// conversations (newest first) with their last message and unread count, from the SDK's recent
// contacts; it follows their changes and the users' profile changes. A tap goes to the callback,
// which also learns the total unread count. Outside a room, an unread badge can be dragged away
// (DropManager, with the recent contact as its id).
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.priderex.duanhun.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentContactsFragment extends TFragment {

    private static final String EXTRA_IN_ROOM = "inRoom";
    /** How long a delayed request waits, so that a burst of requests loads once. */
    private static final long REQUEST_DELAY = 250;

    private final List<RecentContact> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecentContactsCallback callback;
    private boolean inRoom;
    private RecentContactAdapter adapter;
    private TextView emptyHint;

    public static RecentContactsFragment newInstance(boolean inRoom) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(EXTRA_IN_ROOM, inRoom);
        RecentContactsFragment fragment = new RecentContactsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_recent_contacts_fragment, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inRoom = getArguments() != null && getArguments().getBoolean(EXTRA_IN_ROOM, false);
        emptyHint = view.findViewById(R.id.recent_contacts_empty);
        RecyclerView list = view.findViewById(R.id.recent_contacts_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecentContactAdapter();
        list.setAdapter(adapter);
        registerObservers(true);
        requestMessages(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(loadRunnable);
        registerObservers(false);
        adapter = null;
    }

    private void registerObservers(boolean register) {
        // Only changes are observed here; the UIKit fragment also observes deleted recent contacts
        // and drops them from its list, but this stub does not, so a deleted conversation stays
        // shown until requestMessages reloads the list.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
    }

    /** Loads the list again, at once or a moment later. */
    public void requestMessages(boolean delay) {
        handler.removeCallbacks(loadRunnable);
        handler.postDelayed(loadRunnable, delay ? REQUEST_DELAY : 0);
    }

    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter == null) {
                return;
            }
            NIMClient.getService(MsgService.class).queryRecentContacts()
                    .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                        @Override
                        public void onResult(int code, List<RecentContact> result, Throwable exception) {
                            if (adapter == null || result == null) {
                                return;
                            }
                            items.clear();
                            items.addAll(result);
                            refresh();
                            if (callback != null) {
                                callback.onRecentContactsLoaded();
                            }
                        }
                    });
        }
    };

    private void refresh() {
        // The list is sorted by time alone, newest first. The UIKit fragment first puts contacts
        // tagged to stick to the top ahead of the rest, but this stub ignores that tag.
        Collections.sort(items, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        adapter.notifyDataSetChanged();
        emptyHint.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        int unread = 0;
        for (RecentContact recent : items) {
            unread += recent.getUnreadCount();
        }
        if (callback != null) {
            callback.onUnreadCountChange(unread);
        }
    }

    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            if (adapter == null) {
                return;
            }
            for (RecentContact recent : changed) {
                int index = indexOf(recent);
                if (index >= 0) {
                    items.set(index, recent);
                } else {
                    items.add(recent);
                }
            }
            refresh();
        }
    };

    private final UserInfoObserver userInfoObserver = accounts -> {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    };

    private int indexOf(RecentContact recent) {
        for (int i = 0; i < items.size(); i++) {
            RecentContact item = items.get(i);
            if (item.getSessionType() == recent.getSessionType()
                    && TextUtils.equals(item.getContactId(), recent.getContactId())) {
                return i;
            }
        }
        return -1;
    }

    /** The preview of the conversation's last message. */
    private String digest(RecentContact recent) {
        if (recent.getAttachment() != null && callback != null) {
            String text = callback.getDigestOfAttachment(recent, recent.getAttachment());
            if (text != null) {
                return text;
            }
        }
        MsgTypeEnum type = recent.getMsgType();
        if (type == null) {
            return "";
        }
        switch (type) {
            case text:
                return recent.getContent();
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            case location:
                return "[位置]";
            case file:
                return "[文件]";
            case notification:
                return "[通知消息]";
            case tip:
                String tip = callback != null ? callback.getDigestOfTipMsg(recent) : null;
                return tip != null ? tip : recent.getContent();
            default:
                return "[自定义消息]";
        }
    }

    private final class RecentContactAdapter extends RecyclerView.Adapter<RecentViewHolder> {

        @Override
        public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecentViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nim_recent_contact_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecentViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private final class RecentViewHolder extends RecyclerView.ViewHolder {

        private final HeadImageView avatar;
        private final TextView name;
        private final TextView message;
        private final TextView time;
        private final DropFake unread;
        private RecentContact recent;

        RecentViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.recent_item_avatar);
            name = itemView.findViewById(R.id.recent_item_name);
            message = itemView.findViewById(R.id.recent_item_message);
            time = itemView.findViewById(R.id.recent_item_time);
            unread = itemView.findViewById(R.id.recent_item_unread);
            // Only a click is handled. The UIKit fragment also opens a long-press menu to delete a
            // conversation or stick it to the top, which this stub does not offer.
            itemView.setOnClickListener(v -> {
                if (callback != null && recent != null) {
                    callback.onItemClick(recent);
                }
            });
            if (!inRoom) {
                unread.setTouchListener(new DropFake.ITouchListener() {
                    @Override
                    public void onDown() {
                        DropManager.getInstance().setCurrentId(recent);
                        DropManager.getInstance().down(unread, unread.getText());
                    }

                    @Override
                    public void onMove(float rawX, float rawY) {
                        DropManager.getInstance().move(rawX, rawY);
                    }

                    @Override
                    public void onUp() {
                        DropManager.getInstance().up();
                    }
                });
            }
        }

        void bind(RecentContact recent) {
            this.recent = recent;
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                Team team = NimUIKit.getTeamProvider().getTeamById(recent.getContactId());
                avatar.loadAvatar(team == null ? null : team.getIcon());
            } else {
                avatar.loadBuddyAvatar(recent.getContactId());
            }
            name.setText(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
            MoonUtil.identifyFaceExpression(itemView.getContext(), message, digest(recent), 0);
            time.setText(recent.getTime() > 0 ? TimeUtil.getTimeShowString(recent.getTime(), true) : "");
            int count = recent.getUnreadCount();
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }
}
