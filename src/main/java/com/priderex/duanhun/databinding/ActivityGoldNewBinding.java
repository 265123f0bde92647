/*
 * Gives the gold box page typed access to twenty views looked up by id, found once when the
 * binding is built. Construction maps the inflated tree into a 21-slot array, casts each slot into
 * its field and schedules one pass. With no expression in the layout, that pass only clears the
 * dirty flag.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.goldbox.PrizeCover;

/**
 * Binds the gold box page. Nothing is bound by expression; the page sets the listeners and
 * fills the views itself.
 */
public class ActivityGoldNewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the order of the ids here, 1 to 20; slot 0 is the root FrameLayout,
        // which has no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.svga_box, 1);
        sViewsWithIds.put(R.id.iv_box_anim, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_theme_label, 4);
        sViewsWithIds.put(R.id.iv_switch, 5);
        sViewsWithIds.put(R.id.iv_rank, 6);
        sViewsWithIds.put(R.id.iv_more, 7);
        sViewsWithIds.put(R.id.iv_normal_box, 8);
        sViewsWithIds.put(R.id.iv_diamond_box, 9);
        sViewsWithIds.put(R.id.iv_super_box, 10);
        sViewsWithIds.put(R.id.tv_limit_time, 11);
        sViewsWithIds.put(R.id.prize_cover, 12);
        sViewsWithIds.put(R.id.rb_once, 13);
        sViewsWithIds.put(R.id.rb_ten, 14);
        sViewsWithIds.put(R.id.rb_hundred, 15);
        sViewsWithIds.put(R.id.rb_auto, 16);
        sViewsWithIds.put(R.id.tv_points, 17);
        sViewsWithIds.put(R.id.iv_open, 18);
        sViewsWithIds.put(R.id.tv_key_price, 19);
        sViewsWithIds.put(R.id.btn_recharge, 20);
    }
    @NonNull
    public final TextView btnRecharge;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivBoxAnim;
    @NonNull
    public final ImageView ivDiamondBox;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivNormalBox;
    @NonNull
    public final ImageView ivOpen;
    @NonNull
    public final ImageView ivRank;
    @NonNull
    public final ImageView ivSuperBox;
    @NonNull
    public final ImageView ivSwitch;
    @NonNull
    public final PrizeCover prizeCover;
    @NonNull
    public final RadioButton rbAuto;
    @NonNull
    public final RadioButton rbHundred;
    @NonNull
    public final RadioButton rbOnce;
    @NonNull
    public final RadioButton rbTen;
    @NonNull
    public final SVGAImageView svgaBox;
    @NonNull
    public final TextView tvKeyPrice;
    @NonNull
    public final TextView tvLimitTime;
    @NonNull
    public final TextView tvPoints;
    @NonNull
    public final TextView tvThemeLabel;
    /**
     * The root, kept so its tag can be cleared after mapping.
     */
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to the single
     * full-pass bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityGoldNewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the root plus the twenty entries of sViewsWithIds; a view id added there without
        // raising this count gets a slot outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ActivityGoldNewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The last argument 0 means no observable fields are tracked, which is why onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0);
        // Each field reads the slot that sViewsWithIds gave its id: btn_recharge maps to 20, so
        // btnRecharge reads bindings[20]. A slot holding a view of another type fails here with a
        // ClassCastException.
        this.btnRecharge = (TextView) bindings[20];
        this.ivBack = (ImageView) bindings[3];
        this.ivBoxAnim = (ImageView) bindings[2];
        this.ivDiamondBox = (ImageView) bindings[9];
        this.ivMore = (ImageView) bindings[7];
        this.ivNormalBox = (ImageView) bindings[8];
        this.ivOpen = (ImageView) bindings[18];
        this.ivRank = (ImageView) bindings[6];
        this.ivSuperBox = (ImageView) bindings[10];
        this.ivSwitch = (ImageView) bindings[5];
        // PrizeCover and SVGAImageView are custom view types, so the layout must declare these
        // exact classes at slots 12 and 1 for the casts to hold.
        this.prizeCover = (PrizeCover) bindings[12];
        this.rbAuto = (RadioButton) bindings[16];
        this.rbHundred = (RadioButton) bindings[15];
        this.rbOnce = (RadioButton) bindings[13];
        this.rbTen = (RadioButton) bindings[14];
        this.svgaBox = (SVGAImageView) bindings[1];
        this.tvKeyPrice = (TextView) bindings[19];
        this.tvLimitTime = (TextView) bindings[11];
        this.tvPoints = (TextView) bindings[17];
        this.tvThemeLabel = (TextView) bindings[4];
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root's tag served only for mapping; clearing it leaves the tag free.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a pass as pending before the binding is first used.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is set under the lock before requestRebind, so the scheduled pass is certain to
        // see it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is still owed; executeBindings is the only place that clears
        // them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The layout declares no variables, so there is nothing to store.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so nothing outside the dirty flag ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expression in the layout, clearing the flag is the whole pass: afterwards
        // hasPendingBindings returns false until invalidateAll runs again.
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a change made during this pass
        // schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
