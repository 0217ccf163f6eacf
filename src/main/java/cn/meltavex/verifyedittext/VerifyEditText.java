/*
 * A custom View that works as a numeric code entry box without an EditText. It draws mMaxLength
 * equal slots, each with a centred digit and an underline, and takes keyboard input through its
 * own InputConnection. Digits reach mCodeStr through commitText, or through key events mapped onto
 * it. When the length reaches the maximum, the complete listener fires and the keyboard is hidden.
 * A short tap shows the keyboard. A press held past the long-press timeout runs long-click
 * listeners, or, if none handles it, opens a paste popup whose digits replace the code. mCodeStr
 * is the one state shared by drawing, measuring, the getters, the input connection and the popup.
 */
package cn.meltavex.verifyedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

public class VerifyEditText extends View {
    private static final int DEFAULT_INACTIVE_COLOR = Color.parseColor("#999999");
    private static final int DEFAULT_ACTIVE_COLOR   = Color.parseColor("#333333");
    /**
     * Both values are in dp; initAttrs turns them into pixels through toPx.
     */
    private static final int DEFAULT_LINE_MARGIN_TOP= 16;
    private static final int DEFAULT_LINE_HEIGHT    = 1;
    
    /**
     * Reused on every draw so each frame does not allocate a new Rect.
     */
    private Rect mTextBound = new Rect();
    /**
     * Each writer (initAttrs, setCode, commitText, the paste callback) trims what it adds to
     * mMaxLength as it stands at that moment.
     */
    private StringBuilder mCodeStr = new StringBuilder("");
    private Paint mPaint;

    private OnCompleteListener mCompleteListener;
    private OnKeyEventListener onKeyEventListener;

    private int mLineWidth;
    private int mLineMarginTop;
    /**
     * Pixel stroke width of each underline; it is also added to the measured height.
     */
    private int mLIneHeight;
    private int mLineActiveColor;
    private int mLineInactiveColor;
    private int mTextSize;
    private int mTextInactiveColor;
    private int mTextActiveColor;
    /**
     * Slot count. initAttrs clamps the XML value to 4–6, but setMaxLength stores its argument
     * unchanged.
     */
    private int mMaxLength;
    private int mTextStyle;

