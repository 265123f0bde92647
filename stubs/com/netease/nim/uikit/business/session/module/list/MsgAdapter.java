// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served): the adapter of a chat's message list. Each
// message is shown by the view holder MsgViewHolderFactory picks for it; the time is shown above
// a message that comes more than five minutes after the one before it.
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.MsgItemHolder> {

    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

    /** The view holder classes met so far; a class's index is its view type. */
    private final List<Class<? extends MsgViewHolderBase>> holderClasses = new ArrayList<>();

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data) {
        super(recyclerView, data);
    }

    @Override
    protected int getViewType(IMMessage message) {
        Class<? extends MsgViewHolderBase> holder = MsgViewHolderFactory.getViewHolderClass(message);
        int type = holderClasses.indexOf(holder);
        if (type < 0) {
            holderClasses.add(holder);
            type = holderClasses.size() - 1;
        }
        return type;
    }

    @Override
    public MsgItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        try {
            holder = holderClasses.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make message view holder " + holderClasses.get(viewType), e);
        }
        return new MsgItemHolder(holder.createView(parent), holder);
    }

    @Override
    protected void convert(MsgItemHolder holder, IMMessage message, int position) {
        holder.holder.bind(message, needShowTime(position));
    }

    private boolean needShowTime(int position) {
        if (position == 0) {
            return true;
        }
        IMMessage previous = getItem(position - 1);
        return getItem(position).getTime() - previous.getTime() > SHOW_TIME_INTERVAL;
    }

    /** The position of the message with this uuid (-1: not in the list). */
    public int getItemIndex(String uuid) {
        List<IMMessage> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    static final class MsgItemHolder extends RecyclerView.ViewHolder {

        final MsgViewHolderBase holder;

        MsgItemHolder(View itemView, MsgViewHolderBase holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
