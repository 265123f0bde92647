// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: how a chat screen
// is fitted out: the actions of its input panel's "+" bar, whether it offers the emoticon picker,
// extra toolbar buttons, and what it does with activity results. It travels in the screen's Intent.
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {

    /** The actions shown in the input panel's "+" bar, in this order. */
    public ArrayList<BaseAction> actions;

    /** Whether the input panel offers the emoticon picker. */
    public boolean withSticker;

    /** Buttons added to the right end of the chat screen's toolbar. */
    public ArrayList<OptionsButton> buttons;

    /** A result for the chat screen, after its message fragment has had it. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public abstract static class OptionsButton implements Serializable {

        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
