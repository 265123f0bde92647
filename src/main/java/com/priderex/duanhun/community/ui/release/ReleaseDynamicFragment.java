/*
 * Builds the page for writing and publishing a text post that carries either up to nine pictures
 * or one voice recording, plus an optional city and an optional mentioned user. Pictures come from
 * PictureSelector into ReleasePicAdapter, and recording goes through RecordParentView. Both report
 * changes to updateIconStates, which disables the attachment kind that the other one has already
 * filled. The location client is built in initiate but only started after the location permission
 * is granted, and it stops once a city is known. The draft hooks keep one JSON draft per current
 * user id in shared preferences, and submit clears it on success.
 */
package com.priderex.duanhun.community.ui.release;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.priderex.duanhun.R;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.draft.BaseDraft;
import com.priderex.duanhun.community.draft.DynamicDraft;
import com.priderex.duanhun.community.utils.ImageLoader;
import com.priderex.duanhun.community.utils.TextCounter;
import com.priderex.duanhun.community.widget.RecordParentView;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

public class ReleaseDynamicFragment extends ReleaseDraftFragment {
    /**
     * Created in initLocation, called from initiate, and released in onDestroyView; it is null
     * before initiate runs, which is why onDestroyView checks it.
     */
    public AMapLocationClient locationClient = null;
    /**
     * Bound when the field is initialised, so initLocation hands this same listener instance to
     * the client.
     */
    public AMapLocationListener locationListener = this::onLocationChanged;
    /**
     * The limit of 9 matches maxSelectNum in openPicker, so the picker can never return more
     * pictures than the adapter shows with its add slot.
     */
    private ReleasePicAdapter picAdapter = new ReleasePicAdapter(9);
    /**
     * Last attachment panel chosen; null means neither was chosen, and submit then takes the
     * picture branch, which sends an empty file list when no pictures were picked.
     */
    private FileType fileType;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_length_hint)
    TextView tvLengthHint;
    @BindView(R.id.iv_pic_icon)
    ImageView ivPicIcon;
    @BindView(R.id.iv_voice_icon)
    ImageView ivVoiceIcon;
    @BindView(R.id.v_location)
    ConstraintLayout vLocation;
    @BindView(R.id.iv_location_icon)
    ImageView ivLocationIcon;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.iv_location_cancel)
    ImageView ivLocationCancel;
    @BindView(R.id.tv_at)
    TextView tvAt;
    @BindView(R.id.iv_at_cancel)
    ImageView ivAtCancel;
    @BindView(R.id.v_at)
    ConstraintLayout vAt;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;
    @BindView(R.id.v_record_parent_view)
    RecordParentView vRecordView;

    /**
     * A null draft passes through the cast, and restoreDraftData then does nothing.
     */
    @Override
    protected void fillDraft(@Nullable BaseDraft draft) {
        restoreDraftData((DynamicDraft) draft);
    }

    @Override
    protected void persistDraft(@NonNull BaseDraft draft) {
        saveDraftData((DynamicDraft) draft);
    }

    @NonNull
    protected BaseDraft currentDraft() {
        return buildDraft();
    }

    @Nullable
    @Override
    protected BaseDraft loadDraft() {
        return readDraft();
    }

    /**
     * Only a result with error code 0 and a non-empty city updates the page; any other result is
     * ignored and the client keeps reporting at the 1000 ms interval.
     */
    private void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                if (!TextUtils.isEmpty(location.getCity())) {
                    showLocation(location.getCity());
                    // Stop locating once a city has been obtained
                    locationClient.stopLocation();
                }
            }
        }
    }

    public static ReleaseDynamicFragment newInstance() {
        return new ReleaseDynamicFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.community_fragment_release_dynamic;
    }

    /**
     * initLocation must run first because the location button's click path uses locationClient;
     * the final updateIconStates call sets both icons active for an empty page.
     */
    @Override
    public void initiate() {
        initLocation();
        // The 200-character limit passed here is the same one that submit enforces.
        TextCounter.bindCounter(etContent, tvLengthHint, 200, R.color.color_816991, R.color.color_ff3d3d);
        picAdapter.setListener(new ReleasePicAdapter.OnChangeListener() {
            @Override
            public void onDataChanged() {
                updateIconStates();
            }

            @Override
            public void onAddClick() {
                openPicker();
            }
        });
        rvPic.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvPic.setAdapter(picAdapter);
        vRecordView.setOnListener(this::updateIconStates);
        picAdapter.enableDrag(rvPic);
        updateIconStates();
    }

    /**
     * Opens the image-only gallery with the current pictures preselected, so reopening it edits
     * the existing set; the result replaces the adapter content as a whole rather than appending
     * to it.
     */
    private void openPicker() {
        PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .selectionMode(2)
                .maxSelectNum(9)
                .selectionData(picAdapter.getPicList())
                .loadImageEngine(ImageLoader.getInstance())
                .isCamera(true)
                .previewImage(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> list) {
                        // The picker result can arrive after the page is gone, so the adapter is
                        // left untouched in that case.
                        if (!ReleaseDynamicFragment.this.isPageDestroyed())
                            picAdapter.setPics(list);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Both icons start active; any picture deactivates the voice icon, and a recorded audio file
     * deactivates the picture icon. Example: two pictures and no audio leave pictures active and
     * voice inactive, so tapping voice only shows the type-limit toast.
     */
    private void updateIconStates() {
        ivPicIcon.setActivated(true);
        ivVoiceIcon.setActivated(true);
        if (picAdapter.getPicList().size() > 0) {
            ivVoiceIcon.setActivated(false);
        }
        if (vRecordView.getAudioFile() != null) {
            ivPicIcon.setActivated(false);
        }
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(getContext().getApplicationContext());
        locationClient.setLocationListener(locationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Results repeat every 1000 ms until a city arrives; onLocationChanged then calls
        // stopLocation() on the client.
        option.setInterval(1000);
        locationClient.setLocationOption(option);
    }

    /**
     * Stops any recording and releases the location client before the views are torn down by
     * super.
     */
    @Override
    public void onDestroyView() {
        vRecordView.stopRecording();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * All six bound views share this handler. The activated state set by updateIconStates gates
     * switching attachment type, and the location needs both coarse and fine permissions before
     * startLocation runs. Request code 100 for the mention picker is the one onActivityResult
     * checks.
     */
    @OnClick({R.id.iv_pic_icon, R.id.iv_voice_icon, R.id.v_location, R.id.iv_location_cancel, R.id.iv_at_cancel, R.id.v_at})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pic_icon:
                if (ivPicIcon.isActivated()) {
                    switchFileType(FileType.PIC);
                } else {
                    ToastUtils.show(mContext, R.string.community_upload_type_limit);
                }
                break;
            case R.id.iv_voice_icon:
                if (ivVoiceIcon.isActivated()) {
                    switchFileType(FileType.VOICE);
                } else {
                    ToastUtils.show(mContext, R.string.community_upload_type_limit);
                }
                break;
            case R.id.iv_location_cancel:
                clearLocation();
                break;
            case R.id.v_location:
                getBaseActivity().checkPermission(this::startLocation, R.string.ask_again, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                break;
            case R.id.iv_at_cancel:
                clearAt();
                break;
            case R.id.v_at:
                startActivityForResult(new Intent(mContext, SelectAtFriendActivity.class), 100);
                break;
        }
    }

    private void startLocation() {
        locationClient.startLocation();
    }

    /**
     * The stored city is what submit sends; the hint is cleared so that only the city text shows.
     */
    private void showLocation(String location) {
        this.location = location;
        ivLocationIcon.setSelected(true);
        tvLocation.setHint("");
        tvLocation.setText(this.location);
        ivLocationCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Setting location to null makes submit publish without a location.
     */
    private void clearLocation() {
        location = null;
        ivLocationIcon.setSelected(false);
        tvLocation.setHint(R.string.community_release_dynamic_location_hint);
        tvLocation.setText("");
        ivLocationCancel.setVisibility(View.GONE);
    }


    /**
     * Boxed so that null means no mention; it is passed as is to both publish calls.
     */
    private Long atUid;
    private String location;

    private void showAt(long uid, String nick) {
        this.atUid = uid;
        tvAt.setHint("");
        tvAt.setText("@" + nick);
        ivAtCancel.setVisibility(View.VISIBLE);
    }

    private void clearAt() {
        atUid = null;
        tvAt.setHint(R.string.community_release_dynamic_at_hint);
        tvAt.setText("");
        ivAtCancel.setVisibility(View.GONE);
    }

    /**
     * Both panels are hidden first, so at most one is ever visible, and null leaves both hidden.
     * For VOICE, fileType is set at once, but the recorder only becomes visible after RECORD_AUDIO
     * is granted.
     */
    private void switchFileType(@Nullable FileType type) {
        this.fileType = type;
        rvPic.setVisibility(View.GONE);
        vRecordView.setVisibility(View.GONE);
        if (type == null) {
            return;
        }
        switch (type) {
            case PIC:
                rvPic.setVisibility(View.VISIBLE);
                break;
            case VOICE:
                getBaseActivity().checkPermission(this::showRecorder, R.string.ask_again, new String[]{Manifest.permission.RECORD_AUDIO});
                break;
        }
    }

    private void showRecorder() {
        vRecordView.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in order: blank after trimming, then raw length over 200, whitespace included.
     * Example: 201 characters shows the max-length toast and nothing is sent. The voice branch
     * sends the recorder's single file, and otherwise the adapter's picture files, possibly none.
     * The request is bound until the fragment's DESTROY event.
     */
    @Override
    public void submit() {
        String content = etContent.getText().toString();
        if (content.trim().length() == 0) {
            ToastUtils.show(mContext, R.string.community_release_dynamic_content_hint);
            return;
        }
        if (content.length() > 200) {
            ToastUtils.show(mContext, R.string.community_release_dynamic_content_max_length_hint);
            return;
        }
        Single<Object> request = null;
        if (fileType != null && fileType == FileType.VOICE) {
            request = CommunityModel.getInstance().publishWithFile(content, vRecordView.getAudioFile(), atUid, location);
        } else {
            request = CommunityModel.getInstance().publishWithFiles(content, picAdapter.getFiles(), atUid, location);
        }
        request.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxTransformers.loadingTransformer(mContext))
                .subscribe(this::onPublished, this::onPublishError);
    }

    /**
     * The draft is cleared before the activity finishes, so the published text is not restored the
     * next time this page opens.
     */
    private void onPublished(Object o) throws Exception {
        ToastUtils.show(mContext, R.string.community_release_success);
        clearDraft();
        getActivity().finish();
    }

    private void onPublishError(Throwable e) throws Exception {
        ToastUtils.show(mContext, e.getMessage());
    }

    /**
     * An audio path takes priority over pictures. If that file no longer exists, no attachment is
     * restored at all, because the picture branch is an else-if, but the text is still filled in.
     */
    protected void restoreDraftData(@Nullable DynamicDraft draft) {
        if (draft != null) {
            etContent.setText(draft.getContent());
            if (draft.getAudioPath() != null) {
                File audioFile = new File(draft.getAudioPath());
                if (audioFile.exists()) {
                    switchFileType(FileType.VOICE);
                    vRecordView.setAudio(audioFile, draft.getDuration());
                }
            } else if (draft.getPics() != null && draft.getPics().size() > 0) {
                switchFileType(FileType.PIC);
                picAdapter.setPics(draft.getPics());
            }
        }
    }

    /**
     * A voice draft is built only when VOICE is chosen and the recorded file exists on disk;
     * otherwise a picture draft is built from the current pictures, possibly empty, with duration
     * 0.
     */
    @NonNull
    protected DynamicDraft buildDraft() {
        File audioFile = vRecordView.getAudioFile();
        if (fileType == FileType.VOICE && audioFile != null && audioFile.exists()) {
            return new DynamicDraft(etContent.getText().toString(), null, audioFile.getAbsolutePath(), vRecordView.getAudioLength());
        } else {
            return new DynamicDraft(etContent.getText().toString(), picAdapter.getPicList(), null, 0L);
        }
    }

    /**
     * The draft is stored under the current user id as a string key, so each user has one slot; if
     * serialisation throws, the exception is only printed and nothing is written.
     */
    protected void saveDraftData(@NonNull DynamicDraft draft) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("community_dynamic_draft_data", Context.MODE_PRIVATE);
        String uid = AuthModel.get().getCurrentUid() + "";
        try {
            Gson gson = new Gson();
            String json = gson.toJson(draft);
            sharedPreferences.edit().putString(uid, json).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the current user's entry in the shared draft file.
     */
    @Override
    protected void clearDraft() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("community_dynamic_draft_data", Context.MODE_PRIVATE);
        String uid = AuthModel.get().getCurrentUid() + "";
        sharedPreferences.edit().remove(uid).apply();
    }

    /**
     * Returns null both when no entry exists for the user and when Gson fails to parse it.
     */
    @Nullable
    protected DynamicDraft readDraft() {
        DynamicDraft draft = null;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("community_dynamic_draft_data", Context.MODE_PRIVATE);
        String uid = AuthModel.get().getCurrentUid() + "";
        String dataStr = sharedPreferences.getString(uid, null);
        if (dataStr == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            draft = gson.fromJson(dataStr, DynamicDraft.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return draft;
    }

    /**
     * Matches the 100 request code used for the mention picker; a missing UID extra yields -1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            showAt(intent.getLongExtra("UID", -1), intent.getStringExtra("NICK"));
        }
    }

    @Override
    public void onPause() {
        vRecordView.reset();
        super.onPause();
    }

    /**
     * The two attachment kinds a post can carry; updateIconStates keeps them mutually exclusive.
     */
    private enum FileType {
        PIC, VOICE
    }
}
