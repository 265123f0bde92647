/*
 * Ties an EditText, an emoji toggle button, an EmoticonPickerView and a send control into one
 * input row where typing and emoticon picking share the same text. Tapping the text field hides
 * the picker, hides the keyboard, and shows the keyboard again 200 ms later through the shared
 * Handler. The emoji button toggles the picker. Picked keys are inserted at the selection, or
 * turned into delete key events. A TextWatcher converts emoticon text in each changed range and
 * enables send only for non-blank text. Each hide path removes its pending runnable from the
 * handler, so a later hide cancels an earlier delayed show.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

public class EmoticonInputController implements IEmoticonSelectedListener {

    protected Handler handler = new Handler();
    private Context context;

    private EditText editText;
    private ImageView emojiButton;
    private EmoticonPickerView picker;
    private View sendButton;

    /**
     * Set to false by hideKeyboard; the next showKeyboard moves the cursor to the end once and
     * sets it back to true.
     */
    private boolean selectionRestored = true;

    public EmoticonInputController(Context context, EditText editText, ImageView emojiButton, EmoticonPickerView picker, View sendButton) {
        this.context = context;
        this.editText = editText;
        this.emojiButton = emojiButton;
        this.picker = picker;
        this.sendButton = sendButton;
        bindListeners();
    }

    private void bindListeners() {
        // EditText
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditor(true);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            // The changed range is kept from onTextChanged for afterTextChanged, which only
            // receives the Editable and not the range.
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;

                // The text is trimmed first, so whitespace-only input such as "  " has length 0
                // and disables send.
                sendButton.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(context, s, this.start, this.count);
            }
        });

        // Emoji按钮
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmoticonPicker();
            }
        });
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = editText.getText();
        // The delete key arrives as a key-down DEL event, so the EditText deletes by its own key
        // handling rather than by direct edits here.
        if (key.equals("/DEL")) {
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // A missing selection can report -1, so both ends are clamped to 0 and the key is
            // inserted at the start; with a selection of 2..5, the selected text is replaced by
            // the key.
            start = (start < 0 ? 0 : start);
            end = (end < 0 ? 0 : end);
            mEditable.replace(start, end, key);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) { }


    private void toggleEmoticonPicker()  {
        // A null picker or a GONE picker counts as hidden and leads to the show path.
        if (picker == null || picker.getVisibility() == View.GONE) {
            showEmoticonPicker();
        } else {
            hideEmoticonPicker();
        }
    }

    private void showEditor(boolean isClick) {
        hideEmoticonPicker();
        editText.setVisibility(View.VISIBLE);
        if (isClick) {
            hideKeyboard();
            // The keyboard is hidden first and shown 200 ms later; hideKeyboard removes this
            // runnable, so hiding again before then cancels the show.
            handler.postDelayed(showKeyboardRunnable, 200);
        } else {
            hideKeyboard();
        }
    }

    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            showKeyboard(editText);
        }
    };
    private Runnable showPickerRunnable = new Runnable() {
        @Override
        public void run() {
            picker.setVisibility(View.VISIBLE);
        }
    };

    private void hideEmoticonPicker() {
        // Cancels a show still pending from showEmoticonPicker, so a quick second toggle does not
        // reopen the picker.
        handler.removeCallbacks(showPickerRunnable);
        if (picker != null) {
            picker.setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {
        // Marks that the cursor should jump to the end the next time showKeyboard runs.
        selectionRestored = false;
        handler.removeCallbacks(showKeyboardRunnable);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    private void showEmoticonPicker() {
        hideKeyboard();
        // Focus is requested again after hideKeyboard cleared it, so the field keeps focus while
        // the picker is open.
        editText.requestFocus();

        // delay runnable to show panel later
        handler.postDelayed(showPickerRunnable, 200);

        // emoticon picker
        picker.setVisibility(View.VISIBLE);
        // Passing this controller as the listener is how onEmojiSelected receives the picks.
        picker.show(this);
    }

    private void showKeyboard(EditText editText) {
        editText.requestFocus();
        if (selectionRestored == false) {
            editText.setSelection(editText.getText().length());
            selectionRestored = true;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

}
