/*
 * Battle post editor page: the user types a title, a body and two options, and initiate attaches
 * length counters. submit validates the text, then asks the user to pick a side in a
 * SelectBattlePop. The chosen position is sent with the other fields through
 * CommunityModel.modifyOptions. On success the stored draft is removed and the host activity
 * finishes; on failure the error message is shown. Drafts are stored as Gson JSON in
 * SharedPreferences, one entry per current user id, and the draft hooks forward to typed helpers
 * that cast to BattleDraft.
 */
package com.priderex.duanhun.community.ui.release;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.draft.BaseDraft;
import com.priderex.duanhun.community.draft.BattleDraft;
import com.priderex.duanhun.community.utils.TextCounter;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class ReleaseBattleFragment extends ReleaseDraftFragment {
    public static ReleaseBattleFragment newInstance() {
        return new ReleaseBattleFragment();
    }

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_title_length_hint)
    TextView tvTitleLengthHint;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_content_length_hint)
    TextView tvContentLengthHint;
    @BindView(R.id.et_option_a)
    EditText etOptionA;
    @BindView(R.id.et_option_b)
    EditText etOptionB;

    @Override
    public int getRootLayoutId() {
        return R.layout.community_fragment_release_battle;
    }

    @Override
    protected void fillDraft(@Nullable BaseDraft data) {
        // A cast passes null through and fillFields ignores null, so no draft leaves the fields
        // empty. A draft of any type other than BattleDraft throws ClassCastException here.
        fillFields((BattleDraft) data);
    }

    @Override
    protected void persistDraft(@NonNull BaseDraft data) {
        saveDraft((BattleDraft) data);
    }

    @NonNull
    protected BaseDraft createData() {
        return buildDraft();
    }

    @Nullable
    @Override
    protected BaseDraft loadDraft() {
        return readDraft();
    }

    @Override
    public void initiate() {
        // The limits 20 and 200 are the same ones submit enforces before sending.
        TextCounter.bindCounter(etTitle, tvTitleLengthHint, 20, R.color.color_816991, R.color.color_ff3d3d);
        TextCounter.bindCounter(etContent, tvContentLengthHint, 200, R.color.color_816991, R.color.color_ff3d3d);
    }

    @Override
    public void submit() {
        String title = etTitle.getText().toString();
        // The blank check trims, but the length check below counts the untrimmed text. For
        // example, a 19-letter title followed by two spaces counts as 21 and is rejected.
        if (title.trim().length() == 0) {
            ToastUtils.show(mContext, R.string.community_release_battle_title_hint);
            return;
        }
        if (title.length() > 20) {
            ToastUtils.show(mContext, String.format(getString(R.string.community_release_battle_title_max_length_hint), 20));
            return;
        }

        String content = etContent.getText().toString();
        if (content.trim().length() == 0) {
            ToastUtils.show(mContext, R.string.community_release_battle_content_hint);
            return;
        }
        if (content.length() > 200) {
            ToastUtils.show(mContext, String.format(getString(R.string.community_release_battle_content_max_length_hint), 200));
            return;
        }

        String optionAStr = etOptionA.getText().toString();
        String optionBStr = etOptionB.getText().toString();
        // Both options must contain non-space text. They are sent as typed, without trimming, with
        // A first and B second.
        if (optionAStr.trim().length() == 0 || optionBStr.trim().length() == 0) {
            ToastUtils.show(mContext, R.string.community_release_battle_please_input_option);
            return;
        }
        List<String> options = new ArrayList<>();
        options.add(optionAStr);
        options.add(optionBStr);
        // Nothing is sent until the user picks a side in the popup. The lambda captures the
        // validated strings and receives only the chosen position.
        new SelectBattlePop(mContext, title, options).setOnSelectListener((position) -> publish(content, title, options, position)).showPopupWindow();
    }

    private void publish(String content, String title, List<String> options, int position) {
        requestRelease(content, title, options, position);
    }

    private void requestRelease(String content, String title, List<String> options, int position) {
        // bindUntilEvent disposes the request when the fragment is destroyed, so neither callback
        // runs after that.
        CommunityModel.getInstance().modifyOptions(content, title, options, position)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxTransformers.loadingTransformer(mContext))
                .subscribe(this::onReleaseSuccess, this::onReleaseError);
    }

    private void onReleaseSuccess(Object v) throws Exception {
        ToastUtils.show(mContext, R.string.community_release_success);
        // The draft is cleared before finishing, so the next visit does not reload text that has
        // already been published.
        clearDraft();
        getActivity().finish();
    }

    private void onReleaseError(Throwable t) throws Exception {
        ToastUtils.show(mContext, t.getMessage());
    }

    protected void fillFields(@Nullable BattleDraft data) {
        if (data != null) {
            etTitle.setText(data.getTitle());
            etContent.setText(data.getContent());
            etOptionA.setText(data.getOption1());
            etOptionB.setText(data.getOption2());
        }
    }

    @NonNull
    protected BattleDraft buildDraft() {
        return new BattleDraft(
                etTitle.getText().toString(),
                etContent.getText().toString(),
                etOptionA.getText().toString(),
                etOptionB.getText().toString()
        );
    }

    // Drafts are stored per user id
    protected void saveDraft(@NonNull BattleDraft data) {
        // Mode 0 is Context.MODE_PRIVATE. The key is the uid as text, so each account keeps at
        // most one battle draft, and a new save overwrites the previous one.
        SharedPreferences sp = mContext.getSharedPreferences("community_battle_draft_data", 0);
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        try {
            String json = new Gson().toJson(data);
            // apply writes in the background. A serialization failure is caught and only logged,
            // which leaves the earlier stored draft in place.
            sp.edit().putString(uid, json).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void clearDraft() {
        SharedPreferences sp = mContext.getSharedPreferences("community_battle_draft_data", 0);
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        // Removes only the current user's entry; drafts stored under other uids stay.
        sp.edit().remove(uid).apply();
    }

    @Nullable
    protected BattleDraft readDraft() {
        BattleDraft data = null;
        SharedPreferences sp = mContext.getSharedPreferences("community_battle_draft_data", 0);
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        // A missing entry yields null, and malformed JSON is logged and also yields null, so
        // callers see both cases as no draft.
        String json = sp.getString(uid, null);
        if (json != null) {
            try {
                data = new Gson().fromJson(json, BattleDraft.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
