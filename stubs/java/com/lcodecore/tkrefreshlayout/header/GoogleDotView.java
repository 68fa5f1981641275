/*
 * Stand-in for the refresh layout library's loading dots (tkrefreshlayout is not served): three
 * dots that pulse while its animation runs; a(float, float) starts it, a() stops it.
 */
package com.lcodecore.tkrefreshlayout.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GoogleDotView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int cirX;
    private float phase;
    private ValueAnimator animator;

    public GoogleDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 5 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
    }

    /** The horizontal offset of the outer dots from the middle one (negative: closer). */
    public void setCir_x(int cirX) {
        this.cirX = cirX;
        invalidate();
    }

    /** Starts the pulse; fraction and offset are where it begins. */
    public void a(float fraction, float offset) {
        a();
        phase = fraction;
        animator = ValueAnimator.ofFloat(fraction, 1f);
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops the pulse. */
    public void a() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (radius * 12);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float gap = radius * 3 + cirX / 10f;
        float r = radius * (0.6f + 0.4f * phase);
        canvas.drawCircle(cx - gap, cy, r, paint);
        canvas.drawCircle(cx, cy, radius * (1.4f - 0.4f * phase), paint);
        canvas.drawCircle(cx + gap, cy, r, paint);
    }
}
