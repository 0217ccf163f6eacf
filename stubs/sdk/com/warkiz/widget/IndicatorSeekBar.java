// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar is not served by the registries here):
// a plain SeekBar built by the same builder; it shows progress of max in the two track colours, with the thumb
// drawable, and ignores touches unless userSeekable. The indicator and thumb text are not drawn.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private boolean seekable = true;

    IndicatorSeekBar(Context context) {
        super(context);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With userSeekable(false), every touch is dropped, while setProgress still moves the bar.
        return seekable && super.onTouchEvent(event);
    }

    public static class Builder {
        private final Context context;
        private float max = 100;
        private float progress;
        private Integer progressColor;
        private Integer backgroundColor;
        private Drawable thumb;
        private boolean seekable = true;

        Builder(Context context) {
            this.context = context;
        }

        public Builder max(float max) { this.max = max; return this; }

        public Builder progress(float progress) { this.progress = progress; return this; }

        public Builder showIndicatorType(int type) { return this; }

        public Builder thumbSize(int size) { return this; }

        public Builder trackProgressColor(int color) { this.progressColor = color; return this; }

        public Builder trackProgressSize(int size) { return this; }

        public Builder trackBackgroundColor(int color) { this.backgroundColor = color; return this; }

        public Builder trackBackgroundSize(int size) { return this; }

        public Builder thumbDrawable(Drawable drawable) { this.thumb = drawable; return this; }

        public Builder userSeekable(boolean seekable) { this.seekable = seekable; return this; }

        public Builder showThumbText(boolean show) { return this; }

        public IndicatorSeekBar build() {
            IndicatorSeekBar bar = new IndicatorSeekBar(context);
            // SeekBar holds ints, so 10.5 becomes 11 and 2.4 becomes 2; the library keeps the
            // fraction.
            bar.setMax(Math.round(max));
            bar.setProgress(Math.round(progress));
            if (progressColor != null) bar.setProgressTintList(ColorStateList.valueOf(progressColor));
            if (backgroundColor != null) bar.setProgressBackgroundTintList(ColorStateList.valueOf(backgroundColor));
            if (thumb != null) bar.setThumb(thumb);
            bar.seekable = seekable;
            return bar;
        }
    }
}
