/*
 * Holds typed references to the create group layout's eight views and the click listener that
 * subclasses take through setClickListener.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.ui.widget.SwitchButton;

/**
 * Views of the create-group page: the group icon, the name input, the chosen members (three
 * avatars and a count), the join verification switch and the create button.
 */
public abstract class CreateTeamMessageBinding extends ViewDataBinding {
    /**
     * SwitchButton is the app's own widget from its ui.widget package, held here as a plain
     * reference.
     */
    @NonNull
    public final SwitchButton authSwitch;
    @NonNull
    public final TextView createButton;
    @NonNull
    public final TextView memberCountText;
    /**
     * These are three fixed icon fields, not a list, so any code showing members must address each
     * icon by name.
     */
    @NonNull
    public final ImageView memberIcon1;
    @NonNull
    public final ImageView memberIcon2;
    @NonNull
    public final ImageView memberIcon3;
    @NonNull
    public final ImageView teamIcon;
    @NonNull
    public final EditText teamNameInput;

    /**
     * Because the field is named mClickListener, its setter is setClickListener rather than the
     * setClick used by most bindings here.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Views are positional after the local field count. memberIcon1 to memberIcon3 and teamIcon
     * share the ImageView type, so callers must keep their order.
     */
    protected CreateTeamMessageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, SwitchButton authSwitch, TextView createButton, TextView memberCountText, ImageView memberIcon1, ImageView memberIcon2, ImageView memberIcon3, ImageView teamIcon, EditText teamNameInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.authSwitch = authSwitch;
        this.createButton = createButton;
        this.memberCountText = memberCountText;
        this.memberIcon1 = memberIcon1;
        this.memberIcon2 = memberIcon2;
        this.memberIcon3 = memberIcon3;
        this.teamIcon = teamIcon;
        this.teamNameInput = teamNameInput;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
