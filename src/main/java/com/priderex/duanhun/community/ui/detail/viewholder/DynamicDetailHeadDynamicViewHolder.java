/*
 * Renders the header of a regular post: the author, the text, then one media branch (a single
 * sized image, a three-column image grid, or a voice clip), then location and mentioned users.
 * bind hides all three media views first, then picks a branch from the upload type and how many
 * media URLs there are. Image taps open PictureSelector's preview over the whole URL list. The
 * single image always starts the preview at index 0, while grid taps go through previewPics
 * starting at the tapped position.
 */
package com.priderex.duanhun.community.ui.detail.viewholder;

import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.community.entity.DynamicInfo;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.ui.home.NestPicAdapter;
import com.priderex.duanhun.community.utils.ImageLoader;
import com.priderex.duanhun.community.widget.AtUserView;
import com.priderex.duanhun.community.widget.GridSpacingItemDecoration;
import com.priderex.duanhun.community.widget.LocationView;
import com.priderex.duanhun.community.widget.UserHeadView1;
import com.priderex.duanhun.community.widget.VoiceView;
import com.priderex.duanhun.ui.imageloader.ImageLoadUtils;
import com.priderex.xchat_android_library.utils.ScreenUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailHeadDynamicViewHolder {
    @BindView(R.id.v_user)
    UserHeadView1 vUser;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_single_image)
    ImageView ivSinglePic;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;
    @BindView(R.id.v_voice)
    VoiceView vVoice;
    @BindView(R.id.file_barrier)
    Barrier fileBarrier;
    @BindView(R.id.v_location)
    LocationView vLocation;
    @BindView(R.id.v_at)
    AtUserView vAt;

    /**
     * Host for screen width, dimension resources, the grid layout manager and the picture preview.
     */
    private BaseActivity activity;

    public DynamicDetailHeadDynamicViewHolder(BaseActivity activity, View view) {
        this.activity = activity;
        ButterKnife.bind(this, view);
    }

    public void bind(UGC item) {
        DynamicInfo dynamicInfo = item.getDynamicInfo();
        if (dynamicInfo == null) {
            return;
        }

        vUser.setData(item);

        tvContent.setText(dynamicInfo.getContent());

        // All media views start hidden, so media from a previous bind can't linger when this item
        // has none or a different type.
        ivSinglePic.setVisibility(View.GONE);
        rvPic.setVisibility(View.GONE);
        vVoice.setVisibility(View.GONE);

        List<String> mediaUrls = dynamicInfo.getMediaUrls();
        // With null or empty media the switch is skipped, but location and mentions below are
        // still updated.
        if (mediaUrls != null && mediaUrls.size() > 0) {
            switch (dynamicInfo.getUploadType()) {
                case DynamicInfo.TYPE_PIC://图片
                    if (mediaUrls.size() == 1) {
                        ivSinglePic.setVisibility(View.VISIBLE);

                        int width = 0;
                        int height = 0;
                        try {
                            // A missing or unparseable size leaves width or height at 0, which
                            // selects the default-ratio branch below.
                            width = Integer.parseInt(dynamicInfo.getImgWidth());
                            height = Integer.parseInt(dynamicInfo.getImgHeight());
                        } catch (Exception ignore) {
                        }
                        // The maximum width is the screen width minus a 15dp margin on each side,
                        // and the minimum is half of that; e.g. a 1080px screen with dp_15 at 45px
                        // gives max 990 and min 495.
                        float maxWidth = ScreenUtil.getScreenWidth(activity) - activity.getResources().getDimension(R.dimen.dp_15) * 2;
                        float minWidth = maxWidth / 2;

                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivSinglePic.getLayoutParams();
                        // With an unknown size, the image takes full width and its height comes
                        // from the 345:194 ratio constraint.
                        if (width == 0 || height == 0) {//宽高不知,使用默认尺寸显示
                            lp.width = (int) maxWidth;
                            lp.height = 0;//高度按dimensionRatio计算
                            lp.dimensionRatio = "345:194";
                        } else if (width > height) {//横图
                            lp.width = (int) maxWidth;
                            // Landscape images take full width, and the height scales with the
                            // aspect ratio but stays at or above min. E.g. 2000x1000 gives
                            // 990/2000*1000 = 495. A 4000x1000 image gives 247.5, which is raised
                            // to 495.
                            lp.height = (int) Math.max(minWidth, maxWidth / width * height);
                        } else {//竖图
                            // Portrait and square images take max as height, and the width scales
                            // but stays at or above min; e.g. 1000x2000 gives width 990/2000*1000
                            // = 495 and height 990.
                            lp.width = (int) Math.max(minWidth, maxWidth / height * width);
                            lp.height = (int) maxWidth;
                        }
                        ivSinglePic.setLayoutParams(lp);

                        ivSinglePic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap rebuilds the preview list, with each URL's index as its
                                // position.
                                List<LocalMedia> selectList = new ArrayList<>();
                                for (int i = 0; i < mediaUrls.size(); i++) {
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(mediaUrls.get(i));
                                    localMedia.setPosition(i);
                                    selectList.add(localMedia);
                                }
                                PictureSelector.create(activity).themeStyle(R.style.picture_default_style)
                                        .loadImageEngine(ImageLoader.getInstance())
                                        .openExternalPreview(0, selectList);
                            }
                        });

                        ImageLoadUtils.loadCover(ivSinglePic, mediaUrls.get(0));
                    } else {
                        rvPic.setVisibility(View.VISIBLE);

                        NestPicAdapter adapter = (NestPicAdapter) rvPic.getAdapter();
                        // Only the first multi-image bind adds the spacing decoration, the
                        // 3-column grid and the adapter. Later binds reuse them, so decorations
                        // don't pile up.
                        if (adapter == null) {
                            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration((int) activity.getResources().getDimension(R.dimen.dp_5), false);
                            decoration.setRange(0, 0);
                            rvPic.addItemDecoration(decoration);
                            rvPic.setLayoutManager(new GridLayoutManager(activity, 3));
                            adapter = new NestPicAdapter();
                            rvPic.setAdapter(adapter);
                        }
                        // The listener is replaced on each bind, so taps use this item's mediaUrls
                        // rather than an earlier item's.
                        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view, position) -> this.previewPics(
                                mediaUrls, adapter1, view, position));
                        adapter.setNewData(mediaUrls);
                    }
                    break;
                case DynamicInfo.TYPE_VOICE://语音
                    vVoice.setVisibility(View.VISIBLE);

                    // An unparseable duration stays 0. The value is multiplied by 1000 below, so
                    // "3.5" becomes 3500.
                    double duration = 0;
                    try {
                        duration = Double.parseDouble(dynamicInfo.getAudioDuration());
                    } catch (Exception ignore) {
                    }
                    // Only the first URL is played as the voice clip.
                    vVoice.setAudio(mediaUrls.get(0), (long) (duration * 1000));
                    break;
                // Other upload types show no media, since all media views were hidden above.
                default:
                    break;
            }
        }

        //地址
        vLocation.setLocation(dynamicInfo.getAddress());
        //at
        vAt.setData(dynamicInfo);
    }


    /**
     * mediaUrls is a raw List and each element is cast to String, so a non-String element throws
     * ClassCastException.
     */
    private void previewPics(List mediaUrls, BaseQuickAdapter adapter, View view, int position) {
        List<LocalMedia> selectList = new ArrayList<>();
        for (int i = 0; i < mediaUrls.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath((String) mediaUrls.get(i));
            localMedia.setPosition(i);
            selectList.add(localMedia);
        }
        // Preview opens at the tapped grid position over the full list, e.g. tapping the third
        // image starts at index 2.
        PictureSelector.create(activity).themeStyle(R.style.picture_default_style)
                .loadImageEngine(ImageLoader.getInstance())
                .openExternalPreview(position, selectList);
    }
}
