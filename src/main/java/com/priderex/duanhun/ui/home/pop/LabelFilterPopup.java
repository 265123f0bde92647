package com.priderex.duanhun.ui.home.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.home.adapter.LabelFilterAdapter;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.MarginItemDecoration;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom label picker. Reset only clears the adapter's selection; OK passes the selected labels to
 * the listener, then calls dismiss().
 */
public class LabelFilterPopup extends BasePopupWindow {

    private LabelFilterAdapter adapter;
    private OnSelectListener listener;

    @BindView(R.id.rv_label)
    RecyclerView rvLabel;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    public LabelFilterPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        // Binding must come before rvLabel is used below, since rvLabel stays null until it is
        // bound.
        ButterKnife.bind(this, getContentView());

        adapter = new LabelFilterAdapter(true);
        rvLabel.setLayoutManager(new LinearLayoutManager(context));
        rvLabel.addItemDecoration(new MarginItemDecoration(context, R.dimen.dp_0, R.dimen.dp_10, R.dimen.dp_15, R.dimen.dp_15));
        rvLabel.setAdapter(adapter);
    }

    public void setLabels(List<LabelInfo> labels) {
        adapter.setNewData(labels);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_label_filter);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1.0F, 0.0F, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0.0F, 1.0F, 300);
    }

    /**
     * fl_bg and OK both end in dismiss(). Reset does not, so the popup state is left as it is after
     * a reset.
     */
    @OnClick({R.id.fl_bg, R.id.tv_reset, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_bg:
                dismiss();
                break;
            case R.id.tv_reset:
                adapter.clearSelection();
                break;
            case R.id.tv_ok:
                // The listener is optional. With none set, OK still calls dismiss() but the
                // selection is not reported.
                if (listener != null) listener.onSelect(adapter.getSelectedLabels());
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(List<UserLabel> userLabels);
    }

}