    /**
     * When true, only slots that already hold a digit are drawn, so empty slots show no underline.
     */
    private boolean mOnlyShownLine = false;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }


    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    /**
     * AT_MOST uses the content size from computeWidth and computeHeight. Any other mode passes the
     * spec size straight through.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * The width is split into mMaxLength blocks, and the digit and underline are centred in each
     * one. For example, a width of 400 with 4 slots gives centres at 50, 150, 250 and 350. Only
     * the most recently entered digit and its underline use the active colours.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int blockWidth = getBlockWidth();
        int baseline = getDrawTextBaseLinePosition();

        int maxLength = mMaxLength;
        // In line-only mode the loop runs once per entered digit, so an empty code draws nothing
        // at all.
        if (mOnlyShownLine) {
            maxLength = mCodeStr == null ? 0 : mCodeStr.length();
        }

        mPaint.setTypeface(getTypeFace(mTextStyle));
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        int startX = 0;
        for (int x = 0; x < maxLength; x++) {
            if (mCodeStr != null && x < mCodeStr.length()) {
                mTextBound.setEmpty();
                mPaint.getTextBounds(String.valueOf(mCodeStr.charAt(x)), 0, 1, mTextBound);
                mPaint.setColor(x == mCodeStr.length() - 1 ? mTextActiveColor : mTextInactiveColor);
                canvas.drawText(String.valueOf(mCodeStr.charAt(x)), startX + blockWidth / 2f, baseline, mPaint);
            }
            // An underline is drawn for every slot in the loop, whether or not it holds a digit.
            // It is active only when x is the index of the last entered digit, so with an empty
            // code every line is inactive.
            drawUnderline(canvas, startX + blockWidth / 2, baseline, mLineWidth, !TextUtils.isEmpty(mCodeStr) && x == mCodeStr.length() - 1);
            startX += blockWidth;
        }
    }

    /**
     * Returning true lets the input method treat this plain View as a text editor and attach to
     * it.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * Asks for a numeric keypad with a Done action and no full-screen extract UI. Each call
     * returns a fresh connection that writes into mCodeStr.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return new CodeVerifyInputConnection(this, true);
    }

    /**
     * Drops focusability, closes any open popup and clears both listeners. After the view is
     * re-attached, the listeners must be set again.
     */
    @Override
    protected void onDetachedFromWindow() {
        setFocusable(false);
        setFocusableInTouchMode(false);

        if (optionPopup != null) {
            optionPopup.dismiss();
            optionPopup = null;
        }
        mCompleteListener = null;
        onKeyEventListener = null;
        super.onDetachedFromWindow();
        clearFocus();
    }

    /**
     * Down coordinates feed both the touch-slop test on release and the popup offset.
     */
    private float downX, downY;
    private PopupWindow optionPopup;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean doOption = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                longClicked = false;
                // The isPressed guard stops a repeated DOWN, without an UP or CANCEL in between,
                // from queuing a second long-press check.
                if (!isPressed) {
                    isPressed = true;
                    if (isLongClickable()) {
                        postDelayed(longPressCheckRunnable, ViewConfiguration.getLongPressTimeout());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isPressed = false;
                // Removing the pending check on release keeps a long press from firing after the
                // finger is lifted.
                removeCallbacks(longPressCheckRunnable);
                doOption = (Math.abs(event.getX() - downX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                        Math.abs(event.getY() - downY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop());
                // longClicked is set by the long-press runnable, so a release after a long press
                // does not also open the keyboard or perform a click.
                if (doOption && !longClicked) {
                    showIME();
                    if (isClickable()) {
                        performClick();
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                removeCallbacks(longPressCheckRunnable);
                break;
        }
        return doOption;
    }

    /**
     * 设置最大验证码
     * @param maxLength
     */
    public void setMaxLength(int maxLength) {
        // Unlike the XML attribute, this value is not clamped. The current code is not trimmed,
        // and no redraw or relayout is requested. It must be positive, because getBlockWidth
        // divides by it.
        this.mMaxLength = maxLength;
    }

    /**
     * 获取最大验证码位数
     * @return
     */
    public int getMaxLength() {
        return mMaxLength;
    }

    /**
     * The value goes straight to Paint, so it is in pixels. Only a redraw is requested, so a
     * wrap-content size is not recomputed until the next layout pass.
     */
    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
        mPaint.setTextSize(mTextSize);
        invalidate();
    }

    /**
     * String.valueOf drops leading zeros, so a code such as 0123 cannot be set this way; 123
     * becomes "123".
     */
    public void setCode(int code) {
        setCode(String.valueOf(code));
    }

    /**
     * Replaces the whole code and trims it to mMaxLength. It does not check for digits and does
     * not fire the complete listener. code must not be null.
     */
    public void setCode(String code) {
        mCodeStr.setLength(0);
        mCodeStr.append(code.length() > mMaxLength ? code.substring(0, mMaxLength) : code);
        invalidate();
    }

    /**
     * Leading zeros are lost, so "0042" returns 42. Content set through setCode that is not a
     * number makes Integer.parseInt throw NumberFormatException.
     */
    public int getCode() {
        if (TextUtils.isEmpty(mCodeStr)) {
            return 0;
        }

        return Integer.parseInt(mCodeStr.toString());
    }

    /**
     * Returns the digits exactly as stored, including any leading zeros.
     */
    public String getCodeString() {
        if (mCodeStr == null) {
            return "";
        }
        return mCodeStr.toString();
    }

    /**
     * This setter and the colour and line setters after it only store the value. They call neither
     * invalidate nor requestLayout, so the change shows on the next redraw.
     */
    public void setTextActiveColor(int textActiveColor) {
        this.mTextActiveColor = textActiveColor;
    }

    public void setTextInactiveColor(int textInactiveColor) {
        this.mTextInactiveColor = textInactiveColor;
    }
    public void setLineActiveColor(int lineActiveColor) {
        this.mLineActiveColor = lineActiveColor;
    }

    public void setLineMarginTop(int mLineMarginTop) {
        this.mLineMarginTop = mLineMarginTop;
    }
    /**
     * initPaint sets the stroke once, but drawUnderline applies mLIneHeight again on each draw, so
     * a new height takes effect on the next frame.
     */
    public void setLineHeight(int height) {
        mLIneHeight = height;
    }

    public void setLineWidth(int lineWidth) {
        this.mLineWidth = lineWidth;
    }

    public void setLineInactiveColor(int lineInactiveColor) {
        this.mLineInactiveColor = lineInactiveColor;
    }

    /**
     * Expects one of the Typeface style constants; onDraw applies the typeface again from
     * mTextStyle on every frame.
     */
    public void setTextStyle(int style) {
        this.mTextStyle = style;
        mPaint.setTypeface(getTypeFace(style));
        invalidate();
    }

    /**
     * No redraw is requested, so the change appears on the next draw.
     */
    public void setOnlyShownLine(boolean onlyShownLine) {
        this.mOnlyShownLine = onlyShownLine;
    }

    /**
     * 验证码输入完成后的回调事件
     * @param listener
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        // Clearing happens in onDetachedFromWindow, so the listener must be set again after
        // re-attaching.
        mCompleteListener = listener;
    }

    /**
     * 监听按键
     * @param onKeyEventListener
     */
    public void setOnKeyEventListener(OnKeyEventListener onKeyEventListener) {
        this.onKeyEventListener = onKeyEventListener;
    }

    /**
     * Connects the input method to mCodeStr. Typed digits append, deletes trim from the end, and
     * other keys go to onKeyEventListener.
     */
    private class CodeVerifyInputConnection extends BaseInputConnection {

        CodeVerifyInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // Rejects empty text, anything that is not digits, and any input once the code is
            // already full.
            if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text) ||
                    mCodeStr.length() >= mMaxLength) {
                return false;
            }
            // Trims the input to the free room. For example, with max 4 and "12" stored,
            // committing "3456" appends only "34", giving "1234".
            if (mCodeStr.length() + text.length() > mMaxLength) {
                text = text.subSequence(0, mMaxLength - mCodeStr.length());
            }
            mCodeStr.append(text);
            // Fires only when this commit makes the length exactly mMaxLength, and the keyboard is
            // hidden only when a listener is set. Deleting a digit and typing it again fires the
            // listener again.
            if (mCodeStr.length() == mMaxLength) {
                if (mCompleteListener != null) {
                    mCompleteListener.onComplete(mCodeStr.toString());
                    hideIME();
                }
            }
            invalidate();
            return true;
        }

        // "before" is the number of characters removed from the end
        @Override
        public boolean deleteSurroundingText(int before, int after) {
            // The after count is ignored. Deleting more than is stored empties the code: "12" with
            // before = 5 gives max(0, -3) = 0.
            if (TextUtils.isEmpty(mCodeStr) || before <= 0) {
                return false;
            }
            mCodeStr.setLength(Math.max(0, mCodeStr.length() - before));
            invalidate();
            return true;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only key-down events are handled, so key-up events return false.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                return deleteSurroundingText(1, 0);
            } else if (event.getKeyCode() - 7 >= 0 && event.getKeyCode() - 7 <= 9) {
                return commitText(String.valueOf(event.getKeyCode() - 7), mMaxLength);
            } else {
                // Other keys go to the listener first. An Enter it does not consume hides the
                // keyboard and counts as handled.
                boolean consumed = onKeyEventListener != null &&
                        onKeyEventListener.onKeyEvent(event);
                if (!consumed && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    hideIME();
                    consumed  = true;
                }
                return consumed;
            }
        }

        @Override
        public void closeConnection() {
            super.closeConnection();
        }
    }

    /**
     * 显示软键盘(需要 focus 焦点在当前 view 上)
     */
    private void showIME() {
        // Focusability is restored first because hideIME and onDetachedFromWindow switch it off,
        // and requestFocus fails on a view that is not focusable.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideIME() {
        // Focusability is turned off before clearFocus so the view gives up focus instead of
        // keeping it.
        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        // setFocusableInTouchMode(true) also makes the view focusable again, so the next tap's
        // showIME can take focus.
        setFocusableInTouchMode(true);
    }

    private boolean isPressed;
    private boolean longClicked;
    /**
     * Runs on the UI thread and shares isPressed, longClicked, downX and downY with onTouchEvent.
     */
    private final Runnable longPressCheckRunnable = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            // longClicked is set first so the coming ACTION_UP skips the tap handling.
            longClicked = true;
            // On API 24 and later, the coordinate overload passes the press point to long-click
            // handling.
            boolean performed = Build.VERSION.SDK_INT < 24 ? performLongClick() : (performLongClick(downX, downY));
            // The paste popup opens only when no long-click listener handled the press.
            if (!performed) {
                showOptionPopup((int) downX, (int) downY);
            }
        }
    };

    /**
     * Reads the XML attributes. The maximum length defaults to 4 and is clamped to 4–6, so 8
     * becomes 6 and 2 becomes 4. The initial text is trimmed to that length but not checked for
     * digits.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyEditText);
        mMaxLength = typedArray.getInt(R.styleable.VerifyEditText_cvedt_maxLength, 4);
        mMaxLength = mMaxLength > 6 ? 6 : mMaxLength;
        mMaxLength = mMaxLength < 4 ? 4 : mMaxLength;
        String codeStr = typedArray.getString(R.styleable.VerifyEditText_cvedt_text);
        if (TextUtils.isEmpty(codeStr)) {
            codeStr = "";
        }
        codeStr = codeStr.length() > mMaxLength ? codeStr.substring(0, mMaxLength) : codeStr;
        mCodeStr.setLength(0);
        mCodeStr.append(codeStr);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.VerifyEditText_cvedt_textSize, toPx(24));
        mTextInactiveColor = typedArray.getColor(R.styleable.VerifyEditText_cvedt_textInactiveColor, DEFAULT_INACTIVE_COLOR);
        mTextActiveColor= typedArray.getColor(R.styleable.VerifyEditText_cvedt_textActiveColor, DEFAULT_ACTIVE_COLOR);
        mLineInactiveColor = typedArray.getColor(R.styleable.VerifyEditText_cvedt_lineInactiveColor, DEFAULT_INACTIVE_COLOR);
        mLineActiveColor = typedArray.getColor(R.styleable.VerifyEditText_cvedt_lineActiveColor, DEFAULT_ACTIVE_COLOR);
        mLIneHeight = typedArray.getDimensionPixelSize(R.styleable.VerifyEditText_cvedt_lineHeight, toPx(DEFAULT_LINE_HEIGHT));
        mLineMarginTop = typedArray.getDimensionPixelSize(R.styleable.VerifyEditText_cvedt_lineMarginTop, toPx(DEFAULT_LINE_MARGIN_TOP));
        mLineWidth = typedArray.getDimensionPixelSize(R.styleable.VerifyEditText_cvedt_lineWidth, toPx(24));
        mOnlyShownLine = typedArray.getBoolean(R.styleable.VerifyEditText_cvedt_onlyShownLine, false);
        mTextStyle = typedArray.getInt(R.styleable.VerifyEditText_cvedt_textStyle, Typeface.NORMAL);
        typedArray.recycle();

        // The paint is built after the attributes are read, because it uses the text size, style
        // and line height.
        initPaint();

        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        // Long-clickable must be true for onTouchEvent to queue the long-press check.
        setLongClickable(true);
    }

    /**
     * One paint serves both text and lines; onDraw and drawUnderline set the colour and stroke on
     * every use.
     */
    private void initPaint() {
        mPaint = new TextPaint();
        // 画线时画笔宽度
        mPaint.setStrokeWidth(mLIneHeight);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTextSize);
        mPaint.setTypeface(getTypeFace(mTextStyle));
        mPaint.setAntiAlias(true);
    }

    private int computeWidth() {
        return getPaddingLeft()  + getPaddingRight() + computeTextWidth();
    }

    private int computeHeight() {
        // Adds padding, text height, the margin to the line and the line thickness.
        return getPaddingTop() + getPaddingBottom() + computeTextHeight() + mLineMarginTop + mLIneHeight;
    }

    private int computeTextHeight() {
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        // ascent is negative, so ascent -22 and descent 6 give a height of 28.
        return fontMetricsInt.descent - fontMetricsInt.ascent;
    }

    /**
     * Slot width is the largest of the average glyph width of the current code, the line width and
     * the text size, multiplied by the slot count. For example, text size 48, line width 40 and 4
     * slots give 192 when the average glyph is narrower than 48.
     */
    private int computeTextWidth() {
        if (!TextUtils.isEmpty(mCodeStr)) {
            return Math.max((int) mPaint.measureText(this.mCodeStr.toString()) / mCodeStr.length(),
                    Math.max(mLineWidth, mTextSize)) * mMaxLength;
        } else {
            return Math.max(mLineWidth, mTextSize) * mMaxLength;
        }
    }

    private int getBlockWidth() {
        // Integer division leaves the remainder unused on the right; a width of 403 with 4 slots
        // gives blocks of 100 and 3 spare pixels.
        return getWidth() / mMaxLength;
    }

    private int measureWidth(int measureSpec) {
        int width;

        int mode = MeasureSpec.getMode(measureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            width = computeWidth();
        } else {
            width = MeasureSpec.getSize(measureSpec);
        }
        return width;
    }

    private int measureHeight(int measureSpec) {
        int height;

        int mode = MeasureSpec.getMode(measureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            height = computeHeight();
        } else {
            height = MeasureSpec.getSize(measureSpec);
        }
        return height;
    }

    /**
     * The line is centred on offsetX with half its width on each side. Because >> 1 rounds down, a
     * width of 25 draws 12 on each side, 24 px in total. The line's y position is the baseline
     * plus mLineMarginTop.
     */
    private void drawUnderline(Canvas canvas, int offsetX, int baseline, int lineWidth, boolean isLineActive) {
        int lineMarginTop = baseline + mLineMarginTop;
        mPaint.setColor(isLineActive ? mLineActiveColor : mLineInactiveColor);
        mPaint.setStrokeWidth(mLIneHeight);
        canvas.drawLine(offsetX - (lineWidth >> 1), lineMarginTop, offsetX + (lineWidth >> 1), lineMarginTop, mPaint);
    }

    private int getDrawTextBaseLinePosition() {
        return (getHeight() /2 - mLineMarginTop - mLIneHeight + computeTextHeight() / 2);
    }

    private int toPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density  + 0.5f);
    }

    private Typeface getTypeFace(@TypeFaceInt int type) {
        return Typeface.defaultFromStyle(type);
    }

    /**
     * The popup is built once, then reused and anchored below the view, shifted by the press
     * point. A paste replaces the whole code rather than appending to it.
     */
    private void showOptionPopup(int offsetX, int offsetY) {
        if (optionPopup == null) {
            OperationsPopupWindow highLightWindow = new OperationsPopupWindow(
                    getContext());
            highLightWindow.setPasteCallback(new OperationsPopupWindow.OnPasteCallback() {
                String shownCode;
                @Override
                public void onPaste(OperationsPopupWindow window, String code) {
                    shownCode = code;
                    if (shownCode.length() > mMaxLength) {
                        shownCode = shownCode.substring(0 , mMaxLength);
                    }

                    // A paste equal to the current code changes nothing, so it neither redraws nor
                    // fires the listener a second time.
                    if (!mCodeStr.toString().equals(shownCode)) {
                        mCodeStr.setLength(0);
                        mCodeStr.append(shownCode);
                        // As in commitText, the keyboard is hidden only when a listener is set and
                        // the pasted code fills every slot.
                        if (mCodeStr.length() == mMaxLength && mCompleteListener != null) {
                            mCompleteListener.onComplete(mCodeStr.toString());
                            hideIME();
                        }
                        invalidate();
                    }
                }
            });
            optionPopup = highLightWindow;
        }
        optionPopup.showAsDropDown(this, offsetX, offsetY);
    }

}
