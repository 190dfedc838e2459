/*
 * An EditText that draws its own row of maxLength (6) boxes instead of normal text. Each box gets
 * a background fill and a border, and the i-th entered character is drawn centred in the i-th box.
 * Box width is worked out in onSizeChanged from the view width and the gaps. Input is capped at
 * six characters, the cursor is hidden and the caret is pinned to the end. Every text change tells
 * the listener whether the password is complete or still being typed, then redraws.
 */
package com.android.dongqiudi.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框
 */

public class PayPasswordView extends EditText {

    /**
     * 输入框长度
     */
    private int inputLength = 0;
    /**
     * 文本框高度
     */
    private int viewHeight;

    /**
     * 文本框宽度
     */
    private int viewWidth;

    /**
     * 边框颜色
     */
    private int borderColor;

    /**
     * 背景颜色
     */
    private int backgroundColor;

    /**
     * 描边宽度
     */
    private int borderWidth;

    /**
     * 输入框之间的间隙
     */
    private int itemSpacing;

    /**
     * 最大长度
     */
    private int maxLength;

    /**
     * 文本框边距
     */
    private int boxPadding;

    /**
     * 输入输出框宽度
     */
    private int itemWidth;

    /**
     * 输入框矩阵
     */
    private RectF boxRect;

    /**
     * textPaint copies the EditText's text colour and size once, in initPaints; later changes to
     * the text style do not reach it.
     */
    private Paint textPaint;
    private Paint borderPaint;
    private Paint backgroundPaint;

    /**
     * 圆角
     */
    private int cornerRadius;


    /**
     * This is the only constructor, so the view can only be inflated from a layout with
     * attributes.
     */
    public PayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        boxPadding = 10;
        inputLength = 0;
        maxLength = 6;
        boxRect = new RectF();
        borderColor = Color.parseColor("#ededed");
        backgroundColor = Color.parseColor("#f7f7f7");
        borderWidth = 2;
        itemSpacing = 10;
        cornerRadius = 0;
        this.context = context;


        // initAttributes is empty, so the defaults set above are the ones the paints use;
        // initPaints must run after them.
        initAttributes(attrs);
        initPaints();

        // A transparent background leaves only the drawn boxes visible.
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        // The length filter uses maxLength, so typing and setText can never go past the number of
        // boxes drawn.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void initAttributes(AttributeSet attrs) {
    }


    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getTextColors().getDefaultColor());
        textPaint.setTextSize(getTextSize());
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);

        borderPaint = createPaint(borderWidth, Paint.Style.STROKE, borderColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
    }


    private Paint createPaint(int strokeWidth, Paint.Style style, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);

        return paint;
    }


    public void clearPassword() {
        this.setText("");
    }

    public String getPasswordString() {
        // Leading and trailing whitespace is trimmed, so listeners and drawing see the trimmed
        // string, while onTextChanged counts the raw length.
        return getText().toString().trim();
    }

    /**
     * super.onDraw is not called, so the EditText's own text and cursor are never painted; only
     * the boxes appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        //画用户输入框背景
        drawPasswordBoxes(canvas);
    }

    /**
     * 绘制输入框
     *
     * @param canvas
     */
    private void drawPasswordBoxes(Canvas canvas) {

        String passwordString = getPasswordString();
        Rect bound = new Rect();

        for (int i = 0; i < maxLength; i++) {

            // Box i starts at i*(itemWidth+itemSpacing); with itemWidth 93 and spacing 10, box 2
            // spans x 206 to 299 and runs the full view height.
            boxRect.set(i * itemWidth + i * itemSpacing, 0, i * itemWidth + i * itemSpacing + itemWidth, viewHeight);
            canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, backgroundPaint);
            canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, borderPaint);
            // Only the first length boxes get a character; the rest stay empty.
            if (i < passwordString.length()) {

                String charStr = passwordString.substring(i, i + 1);
                textPaint.getTextBounds(charStr, 0, charStr.length(), bound);

                // Centres the glyph from its measured bounds; bottom puts the baseline half a text
                // height below the box middle, so the text sits vertically centred.
                float left = boxRect.width() / 2.0f - bound.width() / 2;
                float bottom = boxRect.height() / 2.0f + bound.height() / 2;

                canvas.drawText(charStr, boxRect.left + left, boxRect.top + bottom, textPaint);
            }
        }
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed selection, meaning a caret, is moved back to the end, so characters can only
        // be added or removed at the end.
        if (selStart == selEnd) {
            this.setSelection(getText().length());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        // With width 610, 6 boxes and spacing 10: (610 - 5*10)/6 = 560/6, which rounds down to 93,
        // leaving a few pixels unused on the right.
        itemWidth = (viewWidth - (maxLength - 1) * itemSpacing) / maxLength;
        boxRect.set(0, 0, itemWidth, viewHeight);

    }

    /**
     * 输入过程中，输入框各种状态发生变化时都会触发此方法，因此我们主要在里面增加回调方法。
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        inputLength = text.toString().length();

        // The listener hears onPasswordComplete only when the raw length reaches six; every
        // shorter length, including an empty field, goes to onPasswordChanged.
        if (inputLength == maxLength) {
            if (inputListener != null) {
                inputListener.onPasswordComplete(getPasswordString());
            }
        } else {
            if (inputListener != null) {
                inputListener.onPasswordChanged(getPasswordString());
            }
        }

        // Redraws so the boxes show the new characters.
        invalidate();
    }

    private PasswordInputListener inputListener;
    private Context context;

    /**
     * 添加输入监听
     *
     * @param listener
     */
    public void setInputListener(PasswordInputListener listener) {
        this.inputListener = listener;
    }

    /**
     * 对外密码输入监听回调
     */
    public interface PasswordInputListener {

        /**
         * 完成输入回调
         *
         * @param pwd
         */
        void onPasswordComplete(String pwd);

        /**
         * 输入过程中回调
         *
         * @param pwd
         */
        void onPasswordChanged(String pwd);

    }
}
