/*
 * Drives one decoration store item card. The caller fills one of the public item fields, sets gift
 * and user, and then calls the matching bind method. That method writes the days, price, tip and
 * limited state into the shared binding. The four bind methods apply the same label rules through
 * showPrice and showTip. buildDescription and getRedirectLink choose the item by code: 1 headwear,
 * 2 car, 3 background, 4 float screen. buyHeadWear2 and buyBackground send purchase requests, and
 * a successful headwear purchase switches the card to renewal pricing.
 */
package com.priderex.duanhun.decoration.viewmodel;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseViewModel;
import com.priderex.duanhun.databinding.DecorationStoreBinding;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;
import com.priderex.xchat_android_core.decoration.headwear.HeadwearModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

public class GoodsViewModel extends BaseViewModel {

    /**
     * Every bind method writes into these views. Each one starts by clearing tvOriginalPrice and
     * hasRedirect, so a card bound to a new item does not keep the old item's discount text or
     * redirect.
     */
    private DecorationStoreBinding binding;
    /**
     * The item for the bind call or type code in use must be non-null before that call is made.
     */
    public CarInfo car;
    public FloatScreenInfo floatScreen;
    public BgInfo background;
    public HeadWearInfo headWear;
    /*是否是礼物*/
    public boolean gift;
    /**
     * Cleared at the start of every bind. It becomes true only in the limited-label branch, and
     * only when the item has a non-empty redirect link.
     */
    public boolean hasRedirect;
    /**
     * Read only when buildDescription is asked for gift wording; the nickname goes into the text
     * and is highlighted.
     */
    public UserInfo user;

    public GoodsViewModel(DecorationStoreBinding binding) {
        this.binding = binding;
    }

    /**
     * sessionId must be a decimal long, because Long.parseLong throws NumberFormatException for
     * anything else. On success the card switches to renewal pricing.
     */
    public Single<String> buyHeadWear2(String sessionId, String avatar) {
        return HeadwearModel.get().buyHeadWear(Long.parseLong(sessionId), avatar)
                .doOnSuccess(s -> refreshPrice(s));
    }

    /**
     * Shows headWear's days and its renewal price, with the button text "续费", because a bought
     * item is renewed from then on.
     */
    private void refreshPrice(String goodsIdStr) throws Exception {
        binding.tvDays.setText("/" + headWear.getDays() + "天");
        showPrice(true, headWear.getRenewPrice() + "");
    }

    public Single<String> buyBackground() {
        return BackgroundModel.get()
                .buyBg(background.getId() + "").doOnError(new ErrorConsumer(true));
    }

