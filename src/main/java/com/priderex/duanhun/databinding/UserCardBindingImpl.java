/*
 * Concrete binding for the user card dialog, with two variables: a click listener and a UserInfo.
 * Each setter stores its value, sets its own dirty bit and requests a rebind. executeBindings then
 * reads and clears the bits under the lock, and refreshes only the views that depend on what
 * changed. mapBindings fills a fourteen-slot array. Slots 2, 3 and 8 are not passed to the
 * superclass, so they are held in private fields here, but they still get the click listener.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * Binds the user card. The click listener goes to the avatar, home page, follow, report,
 * message and close buttons; userInfo shows the avatar, nick and user number.
 */
public class UserCardBindingImpl extends DialogUserInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here must match the casts in the private constructor; rl_bg is slot 9,
        // for example.
        sViewsWithIds.put(R.id.rl_bg, 9);
        sViewsWithIds.put(R.id.gender_age_view, 10);
        sViewsWithIds.put(R.id.menu_container, 11);
        sViewsWithIds.put(R.id.menu_flexbox, 12);
        sViewsWithIds.put(R.id.mic_recycler_view, 13);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView8;
    /**
     * -1 marks everything dirty until the constructor's invalidateAll narrows it to the full-pass
     * bit.
     */
    private long mDirtyFlags = -1L;

    public UserCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: slots 0 to 13, covering the root, the bound views and the five ids
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private UserCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass constructor, so casts are not in slot order;
        // slot 6 comes first.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (CircleImageView) bindings[1]
            , (SuperTextView) bindings[10]
            , (FrameLayout) bindings[11]
            , (FlexboxLayout) bindings[12]
            , (TextView) bindings[7]
            , (RecyclerView) bindings[13]
            , (RelativeLayout) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The views that expressions bind have their tags cleared once they are held.
        this.avatar.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvNick.setTag(null);
        this.tvUserId.setTag(null);
        this.attentionBtn.setTag(null);
        this.messageBtn.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L asks for a full pass; the lower bits mark single variables.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // 20 is click, 1 is userInfo.
        if (20 == variableId) {
            setClick((View.OnClickListener) variable);
        }
        else if (1 == variableId) {
            setUserInfo((UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable View.OnClickListener click) {
        this.mClick = click;
        synchronized(this) {
            // Bit 0x1 belongs to click. Because it is ORed in, a pending userInfo change is kept,
            // not overwritten.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the click property are notified, then a pass is scheduled that will see the
        // new bit.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setUserInfo(@Nullable UserInfo userInfo) {
        this.mUserInfo = userInfo;
        synchronized(this) {
            // Bit 0x2 belongs to userInfo. The value is stored before the bit is set, so the next
            // pass reads the new object.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a change made during this pass
        // schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener click = this.mClick;
        UserInfo userInfo = this.mUserInfo;

        // 0x6 covers the userInfo bit and the full-pass bit. For example, setUserInfo alone leaves
        // 0x2, which passes this test but fails the 0x5 test below, so the listeners are not
        // reattached.
        if ((dirtyFlags & 0x6L) != 0) {
            String userInfoAvatar = null;
            String userInfoNick = null;
            String userInfoErbanNoText = null;
            if (userInfo != null) {
                userInfoAvatar = userInfo.getAvatar();
                userInfoNick = userInfo.getNick();
                // With a null userInfo, all three strings stay null, so the avatar, nick and
                // number are cleared rather than left showing the previous user. Otherwise an
                // erban number of 123 gives "ID:123".
                userInfoErbanNoText = "ID:" + userInfo.getErbanNo();
            }
            ViewAdapter.setAvatarUrl(this.avatar, userInfoAvatar);
            TextViewBindingAdapter.setText(this.tvNick, userInfoNick);
            TextViewBindingAdapter.setText(this.tvUserId, userInfoErbanNoText);
        }

        // 0x5 covers the click bit and the full-pass bit, so a new listener, or null, reaches all
        // six clickable views in one pass.
        if ((dirtyFlags & 0x5L) != 0) {
            this.avatar.setOnClickListener(click);
            this.mboundView2.setOnClickListener(click);
            this.mboundView3.setOnClickListener(click);
            this.attentionBtn.setOnClickListener(click);
            this.messageBtn.setOnClickListener(click);
            this.mboundView8.setOnClickListener(click);
        }
    }
}
