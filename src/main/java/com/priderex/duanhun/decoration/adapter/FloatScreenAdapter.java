/*
 * Lists a user's float screen decorations in a RecyclerView and lets the user pick one to use, or
 * open the buy and renew flows. Position 0 is inflated as an UnuseHolder row meant for the entry
 * with car id 0, and every later row is a NormalHolder. Tapping a row calls driveCar, which shows
 * a loading dialog and asks FloatScreenModel to switch to that car id. On success, markUsing
 * rewrites the using flag across the shared list and redraws the rows, the current user's info is
 * requested again, and the FloatScreenDecorationView callback is told. The list field is the
 * caller's own list, so renew and markUsing change the caller's items in place.
 */
package com.priderex.duanhun.decoration.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.decoration.view.FloatScreenDecorationView;
import com.priderex.duanhun.ui.widget.LoadingDialog;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class FloatScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller and changed in place by renew and markUsing. It may be null or empty,
     * and getItemCount then reports zero rows.
     */
    private List<FloatScreenInfo> floatScreenInfos;
    private FloatScreenDecorationView callback;
    /**
     * Set only once the adapter is attached. Until then markUsing updates the data but skips the
     * view refresh.
     */
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public FloatScreenAdapter(List<FloatScreenInfo> floatScreenInfos, FloatScreenDecorationView callback) {
        this.floatScreenInfos = floatScreenInfos;
        this.callback = callback;
    }

    /**
     * Applies a purchase or renewal to the matching list entry and redraws that row. The argument
     * is found with List.indexOf, so it matches through FloatScreenInfo.equals, and its getDays
     * value is the number of days bought. An argument with car id 0 or below is ignored, as is one
     * not found in the list.
     */
    public void renew(FloatScreenInfo floatScreenInfo) {
        if (floatScreenInfo.getCarId() <= 0 || CollectionUtils.isEmpty(floatScreenInfos)) {
            return;
        }

        int indexOf = floatScreenInfos.indexOf(floatScreenInfo);
        if (indexOf == -1) {
            return;
        }

        FloatScreenInfo sourceFloatScreenInfo = floatScreenInfos.get(indexOf);
        // status 3: still usable, so the bought days are added to the remaining ones
        if (sourceFloatScreenInfo.getStatus() != FloatScreenInfo.STATUS_USER_CAN_USE) {
            // An entry that is not currently usable restarts its count from the days just bought,
            // e.g. buying 7 days gives 7 whatever was left before.
            sourceFloatScreenInfo.setRemainingDay(floatScreenInfo.getDays());
        } else {
            // A usable entry adds to what it has, e.g. 5 days left plus 30 bought gives 35.
            sourceFloatScreenInfo.setRemainingDay(sourceFloatScreenInfo.getRemainingDay() + floatScreenInfo.getDays());
        }
        // Both branches end here, so whatever its status was before, the entry leaves renew with
        // status 3.
        sourceFloatScreenInfo.setStatus(3);
        notifyItemChanged(indexOf);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes only from position 0 in getItemViewType, so only the first row uses
        // the unuse layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_float_screen_unuse, parent, false);
            return new UnuseHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_float_screen_normal, parent, false);
            return new NormalHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind skips items whose car id does not fit its row kind: UnuseHolder takes only id
        // 0 and NormalHolder only non-zero ids. A mismatched item is left unbound.
        if (holder instanceof NormalHolder) {
            ((NormalHolder) holder).bind(floatScreenInfos.get(position));
        } else if (holder instanceof UnuseHolder) {
            ((UnuseHolder) holder).bind(floatScreenInfos.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The result rests on position alone, e.g. position 0 gives 0 and position 4 gives 1.
        if (getItemCount() <= 0) {
            return 0;
        }

        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(floatScreenInfos) ? 0 : floatScreenInfos.size();
    }

    /**
     * Hands back the live list, so the caller and the adapter see the same items.
     */
    public List<FloatScreenInfo> getFloatScreenInfos() {
        return floatScreenInfos;
    }

    /**
     * Base class for both row kinds. It holds the shared drive request and leaves refresh to each
     * subclass, so markUsing can redraw any attached row the same way.
     */
    abstract class FloatScreenHolder extends RecyclerView.ViewHolder {
        FloatScreenHolder(View itemView) {
            super(itemView);
        }

        /**
         * Returns at once for the entry already in use. Otherwise the loading dialog stays up
         * until onDriveResult runs, and that method dismisses it first whatever the outcome. The
         * two-argument subscriber receives either the result or the error.
         */
        void driveCar(FloatScreenInfo info) {
            if (info.isUsing()) { //已经判断使用中
                return;
            }
            LoadingDialog dialog = new LoadingDialog(itemView.getContext());
            dialog.show();
            FloatScreenModel.get().driveThisCar(info.getCarId()).subscribe((serviceResult, throwable) -> onDriveResult(dialog, info, serviceResult, throwable));
        }

        abstract void refresh();

        /**
         * Success means a non-null result whose isSuccess is true. In that case only this car id
         * is marked in use, the current user's info is requested again, and the callback updates
         * its panel with the chosen entry. A failed result or an error shows the same short toast.
         */
        private void onDriveResult(LoadingDialog dialog, FloatScreenInfo info, ServiceResult serviceResult, Throwable throwable) throws Exception {
            dialog.dismiss();
            if (serviceResult != null && serviceResult.isSuccess()) {
                markUsing(info);
                UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid());
                callback.updateFloatScreenPanel(info);
            } else if (serviceResult != null && !serviceResult.isSuccess()) {
                Toast.makeText(itemView.getContext(), "使用失败: 网络异常！", Toast.LENGTH_SHORT).show();
            } else {
                if (throwable != null) {
                    Toast.makeText(itemView.getContext(), "使用失败: 网络异常！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(itemView.getContext(), "使用失败: 网络异常！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    class NormalHolder extends FloatScreenHolder implements View.OnClickListener {
        TextView buyButton;
        ImageView tryDriveButton;
        TextView carName;
        TextView carPrice;
        TextView driveButton;
        TextView counters;
        ImageView coverImage;
        TextView dayText;
        ImageView selectIcon;
        TextView stateText;
        View overlay;
        ImageView giveIcon;
        /**
         * The entry bound last. It stays null until bind accepts an item, and refresh and onClick
         * both read it.
         */
        FloatScreenInfo info;

        NormalHolder(View itemView) {
            super(itemView);
            counters = itemView.findViewById(R.id.tv_counters);
            tryDriveButton = itemView.findViewById(R.id.tv_try_drive);
            carName = itemView.findViewById(R.id.tv_car_name);
            carPrice = itemView.findViewById(R.id.tv_car_price);
            buyButton = itemView.findViewById(R.id.tv_buy);
            driveButton = itemView.findViewById(R.id.tv_drive);
            coverImage = itemView.findViewById(R.id.iv_car_cover);
            selectIcon = itemView.findViewById(R.id.iv_select);
            overlay = itemView.findViewById(R.id.view);
            stateText = itemView.findViewById(R.id.tv_state);
            dayText = itemView.findViewById(R.id.tv_day);
            giveIcon = itemView.findViewById(R.id.iv_send);


            // Buy and try-drive taps come to onClick with their own views. Any other tap on the
            // row comes with itemView.
            tryDriveButton.setOnClickListener(this);
            buyButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        void refresh() {
            // Redraws only the in-use look after markUsing changes the flag: colours, drive label
            // and background, tick and overlay. Name, image and day count stay as bound.
            checkStatus();
            selectIcon.setVisibility(info.isUsing() ? View.VISIBLE : View.GONE);
            overlay.setVisibility(info.isUsing() ? View.VISIBLE : View.GONE);

            if (info.isUsing()) {
                dayText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.appColor));
                stateText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.appColor));
                driveButton.setText("已使用");
                driveButton.setBackgroundResource(R.drawable.shape_ccc_20dp);
            } else {
                dayText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_999999));
                stateText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_999999));
                driveButton.setText("使用");
                driveButton.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
            }

        }

        void bind(FloatScreenInfo floatScreenInfo) {
            // Car id 0 belongs to the unuse row, so a NormalHolder leaves that item, or a null
            // one, unbound and keeps whatever it showed before.
            if (floatScreenInfo == null || floatScreenInfo.getCarId() == 0) {
                return;
            }

            info = floatScreenInfo;
            if (floatScreenInfo.isUsing()) {
                dayText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.appColor));
                stateText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.appColor));
                driveButton.setText("已使用");
                driveButton.setBackgroundResource(R.drawable.shape_ccc_20dp);
            } else {
                dayText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_999999));
                stateText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_999999));
                driveButton.setText("使用");
                driveButton.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
            }
            selectIcon.setVisibility(floatScreenInfo.isUsing() ? View.VISIBLE : View.GONE);
            overlay.setVisibility(floatScreenInfo.isUsing() ? View.VISIBLE : View.GONE);
            carName.setText(floatScreenInfo.getName());
            if(floatScreenInfo.isGive()){
                giveIcon.setVisibility(View.VISIBLE);
            }else {
                giveIcon.setVisibility(View.GONE);
            }

            // The cover is loaded as given, fitted inside the view without a fade.
            GlideApp.with(coverImage)
                    .load(floatScreenInfo.getPic())
                    .dontAnimate()
                    .dontTransform()
                    .fitCenter()
                    .into(coverImage);

            int remainingDay = floatScreenInfo.getRemainingDay();
            int status = floatScreenInfo.getStatus();

            // White and clickable are the defaults for the buy button, and the drive button shows
            // with a blank counter; only the off-shelf branch makes the buy button grey and
            // unclickable, and the off-shelf and expired ones hide the drive button.
            buyButton.setTextColor(Color.WHITE);
            buyButton.setClickable(true);
            driveButton.setVisibility(View.VISIBLE);
            counters.setText("");
            // status 3: usable, 1: taken off the shelf, 2: expired
            if (remainingDay >= 0 && status == FloatScreenInfo.STATUS_USER_CAN_USE) {
                buyButton.setText("续费");
                buyButton.setTextColor(Color.WHITE);
                buyButton.setBackgroundResource(R.drawable.bg_car_item_renew);
                stateText.setText("剩余");
                carPrice.setText(String.valueOf(remainingDay));
                dayText.setText("天");
            } else if (status == FloatScreenInfo.STATUS_OFF_SHELF) {
                counters.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                counters.setText("已下架");
                driveButton.setVisibility(View.GONE);
                buyButton.setBackgroundResource(R.drawable.shape_ccc_20dp);
                // Together with the grey background, this stops buy taps on an off-shelf entry.
                // The row itself stays clickable, but onClick does nothing for this status.
                buyButton.setClickable(false);
                stateText.setText("已下架");
                dayText.setText("");
                carPrice.setText("");
            } else if (status == FloatScreenInfo.STATUS_OUT_OF_DATE) {
                counters.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                counters.setText("已过期");
                buyButton.setText("购买");
                driveButton.setVisibility(View.GONE);
                buyButton.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
                stateText.setText("已过期");
                dayText.setText("");
                carPrice.setText("");
            }
            checkStatus();
        }

        private void checkStatus() {
            info.getStatus();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_buy) {
                callback.openFloatScreenDialog(info);
            } else if (v == tryDriveButton) {
                // The try-drive icon passes the entry's effect value to the callback's homepage
                // opener.
                callback.openUserHomepage(info.getEffect());
            } else if (v == itemView) {
                // Tapping a usable entry drives it, and tapping an expired one opens the buy
                // dialog. Any other status does nothing.
                if (info.getStatus() == FloatScreenInfo.STATUS_USER_CAN_USE || info.getCarId() == 0) {
                    driveCar(info);
                } else if (info.getStatus() == FloatScreenInfo.STATUS_OUT_OF_DATE) {
                    callback.openFloatScreenDialog(info);
                }
            }
        }
    }

    /**
     * Row for the entry with car id 0. It only shows whether that entry is in use, and tapping it
     * asks FloatScreenModel to switch to car id 0.
     */
    class UnuseHolder extends FloatScreenHolder implements View.OnClickListener {
        ImageView selectIcon;
        View overlay;
        FloatScreenInfo info;

        UnuseHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select);
            overlay = itemView.findViewById(R.id.view);
            itemView.setOnClickListener(this);
        }

        @Override
        void refresh() {
            selectIcon.setVisibility(info.isUsing() ? View.VISIBLE : View.GONE);
            overlay.setVisibility(info.isUsing() ? View.VISIBLE : View.GONE);
        }

        void bind(FloatScreenInfo floatScreenInfo) {
            if (floatScreenInfo == null || floatScreenInfo.getCarId() != 0) {
                return;
            }

            info = floatScreenInfo;
            selectIcon.setVisibility(floatScreenInfo.isUsing() ? View.VISIBLE : View.GONE);
            overlay.setVisibility(floatScreenInfo.isUsing() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps that arrive before bind has accepted an item, so info is not null past
            // this point.
            if (info == null || info.getCarId() != 0) {
                return;
            }

            if (v == itemView) {
                driveCar(info);
            }
        }
    }

    /**
     * Sets the using flag of every entry: 1 where the car id equals the chosen one and 0 for the
     * rest, e.g. choosing id 5 among ids 0, 5 and 8 gives flags 0, 1 and 0. It then brings the
     * rows up to date, and an empty or null list leaves everything untouched.
     */
    void markUsing(FloatScreenInfo info) {
        if (CollectionUtils.isEmpty(floatScreenInfos)) {
            return;
        }

        FloatScreenInfo item;
        // 先设置数据
        int i;
        for (i = 0; i < floatScreenInfos.size(); i++) {
            item = floatScreenInfos.get(i);
            if (info.getCarId() == item.getCarId()) {
                item.setUsing(1);
            } else {
                item.setUsing(0);
            }
        }

        if (recyclerView == null) {
            return;
        }
        // 再刷新界面
        RecyclerView.ViewHolder holder = null;
        // On-screen rows are redrawn through refresh without a rebind, so their cover images are
        // not loaded again.
        for (i = 0; i < recyclerView.getChildCount(); i++) {
            holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof FloatScreenHolder) {
                ((FloatScreenHolder) holder).refresh();
            }
        }
        // Rows not attached, such as those kept in the view cache, come back without a bind; a
        // change notice has them bound again.
        for (i = 0; i < getItemCount(); i++) {
            if (recyclerView.findViewHolderForAdapterPosition(i) == null) {
                notifyItemChanged(i);
            }
        }
    }
}
