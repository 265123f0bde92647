/*
 * Shows a received red packet full screen as its own activity, built from a RedPacketInfoV2 in the
 * launching intent. onCreate reads the packet, fills the source line and amount, and registers
 * this activity as click listener for the close, open and details controls. Tapping open spins the
 * button around its X axis for one second, then hides the open panel and shows the check panel.
 * The details button opens the packet detail screen and closes this one, and onDestroy cancels a
 * spin still running.
 */
package com.priderex.duanhun.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfoV2;

public class RedPacketDialog extends BaseActivity implements View.OnClickListener {
    private RedPacketInfoV2 packetInfo;


    public static void start(Context context, RedPacketInfoV2 packetInfoV2) {
        Intent intent = new Intent(context, RedPacketDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Stored as a Serializable extra under "redPacketInfo", the key onCreate reads back.
        intent.putExtra("redPacketInfo", packetInfoV2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so both window calls precede
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_dialog);
        // initViews reads from packetInfo, so the packet has to be fetched before that call.
        packetInfo = (RedPacketInfoV2) getIntent().getSerializableExtra("redPacketInfo");
        initViews();
        // Must follow initViews, because the listener targets are only found there.
        setListeners();
    }

    private void setListeners() {

        closeImage.setOnClickListener(this);
        openImage.setOnClickListener(this);
        lookButton.setOnClickListener(this);
    }

    private void initViews() {
        openLayout = findViewById(R.id.open_red_packet);
        checkLayout = findViewById(R.id.check_red_packet);
        openImage = findViewById(R.id.img_open);
        closeImage = findViewById(R.id.img_close);
        moneyText = findViewById(R.id.tv_red_money);
        lookButton = findViewById(R.id.tv_look);
        sourceText = findViewById(R.id.source);

        // The source line puts the packet name between "收到" and "红包", and the amount shows
        // getPacketNum as plain digits.
        sourceText.setText("收到" + packetInfo.getPacketName() + "红包");
        moneyText.setText(String.valueOf(packetInfo.getPacketNum()));
    }


    /**
     * Kept so onDestroy can cancel a spin that is still running.
     */
    private ObjectAnimator rotateAnimator;
    private RelativeLayout openLayout;
    private RelativeLayout checkLayout;
    private ImageView openImage;
    private ImageView closeImage;
    private TextView moneyText;
    private SuperTextView lookButton;
    private TextView sourceText;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each case matches a view registered in setListeners; any other id is ignored.
            case R.id.img_open:
                startOpenAnimation(v);
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_look:
                RoomNavigator.openRedPacketDetail(this);
                finish();
                break;
        }
    }

    private void startOpenAnimation(final View v) {
        // The open button's listener is removed first, so further taps during or after the spin do
        // nothing.
        v.setOnClickListener(null);
        // The values are rotationX keyframes spread evenly over the one-second duration, and the
        // accelerating interpolator makes the turning speed up toward the end.
        rotateAnimator = ObjectAnimator.ofFloat(v, "rotationX", 0, 360, 720, 1080, 1540, 1900);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new AccelerateInterpolator());
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                openLayout.setVisibility(View.INVISIBLE);
                checkLayout.setVisibility(View.VISIBLE);
            }
        });
        rotateAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The running check comes first, so a finished animator is simply released.
        if (rotateAnimator != null) {
            if (rotateAnimator.isRunning()) {
                rotateAnimator.cancel();
            }
            rotateAnimator = null;
        }
    }
}
