/*
 * Cancelable dialog showing an avatar and a message, with cancel and contact-service actions
 * forwarded to an InviteConfirmListener. The avatar URL and message are read only in initViews,
 * which runs from onCreate, so setAvatarUrl and setMessage take effect only when called before the
 * dialog is first shown. The listener is read at click time and can be set at any point.
 */
package com.priderex.duanhun.family.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.netease.nim.uikit.support.glide.GlideApp;

public class FamilyInviteConfirmDialog extends Dialog {

  private CircleImageView avatarView;
  private TextView messageTextView;
  private TextView cancelView;
  private TextView contactServiceView;

  private InviteConfirmListener listener;
  private String avatarUrl;
  private CharSequence message;

  public FamilyInviteConfirmDialog(@NonNull Context context) {
    super(context, R.style.easy_dialog_style);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  private void initViews() {
    // The back key and outside touches close the dialog without calling the listener's onCancel.
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setContentView(R.layout.dialog_family_invite_confirm);

    avatarView = findViewById(R.id.civ_avatar);
    messageTextView = findViewById(R.id.tv_message);
    cancelView = findViewById(R.id.tv_cancel);
    contactServiceView = findViewById(R.id.tv_contact_service);

    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no listener a click does nothing and the dialog stays open.
        if (listener != null) {
          listener.onCancel(FamilyInviteConfirmDialog.this);
        }
      }
    });

    contactServiceView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onContactService(FamilyInviteConfirmDialog.this);
        }
      }
    });

    // A null URL leaves the layout's default avatar; otherwise Glide loads it without a fade
    // animation.
    if (avatarUrl != null) {
      GlideApp.with(getContext())
          .load(avatarUrl)
          .dontAnimate()
          .into(avatarView);
    }

    // A null message leaves the layout's own text.
    if (message != null) {
      messageTextView.setText(message);
    }
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public void setMessage(CharSequence message) {
    this.message = message;
  }

  public void setListener(InviteConfirmListener listener) {
    this.listener = listener;
  }

  public interface InviteConfirmListener {

    void onCancel(DialogInterface dialog);
    void onContactService(DialogInterface dialog);
  }
}
