/*
 * Menu dialog placed at the window's top-right, offering rule, rank and exit-family entries. Each
 * entry passes the dialog and the FamilyInfo given at construction to a FamilyMenuListener. Window
 * position and layout are set up in the constructor, so the target view's width and height are
 * read at that moment. The exit entry is hidden when the family's position is the patriarch level.
 */
package com.priderex.duanhun.family.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;

public class FamilyMenuDialog extends Dialog {

  private TextView ruleView;
  private TextView rankView;
  private TextView exitView;
  private LinearLayout exitLayout;

  private FamilyMenuListener listener;
  private FamilyInfo family;

  public FamilyMenuDialog(@NonNull Context context, FamilyInfo family, View targetView) {
    super(context, R.style.easy_dialog_style);
    this.family = family;

    initViews(targetView);
  }

  private void initViews(View targetView) {
    Window w = getWindow();
    WindowManager.LayoutParams lp = w.getAttributes();
    // With TOP|RIGHT gravity, x and y are offsets from the right and top edges, so the menu sits
    // half the target's width in from the right and the target's height down from the top.
    lp.gravity = Gravity.TOP | Gravity.RIGHT;
    // A null target leaves both offsets unchanged, so the menu sits at the top-right corner.
    if (targetView != null) {
      lp.x = targetView.getWidth() / 2;
      lp.y = targetView.getHeight();
    }
    w.setAttributes(lp);
    setContentView(R.layout.dialog_family_menu);

    exitLayout = findViewById(R.id.ll_exit_family);
    setCanceledOnTouchOutside(true);
    ruleView = findViewById(R.id.menu_rule);
    exitView = findViewById(R.id.menu_exit);
    rankView = findViewById(R.id.menu_rank);
    // A null family shows the exit entry; only LEVEL_PATRIARCH hides it.
    if (family != null && family.getPosition() == FamilyInfo.LEVEL_PATRIARCH) {
      exitView.setVisibility(View.GONE);
    } else {
      exitView.setVisibility(View.VISIBLE);
    }

    ruleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener the entries do nothing, and none of them dismisses the dialog itself.
        if (listener != null) {
          listener.onRuleClick(FamilyMenuDialog.this, family);
        }
      }
    });

    rankView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onRankClick(FamilyMenuDialog.this, family);
        }
      }
    });

    exitView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onExitClick(FamilyMenuDialog.this, family);
        }
      }
    });
  }

  public void setListener(FamilyMenuListener listener) {
    this.listener = listener;
  }

  public interface FamilyMenuListener {

    void onRuleClick(DialogInterface dialog, FamilyInfo info);
    void onRankClick(DialogInterface dialog, FamilyInfo info);
    void onExitClick(DialogInterface dialog, FamilyInfo info);
  }
}
