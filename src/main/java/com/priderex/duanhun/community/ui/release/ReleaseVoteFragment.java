/*
 * Form for publishing a vote with a title, body text and options, keeping one unsent draft per
 * user. submit checks that the title is not blank and at most 20 chars, that the content is not
 * blank and at most 200 chars, and that there are at least two options. It then appends the fixed
 * option and opens SelectVotePop, and the index picked there is sent with the form through
 * CommunityModel.submitOptions. Success shows a toast, clears the stored draft and finishes the
 * activity, while failure shows the error message. Drafts are Gson JSON in the
 * "community_vote_draft_data" preferences, keyed by the current uid.
 */
package com.priderex.duanhun.community.ui.release;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.draft.VoteDraft;
import com.priderex.duanhun.community.utils.TextCounter;
import com.priderex.duanhun.community.widget.VoteOptionsView;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class ReleaseVoteFragment extends ReleaseDraftFragment<VoteDraft> {

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_title_length_hint)
    TextView tvTitleLengthHint;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_content_length_hint)
    TextView tvContentLengthHint;
    @BindView(R.id.v_vote_options)
    VoteOptionsView voteOptionsView;

    public static ReleaseVoteFragment newInstance() {
        return new ReleaseVoteFragment();
    }

    @Override
    public void initiate() {
        // The counters use the same 20 and 200 character limits that submit enforces.
        TextCounter.bindCounter(etTitle, tvTitleLengthHint, 20, R.color.color_816991, R.color.color_ff3d3d);
        TextCounter.bindCounter(etContent, tvContentLengthHint, 200, R.color.color_816991, R.color.color_ff3d3d);

    }

    @Override
    public void submit() {
        String title = etTitle.getText().toString();
        // Blank means empty after trim, so a whitespace-only title is rejected, while the length
        // limit below counts the untrimmed text, spaces included.
        if (title.trim().length() == 0) {
            ToastUtils.show(mContext, R.string.community_release_vote_title_hint);
            return;
        }
        if (title.length() > 20) {
            ToastUtils.show(mContext, String.format(
                    getString(R.string.community_release_vote_title_max_length_hint), 20));
            return;
        }
        String content = etContent.getText().toString();
        if (content.trim().length() == 0) {
            ToastUtils.show(mContext, R.string.community_release_vote_content_hint);
            return;
        }
        if (content.length() > 200) {
            ToastUtils.show(mContext, String.format(
                    getString(R.string.community_release_vote_content_max_length_hint), 200));
            return;
        }
        List<String> options = voteOptionsView.getNorOptions();
        // Fewer than two options stops here, and the fixed option added next does not count toward
        // this minimum.
        if (options.size() < 2) {
            ToastUtils.show(mContext,
                    String.format(getString(R.string.community_release_vote_option_min_limit), 2));
            return;
        }

        // The fixed option goes last in the same list, so with two options the popup shows rows A,
        // B and C. Picking C gives which = 2, and submitOptions receives all three strings.
        options.add(voteOptionsView.getFixedOptions());
        new SelectVotePop(mContext, title, options).setOnSelectListener(
                which -> submitVote(content, title, options, which)).showPopupWindow();
    }

    private void submitVote(String content, String title, List<String> otherOptions, int which) {
        sendVote(content, title, otherOptions, which);
    }

    /**
     * bindUntilEvent(DESTROY) ends the subscription when the fragment is destroyed, so neither
     * callback runs against a destroyed screen.
     */
    private void sendVote(String content, String title, List<String> otherOptions, int which) {
        CommunityModel.getInstance().submitOptions(content, title, otherOptions, which)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxTransformers.loadingTransformer(mContext))
                .subscribe(this::onReleaseSuccess, this::onReleaseError);
    }

    private void onReleaseSuccess(Object o) throws Exception {
        ToastUtils.show(mContext, R.string.community_release_success);
        // The stored draft is removed before closing so the sent vote is not loaded again next
        // time.
        clearDraft();
        getActivity().finish();
    }

    private void onReleaseError(Throwable throwable) throws Exception {
        ToastUtils.show(mContext, throwable.getMessage());
    }

    @Override
    protected void fillDraft(@Nullable VoteDraft data) {
        // With no draft, the fields keep whatever they already hold.
        if (data == null) return;
        etTitle.setText(data.getTitle());
        etContent.setText(data.getContent());
        voteOptionsView.setOptions(data.getOptions());
    }

    @NonNull
    @Override
    protected VoteDraft buildDraft() {
        // Uses the option list before the fixed option is appended, the same list submit
        // validates.
        return new VoteDraft(
                etTitle.getText().toString(),
                etContent.getText().toString(),
                voteOptionsView.getNorOptions());
    }

    @Override
    protected void persistDraft(@NonNull VoteDraft data) {
        SharedPreferences sp = mContext.getSharedPreferences("community_vote_draft_data", Context.MODE_PRIVATE);
        // There is one entry per user id, so a new save overwrites that user's previous draft and
        // leaves other users' drafts untouched.
        String drafrKey = String.valueOf(AuthModel.get().getCurrentUid());
        try {
            Gson gson = new Gson();
            String json = gson.toJson(data);
            sp.edit().putString(drafrKey, json).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void clearDraft() {
        SharedPreferences sp = mContext.getSharedPreferences("community_vote_draft_data", Context.MODE_PRIVATE);
        String drafrKey = String.valueOf(AuthModel.get().getCurrentUid());
        sp.edit().remove(drafrKey).apply();
    }

    @Nullable
    @Override
    protected VoteDraft loadDraft() {
        SharedPreferences sp = mContext.getSharedPreferences("community_vote_draft_data", Context.MODE_PRIVATE);
        String drafrKey = String.valueOf(AuthModel.get().getCurrentUid());
        String json = sp.getString(drafrKey, null);
        if (json == null) {
            return null;
        }
        VoteDraft draft = null;
        try {
            Gson gson = new Gson();
            draft = gson.fromJson(json, VoteDraft.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return draft;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.community_fragment_release_vote;
    }
}
