/*
 * Draws expanding, fading circles on an AMap around one point. startRippleMapAnimation adds one
 * circle and one endless animator per ripple, and each animator frame grows its circle and lowers
 * its alpha. Count, stroke width and duration are read when the animation starts, while colours,
 * distance and transparency are read on every frame. stopRippleMapAnimation cancels the animators
 * and removes the circles, after which start can build them again.
 */
package com.bralavio.consumer_android.tools;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图水波纹：以某点为圆心的圆从 0 扩散到指定半径（米）并逐渐变淡，循环播放；多个波纹依次错开
 */
public class MapRipple {

    private final AMap aMap;
    private final LatLng latLng;
    private int numberOfRipples = 1;
    private int fillColor = Color.BLACK;
    private int strokeColor = Color.BLACK;
    private double distance = 2000;
    private float strokeWidth = 10;
    private long rippleDuration = 6000;
    private float transparency = 0.5f;
    private final List<Circle> circles = new ArrayList<>();
    private final List<ValueAnimator> animators = new ArrayList<>();
    private boolean running;

    public MapRipple(AMap aMap, LatLng latLng, Context context) {
        this.aMap = aMap;
        this.latLng = latLng;
    }

    public MapRipple withNumberOfRipples(int numberOfRipples) {
        // At least one ripple, which also keeps the start-delay division from dividing by zero.
        this.numberOfRipples = Math.max(1, numberOfRipples);
        return this;
    }

    public MapRipple withFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public MapRipple withStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /** 最大半径，米 */
    public MapRipple withDistance(double distance) {
        this.distance = distance;
        return this;
    }

    public MapRipple withStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** 一次扩散的时长，毫秒 */
    public MapRipple withRippleDuration(long rippleDuration) {
        this.rippleDuration = rippleDuration;
        return this;
    }

    /** 波纹开始时的不透明度 0..1，扩散到最大半径时为 0 */
    public MapRipple withTransparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public boolean isAnimationRunning() {
        return running;
    }

    public void startRippleMapAnimation() {
        // A second start while running is ignored, so circles are not doubled.
        if (running || aMap == null) {
            return;
        }
        running = true;
        for (int i = 0; i < numberOfRipples; i++) {
            final Circle circle = aMap.addCircle(new CircleOptions().center(latLng).radius(0)
                    .strokeWidth(strokeWidth).strokeColor(strokeColor).fillColor(fillColor));
            circles.add(circle);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(rippleDuration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            // Staggers the ripples evenly: 6000 ms with 3 ripples gives delays of 0, 2000 and 4000
            // ms. The delay applies only to the first run, and equal durations keep the offsets
            // across repeats.
            animator.setStartDelay(rippleDuration * i / numberOfRipples);
            animator.addUpdateListener(a -> {
                float f = (float) a.getAnimatedValue();
                // At fraction f the radius is distance times f and the alpha is 255 times
                // transparency times (1 - f); with the defaults, f = 0.5 gives 1000 m and alpha
                // 63.
                int alpha = (int) (255 * transparency * (1 - f));
                circle.setRadius(distance * f);
                circle.setFillColor(withAlpha(fillColor, alpha));
                circle.setStrokeColor(withAlpha(strokeColor, alpha));
            });
            animators.add(animator);
            animator.start();
        }
    }

    public void stopRippleMapAnimation() {
        // The lists are cleared so a later start does not touch cancelled animators or removed
        // circles.
        running = false;
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        for (Circle circle : circles) {
            circle.remove();
        }
        circles.clear();
    }

    private static int withAlpha(int color, int alpha) {
        // The colour's own alpha is replaced; only its red, green and blue are kept.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
