/*
 * Connects DynamicDetailActivity's @BindView fields and its onViewClicked handler to the views in
 * source. The constructor looks up each view by id and casts it. For the six clickable views it
 * also installs a debouncing listener that forwards to onViewClicked. Those six views are kept in
 * this object's own fields, because unbind must clear their listeners after the activity's fields
 * are nulled. unbind may run once and undoes what the constructor set.
 */
package com.priderex.duanhun.community.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.DynamicMenuView;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by the first unbind, which is how a second call is detected.
     */
    private DynamicDetailActivity target;

    /**
     * Each of these fields holds a view that was given a click listener, so unbind can remove it.
     * For iv_back this is the only reference, since the activity keeps no field for it.
     */
    private View viewSortHot;

    private View viewSortNew;

    private View viewSortOrder;

    private View viewMore;

    private View viewSend;

    private View viewBack;

    @UiThread
    public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.commentRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_refresh_layout, "field 'commentRefreshLayout'", SwipeRefreshLayout.class);
        target.vDynamicStub = Utils.findRequiredViewAsType(source, R.id.vDynamicStub, "field 'vDynamicStub'", ViewStub.class);
        target.vVoteStub = Utils.findRequiredViewAsType(source, R.id.vVoteStub, "field 'vVoteStub'", ViewStub.class);
        target.vBattleStub = Utils.findRequiredViewAsType(source, R.id.vBattleStub, "field 'vBattleStub'", ViewStub.class);
        target.tvCommentTitleCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_title_count, "field 'tvCommentTitleCount'", TextView.class);
        // A view with both a field and a handler is found once and then cast, so one lookup serves
        // the field, the saved reference and the listener.
        view = Utils.findRequiredView(source, R.id.tv_comment_sort_hot, "field 'tvCommentSortHot' and method 'onViewClicked'");
        target.tvCommentSortHot = Utils.castView(view, R.id.tv_comment_sort_hot, "field 'tvCommentSortHot'", TextView.class);
        viewSortHot = view;
        // DebouncingOnClickListener suppresses clicks that come in quick succession. Each listener
        // passes the clicked view on, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment_sort_new, "field 'tvCommentSortNew' and method 'onViewClicked'");
        target.tvCommentSortNew = Utils.castView(view, R.id.tv_comment_sort_new, "field 'tvCommentSortNew'", TextView.class);
        viewSortNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_comment_sort_order, "field 'ivCommentSortOrder' and method 'onViewClicked'");
        target.ivCommentSortOrder = Utils.castView(view, R.id.iv_comment_sort_order, "field 'ivCommentSortOrder'", ImageView.class);
        viewSortOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.vMenu = Utils.findRequiredViewAsType(source, R.id.v_menu, "field 'vMenu'", DynamicMenuView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        target.btnEmotion = Utils.findRequiredViewAsType(source, R.id.btn_emotion, "field 'btnEmotion'", ImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
        target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        target.emoticonPickerView = Utils.findRequiredViewAsType(source, R.id.emoticon_picker_view, "field 'emoticonPickerView'", EmoticonPickerView.class);
        // loadMask is stored as a plain View, so no cast is needed.
        target.loadMask = Utils.findRequiredView(source, R.id.load_mask, "field 'loadMask'");
        // iv_back is looked up only for its click listener, so its description names just the
        // method.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DynamicDetailActivity target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields lets the views be released with it; code that reads these
        // fields afterwards gets null.
        target.refreshLayout = null;
        target.appBarLayout = null;
        target.recyclerView = null;
        target.commentRefreshLayout = null;
        target.vDynamicStub = null;
        target.vVoteStub = null;
        target.vBattleStub = null;
        target.tvCommentTitleCount = null;
        target.tvCommentSortHot = null;
        target.tvCommentSortNew = null;
        target.ivCommentSortOrder = null;
        target.tvTitle = null;
        target.vMenu = null;
        target.ivMore = null;
        target.btnEmotion = null;
        target.editText = null;
        target.send = null;
        target.emoticonPickerView = null;
        target.loadMask = null;

        // Listeners are removed through the saved references, since the activity's fields for
        // these views were just nulled and iv_back never had one.
        viewSortHot.setOnClickListener(null);
        viewSortHot = null;
        viewSortNew.setOnClickListener(null);
        viewSortNew = null;
        viewSortOrder.setOnClickListener(null);
        viewSortOrder = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
