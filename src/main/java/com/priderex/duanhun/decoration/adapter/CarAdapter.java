/*
 * Shows the user's cars in a RecyclerView with two row types chosen by car id. Actions are
 * reported to a CarDecorationView callback, which opens purchase dialogs, plays previews and
 * updates the car panel. Rows bind straight from the shared carInfos list, and the adapter changes
 * entries in place. onBuySuccess adds days and makes a car usable. A successful drive request
 * marks one car id as in use through markUsing, and then refreshes the user profile and the panel.
 * The RecyclerView kept from onAttachedToRecyclerView lets markUsing redraw the visible rows
 * directly.
 */
package com.priderex.duanhun.decoration.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.decoration.view.CarDecorationView;
import com.priderex.duanhun.ui.widget.LoadingDialog;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

/**
 * 我的座驾: the current user's cars. The entry with car id 0 is "no car" and gets its own cell.
 * A tap on a usable car (status 3) or on the id-0 entry drives it; an expired car (status 2)
 * opens the purchase; the buy button buys or renews, the try-drive button previews the animation.
 */
public class CarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the entry with car id 0; TYPE_NORMAL is for every other id.
     */
    private static final int TYPE_UNUSE = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * The list is used without copying, so changes made here also show in the caller's list, and
     * changes made by the caller need a notify to show.
     */
    private List<CarInfo> carInfos;
    private CarDecorationView callback;
    /**
     * This stays null until the adapter is attached, and markUsing then only updates the data.
     */
    private RecyclerView recyclerView;

    public CarAdapter(List<CarInfo> carInfos, CarDecorationView callback) {
        this.carInfos = carInfos;
        this.callback = callback;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so markUsing can refresh the visible holders.
        this.recyclerView = recyclerView;
    }

    public List<CarInfo> getCarInfos() {
        return carInfos;
    }

    /**
     * A car bought or renewed: a car still usable (status 3) gets the bought days on top of the
     * remaining ones, otherwise the remaining days are the bought days; either way it is usable.
     */
    public void onBuySuccess(CarInfo carInfo) {
        // Id 0 is the no-car entry and negative ids are rejected too, so neither can be bought.
        if (carInfo.getCarId() <= 0 || CollectionUtils.isEmpty(carInfos)) {
            return;
        }
        // The match goes through List.indexOf and so depends on CarInfo's equals. When nothing
        // matches, no entry is changed.
        int index = carInfos.indexOf(carInfo);
        if (index == -1) {
            return;
        }
        CarInfo source = carInfos.get(index);
        // For example, a usable car with 5 days left that is renewed for 30 days ends with 35. An
        // expired car bought for 30 days ends with 30.
        if (source.getStatus() != 3) {
            source.setRemainingDay(carInfo.getDays());
        } else {
            source.setRemainingDay(source.getRemainingDay() + carInfo.getDays());
        }
        source.setStatus(3);
        notifyItemChanged(index);
        // The panel gets the list's own entry, which now holds the updated days and status.
        callback.updateCarPanel(source);
    }

    @Override
    public int getItemViewType(int position) {
        // Only an id of exactly 0 selects the no-car cell.
        return carInfos.get(position).getCarId() == 0 ? TYPE_UNUSE : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_UNUSE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_unuse, parent, false);
            return new UnuseHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_normal, parent, false);
        return new NormalHolder(view);
    }

    /**
     * The cast holds because both holder types extend CarHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CarHolder) holder).bind(carInfos.get(position));
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the other methods are not called with a
        // position into it.
        return CollectionUtils.isEmpty(carInfos) ? 0 : carInfos.size();
    }

    abstract class CarHolder extends RecyclerView.ViewHolder {
        /**
         * info holds the car last bound. Click handlers read it at tap time, so bind must set it
         * before anything else uses it.
         */
        CarInfo info;

        CarHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(CarInfo carInfo);

        /**
         * A car already in use sends no request.
         */
        void driveCar(CarInfo carInfo) {
            if (carInfo.isUsing()) {
                return;
            }
            // The dialog is shown before the request and dismissed in onDriveResult on every
            // outcome.
            LoadingDialog dialog = new LoadingDialog(itemView.getContext());
            dialog.show();
            // The callback gets either a result or a throwable; onDriveResult branches on the
            // result alone.
            CarModel.get().driveThisCar(carInfo.getCarId())
                    .subscribe((serviceResult, throwable) -> onDriveResult(dialog, carInfo, serviceResult, throwable));
        }

        private void onDriveResult(LoadingDialog dialog, CarInfo carInfo, ServiceResult serviceResult, Throwable throwable) {
            dialog.dismiss();
            // Three outcomes. On success, the list is updated. A result that is not successful
            // shows its message. A null result, which is the error case, shows a network failure
            // toast.
            if (serviceResult != null && serviceResult.isSuccess()) {
                markUsing(carInfo);
                // The profile carries the car in use, so it is fetched again.
                UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid());
                callback.updateCarPanel(carInfo);
            } else if (serviceResult != null) {
                Toast.makeText(itemView.getContext(), "使用失败: " + serviceResult.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(itemView.getContext(), "使用失败: 网络异常！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class NormalHolder extends CarHolder implements View.OnClickListener {
        ImageView coverImage;
        TextView carName;
        TextView stateText;
        TextView carPrice;
        TextView dayText;
        TextView buyButton;
        TextView driveButton;
        TextView tryDriveButton;
        ImageView selectIcon;
        View overlay;

        NormalHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_car_cover);
            carName = itemView.findViewById(R.id.tv_car_name);
            stateText = itemView.findViewById(R.id.tv_state);
            carPrice = itemView.findViewById(R.id.tv_car_price);
            dayText = itemView.findViewById(R.id.tv_day);
            buyButton = itemView.findViewById(R.id.tv_buy);
            driveButton = itemView.findViewById(R.id.tv_drive);
            tryDriveButton = itemView.findViewById(R.id.tv_try_drive);
            selectIcon = itemView.findViewById(R.id.iv_select);
            overlay = itemView.findViewById(R.id.view);
            buyButton.setOnClickListener(this);
            tryDriveButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        void bind(CarInfo carInfo) {
            info = carInfo;
            carName.setText(carInfo.getName());
            GlideApp.with(coverImage)
                    .load(carInfo.getPic())
                    .dontAnimate()
                    .fitCenter()
                    .into(coverImage);
            showUsing();

            driveButton.setVisibility(View.VISIBLE);
            // These are reset on every bind because holders are recycled. Otherwise a row last
            // bound to an off-shelf car would keep its buy button disabled and its drive button
            // hidden.
            buyButton.setClickable(true);
            // status 3: usable, 1: taken off the shelf, 2: expired
            if (carInfo.getRemainingDay() >= 0 && carInfo.getStatus() == 3) {
                buyButton.setText("续费");
                buyButton.setBackgroundResource(R.drawable.bg_car_item_renew);
                stateText.setText("剩余");
                carPrice.setText(String.valueOf(carInfo.getRemainingDay()));
                dayText.setText("天");
            } else if (carInfo.getStatus() == 1) {
                buyButton.setText("购买");
                buyButton.setBackgroundResource(R.drawable.shape_ccc_20dp);
                buyButton.setClickable(false);
                driveButton.setVisibility(View.GONE);
                stateText.setText("已下架");
                carPrice.setText("");
                dayText.setText("");
            } else {
                buyButton.setText("购买");
                buyButton.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
                driveButton.setVisibility(View.GONE);
                stateText.setText("已过期");
                carPrice.setText("");
                dayText.setText("");
            }
        }

        /**
         * This reads info, not a parameter, so it must run after bind has set info.
         */
        void showUsing() {
            Resources resources = itemView.getResources();
            boolean using = info.isUsing();
            selectIcon.setVisibility(using ? View.VISIBLE : View.GONE);
            overlay.setVisibility(using ? View.VISIBLE : View.GONE);
            int textColor = resources.getColor(using ? R.color.appColor : R.color.color_999999);
            stateText.setTextColor(textColor);
            dayText.setTextColor(textColor);
            driveButton.setText(using ? "已使用" : "使用");
            driveButton.setTextColor(Color.WHITE);
            driveButton.setBackgroundResource(using ? R.drawable.shape_ccc_20dp : R.drawable.shape_pink_ff4362_20dp);
        }

        @Override
        public void onClick(View v) {
            // Buy always opens the dialog, and the dialog handles both buying and renewing. The
            // try button previews the car's effect whatever its status.
            if (v == buyButton) {
                callback.openCarDialog(info);
            } else if (v == tryDriveButton) {
                callback.showSvgaEffect(info.getEffect());
            } else if (v == itemView) {
                // A row tap drives a usable car and opens the purchase for an expired one. Other
                // statuses, such as off shelf, are ignored.
                if (info.getStatus() == 3) {
                    driveCar(info);
                } else if (info.getStatus() == 2) {
                    callback.openCarDialog(info);
                }
            }
        }
    }

    class UnuseHolder extends CarHolder {
        ImageView selectIcon;
        View overlay;

        UnuseHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select);
            overlay = itemView.findViewById(R.id.view);
            // The lambda reads info when tapped, so it always drives the car most recently bound
            // to this holder.
            itemView.setOnClickListener(v -> driveCar(info));
        }

        @Override
        void bind(CarInfo carInfo) {
            info = carInfo;
            // The no-car cell only shows whether it is in use; it has no other state to show.
            selectIcon.setVisibility(carInfo.isUsing() ? View.VISIBLE : View.GONE);
            overlay.setVisibility(carInfo.isUsing() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Exactly the cars with the chosen id end up in use. The data is updated first, then the
     * attached holders are redrawn and the others bound again.
     */
    private void markUsing(CarInfo carInfo) {
        // For example, driving car 7 sets using to 1 on each entry with id 7 and to 0 on every
        // other entry, including the no-car entry.
        for (CarInfo item : carInfos) {
            item.setUsing(item.getCarId() == carInfo.getCarId() ? 1 : 0);
        }
        if (recyclerView == null) {
            return;
        }
        // Visible rows are bound again directly from their own info, without an adapter notify.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof CarHolder) {
                ((CarHolder) holder).bind(((CarHolder) holder).info);
            }
        }
        // Rows not attached, such as those kept in the view cache, come back without a bind; a
        // change notice has them bound again.
        for (int i = 0; i < getItemCount(); i++) {
            // Positions whose holder is on screen return non-null and are skipped, since they were
            // just redrawn.
            if (recyclerView.findViewHolderForAdapterPosition(i) == null) {
                notifyItemChanged(i);
            }
        }
    }
}
