/*
 * Shows the first two options of a list side by side as a blue option and a red option, switching
 * between two states. With no selected option it shows the plain option texts in unSelectGroup.
 * Once an option is selected it shows selectedGroup instead, with each text, a marker on the
 * chosen side, and each side's ratio both as a percentage label and as that label's layout weight.
 * The constructor binds the child views, so updateOptions can only run after it. Each
 * updateOptions call also resets the click handlers on tvBlue and tvRed, which pass the current
 * option to the listener.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.entity.Option;

import java.text.NumberFormat;
import java.util.List;

public class BattleView extends FrameLayout {
    @BindView(R.id.tv_blue)
    TextView tvBlue;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.iv_blue_selected)
    ImageView ivBlueSelected;
    @BindView(R.id.tv_blue_content)
    TextView tvBlueContent;
    @BindView(R.id.iv_red_selected)
    ImageView ivRedSelected;
    @BindView(R.id.tv_red_content)
    TextView tvRedContent;
    @BindView(R.id.tv_blue_radio)
    TextView tvBlueRadio;
    @BindView(R.id.tv_red_radio)
    TextView tvRedRadio;
    @BindView(R.id.unSelect_group)
    Group unSelectGroup;
    @BindView(R.id.selected_group)
    Group selectedGroup;

    /**
     * May stay null; clicks are then ignored.
     */
    private OnOptionClickListener listener;

    /**
     * Uses the default locale and is capped at two fraction digits in the constructor, so a ratio
     * of 0.125 is shown as 12.5 followed by a percent sign.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

    public BattleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating must come before binding, because binding looks up these ids among the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.community_layout_battle, this);
        ButterKnife.bind(this);
        numberFormat.setMaximumFractionDigits(2);
    }

    /**
     * Entries after index 1 are ignored. A null or one-item list leaves the missing side with
     * empty text and a ratio of 0. A null selectedOption chooses the unselected state, whatever
     * the options are.
     */
    public void updateOptions(List<Option> options, Option selectedOption) {
        Option blueOption = null;
        Option redOption = null;
        if (null != options && options.size() > 0) {
            blueOption = options.get(0);
        }
        if (null != options && options.size() > 1) {
            redOption = options.get(1);
        }
        // A missing option shows as an empty string rather than null.
        String blueText = null == blueOption ? "" : blueOption.getContent();
        String redText = null == redOption ? "" : redOption.getContent();
        if (null == selectedOption) {
            unSelectGroup.setVisibility(VISIBLE);
            selectedGroup.setVisibility(GONE);

            tvBlue.setText(blueText);
            tvRed.setText(redText);

            ivBlueSelected.setVisibility(GONE);
            ivRedSelected.setVisibility(GONE);
        } else {
            unSelectGroup.setVisibility(GONE);
            selectedGroup.setVisibility(VISIBLE);

            // Matches by id, not by object identity. TextUtils.equals also treats two null ids as
            // equal.
            boolean blueSelected = null != blueOption && TextUtils.equals(blueOption.getId(), selectedOption.getId());
            ivBlueSelected.setVisibility(blueSelected ? VISIBLE : GONE);
            // The community_selected string is used as a format pattern, with the option text as
            // its argument.
            tvBlueContent.setText(blueSelected ?
                    String.format(getContext().getString(R.string.community_selected), blueText)
                    : blueText);
            float blueRadio = null == blueOption ? 0 : blueOption.getRatio();
            // Ratios are fractions: 0.5 becomes 50 and is shown as 50%.
            tvBlueRadio.setText(String.format("%s%%", numberFormat.format(blueRadio * 100)));
            //占比
            LinearLayout.LayoutParams blueParams = (LinearLayout.LayoutParams) tvBlueRadio.getLayoutParams();
            // The weight is the raw ratio, so with ratios 0.3 and 0.7 the two labels split the row
            // 3 to 7. The cast requires the label's parent to be a LinearLayout.
            blueParams.weight = blueRadio;
            tvBlueRadio.setLayoutParams(blueParams);

            boolean redSelected = null != redOption && TextUtils.equals(redOption.getId(), selectedOption.getId());
            ivRedSelected.setVisibility(redSelected ? VISIBLE : GONE);
            tvRedContent.setText(redSelected ?
                    String.format(getContext().getString(R.string.community_selected), redText)
                    : redText);
            float redRadio = null == redOption ? 0 : redOption.getRatio();
            tvRedRadio.setText(String.format("%s%%", numberFormat.format(redRadio * 100)));
            //占比
            LinearLayout.LayoutParams redParams = (LinearLayout.LayoutParams) tvRedRadio.getLayoutParams();
            redParams.weight = redRadio;
            tvRedRadio.setLayoutParams(redParams);
        }
        // Effectively final copies are needed for the lambdas. Handlers are replaced on every
        // call, so a click always reports the options from the latest update.
        Option finalBlueOption = blueOption;
        tvBlue.setOnClickListener(v -> onBlueClicked(finalBlueOption, v));
        Option finalRedOption = redOption;
        tvRed.setOnClickListener(v -> onRedClicked(finalRedOption, v));
    }

    /**
     * Forwards only when both a listener and an option exist, so tapping a side with no option
     * does nothing.
     */
    private void onBlueClicked(Option option, View view) {
        if (null != listener && null != option) {
            listener.onClick(option);
        }
    }

    private void onRedClicked(Option option, View view) {
        if (null != listener && null != option) {
            listener.onClick(option);
        }
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped option, which is never null because of the checks above.
     */
    public interface OnOptionClickListener {
        public void onClick(@NonNull Option option);
    }
}
