/*
 * Lists chat room members for an invite screen and keeps the list in step with live room events.
 * Members are appended through addMembers. Each row shows the avatar, the nick, and a gender icon
 * taken from the NIM user cache or fetched remotely. Tapping a row hands its member to the click
 * listener. While attached, a subscription to the chat room event stream removes members on some
 * event codes and adds one on code 22, reporting the new count after each change;
 * releaseSubscription disposes of that subscription.
 */
package com.priderex.duanhun.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnMemberClickListener memberClickListener;
    private LayoutInflater inflater;
    private Disposable eventDisposable;
    private OnCountChangedListener countListener;

    /**
     * Null until the first addMembers call. getItemCount treats null as an empty list.
     */
    private List<ChatRoomMember> members;

    public interface OnMemberClickListener {
        void onClick(ChatRoomMember member);
    }

    public void addMembers(List<ChatRoomMember> members) {
        // An empty or null list is replaced by the caller's list object itself, so later additions
        // and removals also change the caller's list.
        if (CollectionUtils.isEmpty(this.members)) {
            this.members = members;
            notifyDataSetChanged();
        } else {
            this.members.addAll(members);
            notifyDataSetChanged();
        }

    }

    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    public void setCountListener(OnCountChangedListener countListener) {
        this.countListener = countListener;
    }

    public List<ChatRoomMember> getMembers() {
        return members;
    }

    public RoomInviteAdapter(Context context, OnMemberClickListener memberClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.memberClickListener = memberClickListener;
    }

    public InviteViewHolder createInviteHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.room_invite_list_item_layout, parent, false);
        return new InviteViewHolder(view);
    }

    public void bindInviteHolder(final InviteViewHolder holder, int pos) {
        // A null entry returns early and leaves the row showing whatever the recycled holder last
        // bound.
        final ChatRoomMember member = members.get(pos);
        if (member == null)
            return;
        NimUserInfo nimUserInfo = NimUserInfoCache.getInstance().getUserInfo(member.getAccount());

        ImageView sexView = holder.sexView;
        // The account tag lets the asynchronous callback check that the view has not been rebound
        // to another member before the reply arrives.
        sexView.setTag(member.getAccount());
        if (nimUserInfo == null) {
            // With no cached info, the gender icon is set only when the remote result arrives. A
            // null result leaves the icon hidden.
            sexView.setVisibility(View.GONE);
            NimUserInfoCache.getInstance().getUserInfoFromRemote(member.getAccount(), new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int code, NimUserInfo userInfo, Throwable exception) {
                    if (userInfo != null && Objects.equals(sexView.getTag(), member.getAccount())) {
                        if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                            sexView.setVisibility(View.VISIBLE);
                            sexView.setImageResource(R.drawable.icon_home_page_male);
                        } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                            sexView.setVisibility(View.VISIBLE);
                            sexView.setImageResource(R.drawable.icon_home_page_female);
                        } else {
                            sexView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Any gender other than male or female hides the icon.
            if (nimUserInfo.getGenderEnum() == GenderEnum.MALE) {
                sexView.setVisibility(View.VISIBLE);
                sexView.setImageResource(R.drawable.icon_home_page_male);
            } else if (nimUserInfo.getGenderEnum() == GenderEnum.FEMALE) {
                sexView.setVisibility(View.VISIBLE);
                sexView.setImageResource(R.drawable.icon_home_page_female);
            } else {
                sexView.setVisibility(View.GONE);
            }
        }

        // Only the last row hides its divider. For example, with 5 members, position 4 shows none.
        holder.lineView.setVisibility(pos != getItemCount() - 1 ? View.VISIBLE : View.GONE);

        ImageLoader.loadAvatar(context, member.getAvatar(), holder.avatarView);
        holder.nameView.setText(member.getNick());

        // The listener captures this row's member, so a click reports the member bound most
        // recently.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberClickListener != null) {
                    memberClickListener.onClick(member);
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Every attach creates a new subscription, and releaseSubscription must be called to stop
        // it.
        eventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(roomEvent -> {
                    if (roomEvent == null) {
                        return;
                    }
                    int event = roomEvent.getEvent();
                    // Codes 8, 6, 23 and 2 remove every member with the event's account, code 22
                    // adds one, and any other code is ignored.
                    if (roomEvent.getEvent() == 8
                            || roomEvent.getEvent() == 6
                            || event == 23
                            || roomEvent.getEvent() == 2) {
                        //移除该事件对应的成员
                        if (CollectionUtils.isEmpty(members)) {
                            return;
                        }
                        // The iterator's own remove is used because removing from the list inside
                        // a for-each loop would throw ConcurrentModificationException. Duplicate
                        // entries for the account are all removed.
                        ListIterator<ChatRoomMember> it = members.listIterator();
                        while (it.hasNext()) {
                            ChatRoomMember member = it.next();
                            if (member != null && Objects.equals(member.getAccount(), roomEvent.getAccount())) {
                                it.remove();
                            }
                        }
                        // The refresh and the count report happen even when no member matched.
                        notifyDataSetChanged();
                        if (countListener != null) {
                            countListener.onCountChanged(getItemCount());
                        }
                    } else if (event == 22) {
                        //添加该事件对应的成员
                        onRoomEvent(roomEvent);
                    }

                });
    }

    public void releaseSubscription() {
        // Nulling the field makes repeated calls harmless.
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
    }

    private void onRoomEvent(RoomEvent roomEvent) {
        // Only members known to AvRoomDataManager can be added. An unknown account is ignored.
        ChatRoomMember member = AvRoomDataManager.get().getChatRoomMember(roomEvent.getAccount());
        if (member == null) {
            return;
        }
        // An account that is already listed is not added twice.
        if (!CollectionUtils.isEmpty(members)) {
            for (ChatRoomMember m : members) {
                if (Objects.equals(m.getAccount(), member.getAccount())) {
                    return;
                }
            }
        }
        // Wrapping the member in a fresh list means that, when the adapter list is empty,
        // addMembers adopts a mutable list of its own.
        List<ChatRoomMember> datas = new ArrayList<>(1);
        datas.add(member);
        addMembers(datas);
        if (countListener != null) {
            countListener.onCountChanged(getItemCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInviteHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindInviteHolder((InviteViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return members != null ? members.size() : 0;
    }

    static class InviteViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;//头像
        private ImageView sexView;//性别
        private TextView nameView;//名字
        View lineView;

        InviteViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            sexView = (ImageView) view.findViewById(R.id.sex);
            nameView = (TextView) view.findViewById(R.id.tv_member_name);
            lineView = view.findViewById(R.id.view_line);
        }
    }

}
