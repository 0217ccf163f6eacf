/*
 * Shows a small popup holding one "paste" label. Tapping the label reads the first clipboard item
 * and passes it to the registered callback, but only when it is a non-empty string of digits. The
 * popup then closes whether or not anything was passed on. Each constructor leads to the
 * four-argument one, which sizes the window, builds the label and wires up the click.
 */
package cn.meltavex.verifyedittext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class OperationsPopupWindow extends PopupWindow {
    private OnPasteCallback mPasteCallback;

    public OperationsPopupWindow(Context context) {
        this(context, null);
    }

    public OperationsPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationsPopupWindow(final Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The window is a fixed 56 by 32 dp. On a density of 2.0 that is 112 by 64 px.
     */
    public OperationsPopupWindow(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // With no window background, the only visible frame is the shadow drawable placed on the
        // label below.
        setBackgroundDrawable(null);

        setWidth(toPx(context, 56));
        setHeight(toPx(context, 32));

        setOutsideTouchable(true);

        initView(context);
    }

    private void initView(final Context context) {
        TextView contentView = new TextView(context);

        contentView.setPadding(toPx(context, 8), toPx(context, 2), toPx(context, 8), toPx(context, 2));
        contentView.setText(R.string.vc_paste);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentView);

        ShadowDrawable.setShadowDrawable(contentView, Color.WHITE, 0, Color.parseColor("#40000000"), toPx(context, 4), 0, 0);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paste runs before dismiss, and dismiss runs even when doPaste returns early
                // with no callback or no usable clip.
                doPaste();
                dismiss();
            }
        });
    }

    public void setPasteCallback(OnPasteCallback pasteCallback) {
        this.mPasteCallback = pasteCallback;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive values. For example, 3
     * dp at density 1.5 gives 4.5 + 0.5, which becomes 5.
     */
    private int toPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns before touching the clipboard when no callback is set. Only item 0's text is read,
     * so a clip such as "12 34", an empty string or a non-text item never reaches the callback.
     */
    private void doPaste() {
        if (mPasteCallback == null) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) getContentView().getContext().
                getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() != 0) {
            CharSequence text = clipData.getItemAt(0).getText();
            String code = text == null ? null : text.toString();
            if (!TextUtils.isEmpty(code) && TextUtils.isDigitsOnly(code)) {
                mPasteCallback.onPaste(this, code);
            }
        }
    }

    /**
     * The code is handed over untrimmed, so the receiver must cut it to its own length limit.
     */
    public interface OnPasteCallback{
        void onPaste(OperationsPopupWindow window, String code);
    }
}
