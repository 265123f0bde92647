/*
 * Draws a row of maxLength square cells and fills one dot per entered character, fed by method
 * calls rather than by a keyboard. appendText, deleteLast and clear edit the password held in
 * memory, request a redraw and report the new value to an optional OnPasswordListener. Colours,
 * border width and cell count come from the GridPasswordView styleable attributes. onMeasure sets
 * the height to one cell width, so the cells come out square.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.priderex.duanhun.R;

public class GridPasswordView extends View {
    int dotColor;
    int backgroundColor;
    int borderColor;
    int borderWidth;
    int maxLength;
    Paint paint;
    String password = "";

    public interface OnPasswordListener {
        void onPasswordChanged(String password);

        void onInputFinished(String password);
    }

    OnPasswordListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GridPasswordView);
        // Attributes are read by index within the styleable. The defaults are black dots, a white
        // fill, a 1 px black border and 6 cells.
        dotColor = ta.getColor(1, Color.BLACK);
        backgroundColor = ta.getColor(0, Color.WHITE);
        borderColor = ta.getColor(3, Color.BLACK);
        borderWidth = ta.getDimensionPixelSize(4, 1);
        maxLength = ta.getInt(2, 6);
        ta.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setOnPasswordListener(OnPasswordListener listener) {
        this.listener = listener;
    }

    public void appendText(String text) {
        // Input at the limit is ignored with no callback. The length is checked before appending,
        // so a multi-character text can push past maxLength: with a limit of 6 and 5 characters
        // held, appendText("12") leaves 7. onDraw caps the dots drawn at maxLength.
        if (password.length() >= maxLength)
            return;
        this.password += text;
        // postInvalidate, unlike invalidate, also works when called off the UI thread.
        postInvalidate();
        if (listener == null)
            return;
        listener.onPasswordChanged(this.password);
        // onInputFinished fires after onPasswordChanged on the append that reaches the limit.
        // Later appends return early, so it fires again only after a delete.
        if (password.length() >= maxLength)
            listener.onInputFinished(this.password);
    }

    public void deleteLast() {
        // Deleting from an empty password is a no-op and fires no callback.
        if (password.length() <= 0)
            return;
        this.password = password.substring(0, password.length() - 1);
        postInvalidate();
        if (listener != null)
            listener.onPasswordChanged(this.password);
    }

    public void clear() {
        this.password = "";
        postInvalidate();
        if (listener != null)
            listener.onPasswordChanged(this.password);
    }

    public String getPassword() {
        return this.password;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent's spec, and the height is forced to width / maxLength. For
        // example, 360 px wide with 6 cells gives a height of 60, so each cell is 60×60.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width / maxLength, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Integer division puts the leftover pixels in the last cell: at 362 px wide with 6 cells,
        // each cell is 60 px and the last is 62 px.
        int cellSize = width / (maxLength);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Right and bottom are pulled in by borderWidth so that side of the stroke stays inside
        // the view.
        canvas.drawRect(0, 0, width-borderWidth, height-borderWidth, paint);
        for (int i = 1; i < maxLength; i++) {
            float x = cellSize * i;
            canvas.drawLine(x, 0, x, height, paint);
        }
        paint.setColor(dotColor);
        paint.setStyle(Paint.Style.FILL);
        // Dots are centred in each cell at cellSize/2 + cellSize*i. For example, a 60 px cell
        // gives a radius of 7, since 60/8 rounds down.
        int radius = cellSize / 8;
        int size = this.password.length()>maxLength?maxLength:this.password.length();
        for (int i = 0; i < size; i++) {
            canvas.drawCircle((cellSize / 2) + (cellSize * i), height / 2, radius, paint);
        }
    }
}
