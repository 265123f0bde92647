// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: the input bar of
// a chat screen: a text box with a send button, an emoticon picker and a "+" bar of the
// screen's actions. Only one of the picker and the "+" bar is open at a time.
package com.netease.nim.uikit.business.session.module.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.emoji.EmojiManager;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.priderex.duanhun.R;

import java.util.List;

public class InputPanel implements IEmoticonSelectedListener {

    private final Container container;
    private final EditText messageEditText;
    private final View sendButton;
    private final View emojiButton;
    private final View moreButton;
    private final EmoticonPickerView emoticonPicker;
    private final ViewGroup actionsLayout;

    public InputPanel(Container container, View rootView, List<BaseAction> actions, boolean withEmoticon) {
        this.container = container;
        messageEditText = rootView.findViewById(R.id.editTextMessage);
        sendButton = rootView.findViewById(R.id.buttonSendMessage);
        emojiButton = rootView.findViewById(R.id.emoji_button);
        moreButton = rootView.findViewById(R.id.buttonMoreFunctionInText);
        emoticonPicker = rootView.findViewById(R.id.emoticon_picker_view);
        actionsLayout = rootView.findViewById(R.id.actionsLayout);

        sendButton.setEnabled(false);
        messageEditText.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(messageEditText.getContext(), s, start, count);
                sendButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
        messageEditText.setOnClickListener(v -> collapse());
        sendButton.setOnClickListener(v -> onSendClick());

        emojiButton.setVisibility(withEmoticon ? View.VISIBLE : View.GONE);
        emojiButton.setOnClickListener(v -> toggle(emoticonPicker));

        moreButton.setVisibility(actions == null || actions.isEmpty() ? View.GONE : View.VISIBLE);
        moreButton.setOnClickListener(v -> toggle(actionsLayout));
        if (actions != null) {
            for (BaseAction action : actions) {
                addAction(action);
            }
        }
    }

    private void addAction(final BaseAction action) {
        action.setContainer(container);
        View item = LayoutInflater.from(actionsLayout.getContext())
                .inflate(R.layout.nim_input_action_item, actionsLayout, false);
        ImageView icon = item.findViewById(R.id.action_icon);
        TextView title = item.findViewById(R.id.action_title);
        icon.setImageResource(action.getIconResId());
        title.setText(action.getTitleId());
        item.setOnClickListener(v -> action.onClick());
        actionsLayout.addView(item);
    }

    private void onSendClick() {
        String text = messageEditText.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
        }
    }

    /** Opens the picker or the "+" bar (closing the other and the keyboard), or closes it if open. */
    private void toggle(View panel) {
        boolean open = panel.getVisibility() == View.VISIBLE;
        collapse();
        if (!open) {
            hideKeyboard();
            if (panel == emoticonPicker) {
                emoticonPicker.show(this);
            }
            panel.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) messageEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
    }

    /** Closes the picker and the "+" bar; the answer is whether one was open. */
    public boolean collapse() {
        boolean wasOpen = emoticonPicker.getVisibility() == View.VISIBLE || actionsLayout.getVisibility() == View.VISIBLE;
        emoticonPicker.setVisibility(View.GONE);
        actionsLayout.setVisibility(View.GONE);
        return wasOpen;
    }

    /** No more input: the text box and the buttons stop working (e.g. for a muted team member). */
    public void disableButtons() {
        collapse();
        messageEditText.setEnabled(false);
        sendButton.setEnabled(false);
        emojiButton.setEnabled(false);
        moreButton.setEnabled(false);
    }

    @Override
    public void onEmojiSelected(String key) {
        if (EmojiManager.DELETE_KEY.equals(key)) {
            messageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }
        Editable text = messageEditText.getText();
        int start = Math.max(0, messageEditText.getSelectionStart());
        int end = Math.max(start, messageEditText.getSelectionEnd());
        text.replace(start, end, key);
    }

    /**
     * A chosen sticker is ignored in this stub, whereas the UIKit's input panel builds a sticker
     * message from it and sends it through the container's proxy.
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
    }
}
