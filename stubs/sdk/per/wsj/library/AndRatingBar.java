// Stand-in for AndRatingBar (per.wsj.library; com.github.wdsqjq:AndRatingBar is not served by the registries here):
// a row of five stars; a tap sets the rating and tells the listener.
package per.wsj.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars; paint() lights star i (from zero) while i < rating, so 2.5 lights three. setRating()
 * and taps both notify, fromUser only for taps.
 */
public class AndRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int STARS = 5;
    private float rating;
    private OnRatingChangeListener listener;

    public AndRatingBar(Context context) { this(context, null); }

    public AndRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 1; i <= STARS; i++) {
            final int star = i;
            TextView view = new TextView(context);
            view.setText("\u2605");
            view.setTextSize(24);
            view.setPadding(4, 0, 4, 0);
            view.setOnClickListener(v -> setRating(star, true));
            addView(view);
        }
        paint();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) { this.listener = listener; }

    public float getRating() { return rating; }

    public void setRating(float rating) { setRating(rating, false); }

    private void setRating(float rating, boolean fromUser) {
        this.rating = rating;
        paint();
        if (listener != null) listener.onRatingChanged(this, rating, fromUser);
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Color.rgb(0xFF, 0xB3, 0x00) : Color.LTGRAY);
        }
    }
}
