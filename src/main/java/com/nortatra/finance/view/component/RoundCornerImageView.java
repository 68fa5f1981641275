/*
 * Draws an ImageView with rounded corners by painting a white rounded-rectangle mask into an
 * offscreen layer, then drawing the normal view content through that mask with SRC_IN, so only
 * pixels over the mask are kept. Each corner can be left square through an XML attribute, and the
 * radius comes from an attribute that defaults to 20 px. onLayout keeps the mask rectangle matched
 * to the view size, which draw relies on.
 */
package com.nortatra.finance.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.nortatra.finance.R;

public class RoundCornerImageView extends ImageView {

    /**
     * Mask and layer bounds in view coordinates; all zeros until the first layout.
     */
    private final RectF rect = new RectF();
    /**
     * Radius in px, used for both the x and the y of every arc.
     */
    protected int cornerRadius = 20;
    private final Paint clipPaint=new Paint();
    private final Paint maskPaint=new Paint();

    private boolean roundTopLeft=true;
    private boolean roundBottomLeft=true;
    private boolean roundTopRight=true;
    private boolean roundBottomRight=true;

    public RoundCornerImageView(Context context) {
        super(context);
        initPaints();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        roundTopLeft = a.getBoolean(R.styleable.RoundCornerImageView_roundTopLeft, true);
        roundBottomLeft = a.getBoolean(R.styleable.RoundCornerImageView_roundBottomLeft, true);
        roundTopRight = a.getBoolean(R.styleable.RoundCornerImageView_roundTopRight, true);
        roundBottomRight = a.getBoolean(R.styleable.RoundCornerImageView_roundBottomRight, true);
        // The fallback is 20 px: COMPLEX_UNIT_PX returns the value unchanged at any screen
        // density.
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_cornerRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics()));
        a.recycle();
        initPaints();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        // Delegates to the two-argument constructor, so defStyle has no effect.
        this(context, attrs);
    }

    private void initPaints(){
        clipPaint.setAntiAlias(true);
        // SRC_IN keeps content only where the mask layer already has alpha, and takes that alpha
        // from the mask.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // Recomputed on each layout so the mask follows size changes.
        rect.set(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw the rounded mask, squaring off corners that are not rounded,
        // then draw the content through it with SRC_IN.
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, maskPaint);
        if (!roundTopLeft){
            // Fills the top-left quarter so its arc is covered: in a 200 by 100 view this is 0,0
            // to 100,50, which meets the square corner.
            canvas.drawRect(new Rect(0, 0, getWidth()/2, getHeight()/2), maskPaint);
        }
        if (!roundTopRight){
            canvas.drawRect(new Rect(getWidth()/2, 0, getWidth(), getHeight()/2), maskPaint);
        }
        if (!roundBottomLeft){
         canvas.drawRect(new Rect(0,getHeight()/2, getWidth()/2, getHeight()), maskPaint);
        }
        if (!roundBottomRight){
            canvas.drawRect(new Rect(getWidth()/2, getHeight()/2, getWidth(), getHeight()), maskPaint);
        }
        // Content drawn into this layer is blended through clipPaint when it is restored, so the
        // mask has to be complete before super.draw runs.
        canvas.saveLayer(rect, clipPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // One restore for each saved layer: the content onto the mask, then the mask.
        canvas.restore();
        canvas.restore();
    }
}
