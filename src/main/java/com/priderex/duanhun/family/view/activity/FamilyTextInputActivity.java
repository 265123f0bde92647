/*
 * Edits one line of text and returns it through a static callback. start stores the callback and
 * passes the initial text as the KEY_EXTRA_1 extra, the Save action checks the text and delivers
 * it, and onDestroy clears the callback. Because the callback is static, only the one from the
 * latest start call is kept.
 */
package com.priderex.duanhun.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.xchat_android_library.base.BaseView;

public class FamilyTextInputActivity extends BaseMvpActivity implements BaseView {
    public interface ResultCallback {
        /**
         * 保存成功
         *
         * @param text 输入文本
         */
        void onTextSaved(String text);
    }

    private EditText inputView;
    private TitleBar titleBar;
    /**
     * Set by start before the activity exists and cleared to null in onDestroy.
     */
    private static ResultCallback resultCallback;

    public static void start(Context context, String inputContent, ResultCallback callback) {
        resultCallback = callback;
        Intent intent = new Intent(context, FamilyTextInputActivity.class);
        intent.putExtra("KEY_EXTRA_1", inputContent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String defalutText = getIntent().getStringExtra("KEY_EXTRA_1");
        setContentView(R.layout.activity_family_text_input);
        titleBar = findViewById(R.id.title_bar);
        inputView = findViewById(R.id.et_input);
        inputView.setText(defalutText);
        String tiltle = getResources().getString(R.string.family_group_name_hint);
        initTitleBar(tiltle);
        titleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                String name = inputView.getText().toString();
                // Rejects text made only of ordinary whitespace and full-width spaces, but the
                // callback receives the untrimmed text, so " abc " is saved with its spaces.
                if (name.trim().replaceAll("　", "").isEmpty()) {
                    toast("所填内容为空！");
                } else {
                    if (resultCallback != null) {
                        resultCallback.onTextSaved(name);
                    }
                    // finish is reached only after a non-blank save, whether or not a callback was
                    // registered.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        resultCallback = null;
        super.onDestroy();
    }
}
