/*
 * One editable vote option row: an EditText for the option text and a delete icon that reports the
 * whole row to a DelListener, so the owner can remove it. Owners set the character limit and hint
 * through setLength, and can lock editing or disable deletion.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;

/**
 * des:编辑投票项view
 */
public class VoteOptionItemView extends FrameLayout {

    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.et_content)
    EditText etContent;

    public interface DelListener {
        void onDel(View view);
    }

    private DelListener delListener;

    public VoteOptionItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.community_layout_vote_edit_item, this);
        ButterKnife.bind(this);
        ivDel.setOnClickListener(this::onDelClicked);
    }

    /**
     * Passes this row, not the clicked icon, to the listener. Without a listener the click does
     * nothing.
     */
    private void onDelClicked(View view) {
        if (delListener != null) {
            delListener.onDel(this);
        }
    }

    public void setDelEnable(boolean enable){
        ivDel.setEnabled(enable);
    }

    public String getEditText() {
        return etContent.getText().toString();
    }

    /**
     * Turning focus and enabled off together keeps the field from being focused by either touch or
     * keyboard.
     */
    public void setEditable(boolean editable){
        etContent.setFocusable(editable);
        etContent.setFocusableInTouchMode(editable);
        etContent.setEnabled(editable);
    }

    public void setContent(String content) {
        etContent.setText(content);
    }

    /**
     * 设置限制字符数，以及hint
     *
     * @param length 最多字符数
     */
    public void setLength(int length) {
        // The hint shows the same limit. setFilters replaces any earlier filters, and with length
        // 20 a pasted 30-character text is cut to its first 20 characters.
        etContent.setHint(String.format(getContext().getString(R.string.community_release_vote_option_item_hint), length));
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setOnDelListener(DelListener listener) {
        this.delListener = listener;
    }
}