    /**
     * Labels 0 and 1 show the plain price. Label 2 adds the original price struck through. Any
     * other label marks the card limited and replaces the days with the limit description. In that
     * case the price stays as it was, and the tip becomes "去看看", which replaces the gift tip, only
     * when there is a link. Status 3 selects the renewal price and "续费". Example: label 2,
     * originalPrice 500, days 7, price 300, status 0 gives "500/7天" struck through, price 300, and
     * "购买".
     */
    public void bindCar() {
        hasRedirect = false;
        binding.tvOriginalPrice.setText("");
        if (gift) {
            showTip("赠送", true);
        } else {
            showTip("", false);
        }
        binding.tvDays.setText("/" + car.getDays() + "天");
        if (car.getLabelType() != 0 && car.getLabelType() != 1) {
            if (car.getLabelType() == 2) {
                binding.setLimited(false);
                binding.tvOriginalPrice.setText(car.getOriginalPrice() + "/" + car.getDays() + "天");
                binding.tvOriginalPrice.setPaintFlags(binding.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                boolean renew = (car.getStatus() == 3);
                showPrice(renew, renew ? car.getRenewPrice() + "" : car.getPrice() + "");
            } else {
                hasRedirect = !TextUtils.isEmpty(car.getRedirectLink());
                showTip(hasRedirect ? "去看看" : "", hasRedirect);
                binding.tvDays.setText(car.getLimitDesc());
                binding.setLimited(true);
            }
        } else {
            binding.setLimited(false);
            boolean renew = (car.getStatus() == 3);
            showPrice(renew, renew ? car.getRenewPrice() + "" : car.getPrice() + "");
        }
    }

    /**
     * Follows bindCar's rules, using FloatScreenInfo's label constants. STATUS_USER_CAN_USE
     * selects the renewal price.
     */
    public void bindFloatScreen() {
        hasRedirect = false;
        binding.tvOriginalPrice.setText("");
        if (gift) {
            showTip("赠送", true);
        } else {
            showTip("", false);
        }
        binding.tvDays.setText("/" + floatScreen.getDays() + "天");
        if (floatScreen.getLabelType() != FloatScreenInfo.TAG_TYPE_NORMAL && floatScreen.getLabelType() != FloatScreenInfo.TAG_TYPE_NEW) {
            if (floatScreen.getLabelType() == FloatScreenInfo.TAG_TYPE_DISCOUNT) {
                binding.setLimited(false);
                binding.tvOriginalPrice.setText(floatScreen.getOriginalPrice() + "/" + floatScreen.getDays() + "天");
                binding.tvOriginalPrice.setPaintFlags(binding.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                boolean renew = (floatScreen.getStatus() == FloatScreenInfo.STATUS_USER_CAN_USE);
                showPrice(renew, renew ? floatScreen.getRenewPrice() + "" : floatScreen.getPrice() + "");
            } else {
                hasRedirect = !TextUtils.isEmpty(floatScreen.getRedirectLink());
                showTip(hasRedirect ? "去看看" : "", hasRedirect);
                binding.tvDays.setText(floatScreen.getLimitDesc());
                binding.setLimited(true);
            }
        } else {
            binding.setLimited(false);
            boolean renew = (floatScreen.getStatus() == FloatScreenInfo.STATUS_USER_CAN_USE);
            showPrice(renew, renew ? floatScreen.getRenewPrice() + "" : floatScreen.getPrice() + "");
        }
    }

    /**
     * Uses the same label numbers as bindCar, but status 1, not 3, selects the renewal price.
     */
    public void bindBackground() {
        hasRedirect = false;
        binding.tvOriginalPrice.setText("");
        if (gift) {
            showTip("赠送", true);
        } else {
            showTip("", false);
        }
        binding.tvDays.setText("/" + background.getDays() + "天");
        if (background.getLabelType() != 0 && background.getLabelType() != 1) {
            if (background.getLabelType() == 2) {
                binding.setLimited(false);
                binding.tvOriginalPrice.setText(background.getOriginalPrice() + "/" + background.getDays() + "天");
                binding.tvOriginalPrice.setPaintFlags(binding.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                boolean renew = (background.getStatus() == 1);
                showPrice(renew, renew ? background.getRenewPrice() + "" : background.getPrice() + "");
            } else {
                hasRedirect = !TextUtils.isEmpty(background.getRedirectLink());
                showTip(hasRedirect ? "去看看" : "", hasRedirect);
                binding.tvDays.setText(background.getLimitDesc());
                binding.setLimited(true);
            }
        } else {
            binding.setLimited(false);
            boolean renew = (background.getStatus() == 1);
            showPrice(renew, renew ? background.getRenewPrice() + "" : background.getPrice() + "");
        }

    }

    /**
     * Also loads the headwear effect into ivHeadWear before the price logic runs. STATUS_IN_USED
     * selects the renewal price.
     */
    public void bindHeadWear() {
        hasRedirect = false;
        binding.tvOriginalPrice.setText("");
        if (gift) {
            showTip("赠送", true);
        } else {
            showTip("", false);
        }
        NobleUtil.loadHeadWearsV2(R.id.head_tag_id, headWear.getEffect(), headWear.getTimeInterval(), binding.ivHeadWear);
        binding.tvDays.setText("/" + headWear.getDays() + "天");
        if (headWear.getLabelType() != HeadWearInfo.LABEL_TYPE_NORMAL && headWear.getLabelType() != HeadWearInfo.LABEL_TYPE_NEW) {
            if (headWear.getLabelType() == HeadWearInfo.LABEL_TYPE_DISCOUNT) {
                binding.setLimited(false);
                binding.tvOriginalPrice.setText(headWear.getOriginalPrice() + "/" + headWear.getDays() + "天");
                binding.tvOriginalPrice.setPaintFlags(binding.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                boolean renew = (headWear.getStatus() == HeadWearInfo.STATUS_IN_USED);
                showPrice(renew, renew ? headWear.getRenewPrice() + "" : headWear.getPrice() + "");
            } else {
                hasRedirect = !TextUtils.isEmpty(headWear.getRedirectLink());
                showTip(hasRedirect ? "去看看" : "", hasRedirect);
                binding.tvDays.setText(headWear.getLimitDesc());
                binding.setLimited(true);
            }
        } else {
            binding.setLimited(false);
            boolean renew = (headWear.getStatus() == HeadWearInfo.STATUS_IN_USED);
            showPrice(renew, renew ? headWear.getRenewPrice() + "" : headWear.getPrice() + "");
        }
    }

    private void showPrice(boolean renew, String price) {
        binding.tvPrice.setText(price);
        binding.tvBuy.setText(renew ? "续费" : "购买");
    }

    /**
     * GONE hides the tip and also removes its space from the layout.
     */
    private void showTip(String tip, boolean show) {
        binding.tvTip.setText(tip);
        binding.tvTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * download selects purchase wording and price, or renewal wording and price. gift replaces the
     * opening with "您将赠送" plus the nickname. The text has three lines: the name in quotes, "D币"
     * with the price, and the validity in days.
     */
    @NonNull
    public SpannableString buildDescription(int type, boolean download, boolean gift) {
        String desc = "";
        String uid = download ? "您将购买“" : "您将续费“";
        String price = null;
        if (type == 1) {
            price = String.valueOf(download ? headWear.getPrice() : headWear.getRenewPrice());
            desc = gift ? "您将赠送" + user.getNick() + "“" + headWear.getName() + "”\nD币" + price + "\n有效期" + headWear.getDays() + "天" : uid + headWear.getName() + "”\nD币" + price + "\n有效期" + headWear.getDays() + "天";
        } else if (type == 2) {
            price = String.valueOf(download ? car.getPrice() : car.getRenewPrice());
            desc = gift ? "您将赠送" + user.getNick() + "“" + car.getName() + "”\nD币" + price + "\n有效期" + car.getDays() + "天" : uid + car.getName() + "”\nD币" + price + "\n有效期" + car.getDays() + "天";
        } else if (type == 3) {
            price = String.valueOf(download ? background.getPrice() : background.getRenewPrice());
            desc = gift ? "您将赠送" + user.getNick() + "“" + background.getName() + "”\nD币" + price + "\n有效期" + background.getDays() + "天" : uid + background.getName() + "”\nD币" + price + "\n有效期" + background.getDays() + "天";
        } else if (type == 4) {
            price = String.valueOf(download ? floatScreen.getPrice() : floatScreen.getRenewPrice());
            desc = gift ? "您将赠送" + user.getNick() + "“" + floatScreen.getName() + "”\nD币" + price + "\n有效期" + floatScreen.getDays() + "天" : uid + floatScreen.getName() + "”\nD币" + price + "\n有效期" + floatScreen.getDays() + "天";
        }
        SpannableString span = new SpannableString(desc);
        // lastIndexOf finds the "D币" label. Neither the item name nor the nickname can shift the
        // price highlight onto the price line unless they also contain "D币".
        int start = desc.lastIndexOf("D币");
        // "D币" is two characters, so the span also covers the price digits. For example, price
        // "300" gives 5 characters: "D币300".
        int end = start + 2 + price.length();

        if (gift) {
            RelativeSizeSpan size = new RelativeSizeSpan(1.2f);
            ForegroundColorSpan purple = new ForegroundColorSpan(Color.parseColor("#7465F3"));
            // 昵称紧跟在四个字的"您将赠送"之后
            span.setSpan(size, 4, 4 + user.getNick().length(), 17);
            span.setSpan(purple, 4, 4 + user.getNick().length(), 17);
        }
        ForegroundColorSpan ff69f0 = new ForegroundColorSpan(Color.parseColor("#DD69F0"));
        if (start >= 0)
            span.setSpan(ff69f0, start, end, 17);

        return span;
    }

    /**
     * Does nothing when the binding has no effect layout. Otherwise it stops the SVGA animation,
     * drops its drawable and hides the container.
     */
    public void hideEffect() {
        if (binding.layoutEffect != null) {
            binding.svgaEffect.stopAnimation(true);
            binding.svgaEffect.setImageDrawable(null);
            binding.layoutEffect.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the same display as the success step of buyHeadWear2, without sending a request.
     */
    public void bindRenew() {
        binding.tvDays.setText("/" + headWear.getDays() + "天");
        showPrice(true, headWear.getRenewPrice() + "");
    }

    /**
     * Uses the same codes as buildDescription. Any other pos returns null.
     */
    public String getRedirectLink(int pos) {
        if (pos == 1) {
            return headWear.getRedirectLink();
        } else if (pos == 2) {
            return car.getRedirectLink();
        } else if (pos == 3) {
            return background.getRedirectLink();
        } else if (pos == 4) {
            return floatScreen.getRedirectLink();
        }
        return null;
    }
}
