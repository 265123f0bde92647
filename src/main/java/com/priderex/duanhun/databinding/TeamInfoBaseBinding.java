/*
 * Holds the views of a team information layout as final fields: a title bar, four clickable rows,
 * a switch, an action button and two text views. A subclass fills them once through the protected
 * constructor. Two bindable properties, the team data and a click listener, are declared here and
 * written through abstract setters that each layout implements.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.priderex.duanhun.base.TitleBar;
import com.priderex.xchat_android_core.team.bean.TeamInfo;

public abstract class TeamInfoBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final RelativeLayout rowOne;
    @NonNull
    public final RelativeLayout rowTwo;
    @NonNull
    public final RelativeLayout rowThree;
    @NonNull
    public final RelativeLayout rowFour;
    @NonNull
    public final Switch switchOption;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView memberCount;
    @NonNull
    public final TextView updateText;
    @Bindable
    protected TeamInfo teamInfo;
    @Bindable
    protected View.OnClickListener clickListener;
    /**
     * This parameter order does not follow the slot numbers a subclass reads, so each position
     * must be matched by type and role; the four RelativeLayout rows would accept one another's
     * views without a cast error.
     */
    protected TeamInfoBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Button actionButton, RelativeLayout rowOne, RelativeLayout rowTwo, RelativeLayout rowThree, RelativeLayout rowFour, Switch switchOption, TitleBar titleBar, TextView memberCount, TextView updateText) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.switchOption = switchOption;
        this.titleBar = titleBar;
        this.memberCount = memberCount;
        this.updateText = updateText;
    }
    /**
     * Each layout decides whether new team data marks the binding dirty.
     */
    public abstract void setTeamInfo(@Nullable TeamInfo teamInfo);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
