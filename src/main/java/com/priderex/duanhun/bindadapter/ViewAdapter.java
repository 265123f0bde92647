/*
 * Static data binding adapters that add custom XML attributes to plain Android views. The image
 * attributes hand URLs to ImageLoader, Glide, NobleUtil or the SVGA cache. Most of them have a
 * fallback for an empty URL. The text and state attributes turn birth times, ranking types and
 * limit codes into labels, backgrounds, visibility or enabled state. Data binding picks between
 * adapters with the same attribute name by view type. So "date" on a TextView reaches
 * setConstellation, and the "date" used by RvAdapter applies to a RecyclerView. "nameplatevo" has
 * two forms, one for a RecyclerView and one for a FlexboxLayout.
 */
package com.priderex.duanhun.bindadapter;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.svga.SvgaCache;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.user.adapter.PersonaNameplateListAdapter;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.user.bean.UserNameplateVo;
import com.priderex.xchat_android_core.utils.StarUtils;
import com.priderex.xchat_android_library.widget.IOSSwitchView;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p> 基础的view控件属性适配 给xml中的view控件添加属性
 */
public class ViewAdapter {
    /**
     * 设置图片路径  路径为空时加载默认图片
     */
    @BindingAdapter(value = {"imgUrl", "defaultImage", "isRound"}, requireAll = false)
    public static void setImgUrl(final ImageView imageView, String checkUrl
            , Drawable defaultImage, boolean isRound) {
        // The rounded path goes entirely through ImageLoader, so defaultImage and the resizing
        // listener below only apply to the non-rounded path.
        if (isRound) {
            ImageLoader.loadRoundedImage(imageView.getContext(), checkUrl, imageView);
        } else {
            // An empty URL loads the default tag image instead of passing an empty model to Glide.
            GlideApp.with(imageView.getContext()).
                    load(TextUtils.isEmpty(checkUrl) ? R.mipmap.ic_tag_default : checkUrl)
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide show the error drawable (defaultImage)
                            // itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            //图片变换
                            float height =resource.getIntrinsicHeight()+0f;
                            float width =resource.getIntrinsicWidth();
                            float ratio=height/width;
                            int viewWidth =Math.round(imageView.getContext().getResources()
                                    .getDimensionPixelOffset(R.dimen.dp_14)/ratio);
                            int  viewHeight=imageView.getContext().getResources()
                                    .getDimensionPixelOffset(R.dimen.dp_14);
                            // The cast requires the ImageView's parent to be a RelativeLayout.
                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.width=viewWidth;
                            layoutParams.height=viewHeight;
                            imageView.setLayoutParams(layoutParams);
                            imageView.setImageDrawable(resource);

                            // Returning true tells Glide the resource has been handled. That is
                            // why the drawable is set by hand on the line above.
                            return true;
                        }
                    })
                    .into(imageView);
        }
    }

    @BindingAdapter(value = {"avatarUrl"}, requireAll = false)
    public static void setAvatarUrl(ImageView imageView, String url) {
        ImageLoader.loadAvatar(imageView.getContext(), url, imageView);
    }

    @BindingAdapter(value = {"circleUrl"}, requireAll = false)
    public static void setCircleUrl(ImageView imageView, String checkUrl) {
        ImageLoader.loadImageWithDefault(imageView.getContext(), checkUrl, imageView, true);
    }

    @BindingAdapter(value = {"roundUrl"}, requireAll = false)
    public static void setRoundUrl(ImageView imageView, String checkUrl) {
        // An empty URL shows the default user head right away, without any request.
        if (TextUtils.isEmpty(checkUrl)) {
            imageView.setImageResource(R.drawable.default_user_head);
        } else {
            ImageLoader.loadCardImage(imageView.getContext(), checkUrl, imageView);
        }
    }

    /**
     * 用于加载Ktv圆形封面
     */
    @BindingAdapter(value = {"ktvRoundCover"}, requireAll = false)
    public static void setKtvRoundCover(ImageView imageView, String checkUrl) {
        // An empty URL shows the default cover right away.
        if (TextUtils.isEmpty(checkUrl)) {
            imageView.setImageResource(R.drawable.default_cover);
        } else {
            ImageLoader.loadRoundedCover(imageView.getContext(), checkUrl, imageView);
        }
    }

    /**
     * 普通加载，不带参数
     */
    @BindingAdapter(value = {"nomalUrl"}, requireAll = false)
    public static void setNomalUrl(ImageView imageView, String url) {
        // An empty URL returns early and leaves whatever image the view already holds.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.loadImageSimple(imageView.getContext(), url, imageView);
    }

    @BindingAdapter(value = {"carShopUrl"}, requireAll = false)
    public static void setCarShopUrl(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Thumbnails are loaded at a dp_113 size.
        ImageLoader.loadThumbnail(imageView, url, ScreenUtil.getDimension(R.dimen.dp_113));
    }

    @BindingAdapter(value = {"allServiceGiftUrl", "loadHeightId"}, requireAll = false)
    public static void allServiceGiftUrl(ImageView imageView, String url, float loadHeightId) {
        // 0 means loadHeightId was not set, since requireAll is false, so the height falls back to
        // dp_60.
        loadHeightId = loadHeightId == 0f ? ScreenUtil.getDimension(R.dimen.dp_60) : loadHeightId;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.loadThumbnail(imageView, url, (int) loadHeightId);
    }

    @BindingAdapter(value = {"birth"}, requireAll = false)
    public static void setAge(TextView textView, long birth) {

        // Age is the difference of calendar years only, in the default time zone. Someone born
        // late in a year is counted a year older as soon as the current year begins, before their
        // birthday.
        Date date = new Date(birth);
        Calendar calendarBirth = Calendar.getInstance();
        calendarBirth.setTime(date);
        int birthYearOfYear = calendarBirth.get(Calendar.YEAR);

        calendarBirth.setTime(new Date());
        int currentYearOfYear = calendarBirth.get(Calendar.YEAR);

        textView.setText(currentYearOfYear - birthYearOfYear + "");
    }

    @BindingAdapter(value = {"nameplatevo"}, requireAll = false)
    public static void setUserNameplateVoList(RecyclerView recyclerView, List<UserNameplateVo> list) {
        // A 4-column grid and a new adapter are created on each call, so the whole list is rebuilt
        // when it changes.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        recyclerView.setAdapter(new PersonaNameplateListAdapter(R.layout.item_name_plate_vo_list, list));
    }

    @BindingAdapter(value = {"nameplatevo", "otherview"}, requireAll = false)
    public static void setUserNameplateVoList(FlexboxLayout flexboxLayout, List<UserNameplateVo> list, int otherview) {
        // Only the first childCount minus otherview children are removed, so the last otherview
        // children stay. With 5 children and otherview 2, the first 3 are removed. New nameplates
        // are then inserted from index 0, ahead of the kept views.
        if (flexboxLayout.getChildCount() - otherview > 0) {
            flexboxLayout.removeViews(0, flexboxLayout.getChildCount() - otherview);
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each nameplate is an SVGAImageView at 60 by 17 dp, with a 5 dp top margin and a
                // 2 dp right margin.
                SVGAImageView tv = (SVGAImageView) LayoutInflater.from(flexboxLayout.getContext()).inflate(R.layout.item_name_plate_vo_list, null);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        DensityUtil.dip2px(flexboxLayout.getContext().getApplicationContext(), 60),
                        DensityUtil.dip2px(flexboxLayout.getContext().getApplicationContext(), 17));
                params.setMargins(0, ScreenUtil.dip2px(5f), ScreenUtil.dip2px(2f), 0);
                flexboxLayout.addView(tv, i, params);
                // A nameplate with no effect shows its static pic. One with an effect is played as
                // an SVGA animation from the cache.
                if (TextUtils.isEmpty(list.get(i).getEffect())) {
                    ImageLoader.loadImageSimple(flexboxLayout.getContext(), list.get(i).getPic(), tv);
                } else {
                    SvgaCache.getInstance().loadSvga(tv, list.get(i).getEffect(), flexboxLayout.getContext());
                }
            }
        }
    }

    @BindingAdapter(value = {"date"}, requireAll = false)
    public static void setConstellation(TextView textView, long birth) {
        String constellation = StarUtils.getConstellation(new Date(birth));
        // A null constellation hides the view, so no stale label is left from an earlier binding.
        if (constellation == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(constellation);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @BindingAdapter(value = {"isOn"}, requireAll = false)
    public static void setIsOn(IOSSwitchView iosSwitchView, boolean is_on) {
        iosSwitchView.setOn(is_on);
    }

    @BindingAdapter(value = {"phone", "passWord", "code"}, requireAll = false)
    public static void setButtonState(TextView textView, String phone, String passWord, String code) {
        // A null passWord or code means the field is not part of this form and is not checked. For
        // example, phone filled and a 5-character password disables the button, while phone filled
        // with both others null enables it.
        if (phone.length()==0||(passWord!=null&&passWord.length()<6)||(code!=null&&code.length()==0)) {
            textView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.shape_ccc_20dp);
        } else {
            textView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
        }
    }

    @BindingAdapter(value = {"rankingType"}, requireAll = false)
    public static void setRankBg(SuperTextView superTextView, String rankingType) {
        // Types other than total, week and day leave the text and color as they were.
        switch (rankingType) {
            case "total":
                superTextView.setText("总");
                superTextView.setSolid(0xffb78ff0);
                break;
            case "week":
                superTextView.setText("周");
                superTextView.setSolid(0xfff9b5b7);
                break;
            case "day":
                superTextView.setText("日");
                superTextView.setSolid(0xff65d6b3);
                break;
        }
    }

    @BindingAdapter(value = {"rankingTypeByHeadBg"}, requireAll = false)
    public static void setHeadBg(View view, String rankingType) {
        // Unrecognised ranking types leave the current background in place.
        switch (rankingType) {
            case "total":
                view.setBackgroundResource(R.drawable.bg_head_three);
                break;
            case "week":
                view.setBackgroundResource(R.drawable.bg_head_two);
                break;
            case "day":
                view.setBackgroundResource(R.drawable.bg_head_one);
                break;
        }
    }

    @BindingAdapter(value = {"headWearUrl"}, requireAll = false)
    public static void headWearUrl(ImageView imageView, HeadWearInfo headWearInfo) {
        // A missing headwear, or one without an effect, clears the image so a reused view does not
        // keep the previous headwear.
        if (headWearInfo == null || TextUtils.isEmpty(headWearInfo.getEffect())) {
            imageView.setImageDrawable(null);
            return;
        }
        NobleUtil.loadHeadWearsV2(R.id.head_tag_id, headWearInfo.getEffect(), headWearInfo.getTimeInterval(), imageView);
    }

    @BindingAdapter(value = {"loadPreviewHeadWear"}, requireAll = false)
    public static void loadPreviewHeadWear(ImageView imageView, HeadWearInfo headWearInfo) {
        // Same rules as headWearUrl: a missing effect clears the view, otherwise the headwear is
        // loaded through NobleUtil.
        if (headWearInfo == null || TextUtils.isEmpty(headWearInfo.getEffect())) {
            imageView.setImageDrawable(null);
            return;
        }
        NobleUtil.loadHeadWearsV2(R.id.head_tag_id, headWearInfo.getEffect(), headWearInfo.getTimeInterval(), imageView);
    }

    @BindingAdapter(value = {"limite"}, requireAll = false)
    public static void setLimiteType(ImageView imageView, int limitType) {
        // Codes 1 to 4 choose the new, discount, limited and exclusive icons. Any other code
        // passes 0 as the resource.
        int i = 0;
        if (limitType == 1)
            i = R.drawable.ic_new;
        else if (limitType == 2)
            i = R.drawable.ic_discount;
        else if (limitType == 3)
            i = R.drawable.ic_limite;
        else if (limitType == 4)
            i = R.drawable.ic_exclusive;
        imageView.setImageResource(i);
    }

    @BindingAdapter(value = {"themeType"}, requireAll = false)
    public static void setLimiteType(TextView textView, int limitType) {
        // Only codes 1, 3 and 4 are handled. Code 2 or any other value leaves the background and
        // text unchanged.
        if (limitType == 1) {
            textView.setBackgroundResource(R.drawable.shape_circle_2eb68df0);
            textView.setText("新");
        } else if (limitType == 3) {
            textView.setBackgroundResource(R.drawable.shape_circle_red_f72732);
            textView.setText("限");
        } else if (limitType == 4) {
            textView.setBackgroundResource(R.drawable.shape_circle_blue);
            textView.setText("专");
        }
    }


    /**
     * 限定类型显示
     */
    @BindingAdapter(value = {"textType"}, requireAll = false)
    public static void setLimitType(TextView textView, int limitType) {
        // Codes 1 to 4 show a labelled badge, and any other code hides the view. Every case
        // therefore sets visibility, unlike the themeType variant.
        if (limitType == 1) {
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.type_limit_new);
            textView.setText("NEW");
        } else if (limitType == 2) {
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.type_limit_discount);
            textView.setText("折扣");
        } else if (limitType == 3) {
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.type_limit_limit);
            textView.setText("限定");
        } else if (limitType == 4) {
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.type_limit_exclusive);
            textView.setText("专属");
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
