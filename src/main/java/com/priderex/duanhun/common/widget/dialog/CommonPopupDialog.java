/*
 * Shows a bottom sheet listing ActionItem rows, with an optional message at the top and an
 * optional cancel button at the bottom. The constructors only store their arguments. onCreate
 * inflates the layout, sizes the window, adds one row per item with dividers between them, and
 * sets the sheet's peek height. setMessage, addItem and addDivider use views created in onCreate,
 * so they work only after it has run. Tapping a row or the cancel button runs that item's listener
 * and then dismisses the sheet.
 */
package com.priderex.duanhun.common.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;

import java.util.List;

/**
 * 通用底部弹屏样式列表弹窗
 */
public class CommonPopupDialog extends BottomSheetDialog implements View.OnClickListener {

    private ViewGroup contentView;
    protected ViewGroup itemContainer;
    private TextView messageView;
    private TextView cancelButton;
    private ActionItem cancelItem;
    private int dialogType;
    private int currentType;
    private String title;
    private List<ActionItem> items;
    private Context context;
    /**
     * true takes the height from the app's resource display metrics; false takes the full physical
     * height from getRealMetrics.
     */
    private boolean fullHeight = true;

    public CommonPopupDialog(Context context, String title,List<ActionItem> items, String cancelBtn) {
        this(0, context, title, items, new ActionItem(cancelBtn, null));
    }

    public CommonPopupDialog(Context context, String title, List<ActionItem> items, String cancelBtn, boolean full) {
        this(0, context, title, items, new ActionItem(cancelBtn, null));
        // Set after the delegating constructor returns but before onCreate reads it, so the choice
        // of height applies.
        fullHeight = full;
    }

    public CommonPopupDialog(int dbType, Context ctx, String tips, List<ActionItem> acts, ActionItem cancelBtn) {
        super(ctx, R.style.ErbanBottomSheetDialog);
        context = ctx;
        dialogType = dbType;
        title = tips;
        items = acts;
        cancelItem = cancelBtn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentType = dialogType;
        contentView = (ViewGroup) View.inflate(getContext(), R.layout.layout_common_popup_dialog, null);
        itemContainer = contentView.findViewById(R.id.ll_more);
        messageView = contentView.findViewById(R.id.tv_message);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(v -> onCancelClicked(v));
        setContentView(contentView);
        Window window;
        WindowManager.LayoutParams layoutParams;

        window = getWindow();
        layoutParams = window.getAttributes();

        // The sheet always fills the screen width; only the height is computed below.
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        //屏幕高度
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        int realHeight = fullHeight
                ? context.getResources().getDisplayMetrics().heightPixels
                : realDisplayMetrics.heightPixels;
        int virtualBarHeigh = DensityUtil.hasNavigationBar(context) ? DensityUtil.navigationBarHeight(context) : 0;
        // The navigation bar height is subtracted only when one is present; for example, 2340 px
        // with a 126 px bar gives a window height of 2214 px.
        layoutParams.height = realHeight - virtualBarHeigh;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);

        // A null list counts as empty, so no rows or dividers are added and itemContainer keeps
        // whatever visibility the layout gives it.
        int len = items == null ? 0 : items.size();
        if (len > 0) {
            if (title != null && !title.isEmpty()) {
                setMessage(title);
            }
            itemContainer.setVisibility(View.VISIBLE);
            // A divider goes before every row except the first, and before the first only when a
            // message is shown; a titled list of 3 gives divider, item, divider, item, divider,
            // item.
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    if (title != null && !title.isEmpty()) {
                        addDivider();
                    }
                } else {
                    addDivider();
                }
                addItem(items.get(i));
            }
        }

        // The cancel button is made visible only for non-empty text; a textColor of 0 keeps the
        // layout's colour.
        if (cancelItem != null && cancelItem.text != null && !cancelItem.text.isEmpty()) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelItem.text);
            if (cancelItem.textColor != 0) {
                cancelButton.setTextColor(cancelItem.textColor);
            }
        }

        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // design_bottom_sheet is the container that BottomSheetDialog wraps the content in; if
            // it is missing, the default peek height stays.
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
            int  minHeight=(int)context.getResources().getDimension(R.dimen.dp_50);
            // Reserves one dp_50 row for each item plus two more, half a dp per divider between
            // items, and 5 dp of slack; with dp_50 at 150 px and three items that is 750 px plus
            // about 3 and about 15 px.
            int peekHeight = minHeight * (len + 2) + (len - 1) * DensityUtil.dp2px(context, 0.5f) + DensityUtil.dp2px(context, 5);
            sheetBehavior.setPeekHeight(peekHeight);
        }
    }

    private void onCancelClicked(View v) {
        if (cancelItem != null && cancelItem.listener != null)
            cancelItem.listener.onClick();
        dismiss();
    }

    public CommonPopupDialog setMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    public void addItem(final ActionItem item) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // item.layoutRes must inflate to a TextView for the cast to succeed; a textAppearance of
        // -1 keeps the layout's style.
        TextView view = (TextView) inflater.inflate(item.layoutRes, itemContainer, false);
        if (item.textAppearance != -1) {
            view.setTextAppearance(getContext(), item.textAppearance);
        }
        view.setText(item.text);
        if (item.textColor != 0) {
            view.setTextColor(item.textColor);
        }
        view.setOnClickListener((v) -> onItemClicked(item, v));
        // The id is offset by the current child count, which grows with every row and divider
        // added, so each view in this container gets its own id.
        view.setId(itemContainer.getChildCount() + 135798642);
        itemContainer.addView(view, itemContainer.getChildCount());
    }

    private void onItemClicked(final ActionItem item, View v) {
        // The item's listener runs before the sheet closes.
        item.listener.onClick();
        dismiss();
    }

    public void addDivider() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_common_popup_dialog_divider, itemContainer, false);
        view.setVisibility(View.VISIBLE);
        itemContainer.addView(view, itemContainer.getChildCount());
    }

    @Override
    public void onClick(View v) {
    }
}
