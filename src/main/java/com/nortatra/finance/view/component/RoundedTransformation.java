/*
 * Redraws a bitmap for Glide with rounded corners, with the corners chosen by CornerType.
 * transform takes a bitmap of the source's size from the pool, paints the source through a clamped
 * BitmapShader, and lets drawCorners fill the shape that cornerType selects, so the image shows
 * only inside the shapes drawn. radius, margin and cornerType are fixed at construction and appear
 * in getId, which Glide uses to tell cached results apart.
 */
package com.nortatra.finance.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Transforms an image into a rectangle with rounded corners.
 * First grabs a pooled Bitmap with the same dimens and draws itself using a Shader.
 *
 * 使用默认池
 */
public class RoundedTransformation implements Transformation<Bitmap> {

    /**
     * Supplies target bitmaps, and receives the returned resource back when Glide releases it.
     */
    private BitmapPool bitmapPool;
    private int diameter; // 直径 = 半径 * 2
    private int radius; // radius in px
    /**
     * Inset in px on every side: drawCorners starts left and top at it and pulls right and bottom
     * in by it.
     */
    private int margin;
    /**
     * Chooses the drawCorners branch and is read in getId, so it must not be null.
     */
    private CornerType cornerType;

    /**
     * Uses the bitmap pool obtained from Glide for the given context.
     *
     * @param context    the application context
     * @param radius     the corner radius in px
     * @param margin     the border width in px
     * @param cornerType the corner to appear rounded
     */
    public RoundedTransformation(final Context context, final int radius, final int margin, final CornerType cornerType) {
        // Fetches Glide's shared bitmap pool for this context and delegates to the pool
        // constructor.
        this(Glide.get(context).getBitmapPool(), radius, margin, cornerType);
    }

    /**
     * @param pool       BitmapPool where we will obtain target bitmap
     * @param radius     the corner radius in px
     * @param margin     the border width in px
     * @param cornerType the corner to appear rounded
     */
    public RoundedTransformation(BitmapPool pool, final int radius, final int margin, final CornerType cornerType) {
        this.bitmapPool = pool;
        this.radius = radius;
        // Corner pieces are this many px across: radius 10 gives rounded squares of 20 by 20.
        this.diameter = this.radius * 2;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public Resource<Bitmap> transform(final Resource<Bitmap> resource, final int outWidth, final int outHeight) {
        /*
        源图片
         */
        final Bitmap source = resource.get();
        // The output keeps the source's size; outWidth and outHeight are not read.
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        /*
        目标图片
         */
        Bitmap bitmap = bitmapPool.get(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
        // The pool yields null when it holds no matching bitmap, and then a new ARGB_8888 bitmap
        // of the same size is made.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
        }

        /*
         * 使用指定的bitmap创建画布
         */
        final Canvas canvas = new Canvas(bitmap);

        /*
         * 创建画笔
         */
        final Paint paint = new Paint();

        /*
         * 抗锯齿
         */
        paint.setAntiAlias(true);
        /*
        定义着色器， 这里表示复制一个相同bitmap
         */
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        /*
         * 在画布上绘制
         */
        drawCorners(canvas, paint, sourceWidth, sourceHeight);

        // The clamped, unshifted shader filled each shape with the source pixels at the same
        // coordinates; the result is wrapped so that releasing it returns the bitmap to
        // bitmapPool.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public String getId() {
        // Example: radius 10, margin 0 and ALL give RoundedTransformation(radius=10, margin=0,
        // diameter=20, cornerType=ALL), so each different setting gets its own cache entry.
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", diameter=" + this.diameter + ", cornerType=" + this.cornerType.name() + ")";
    }

    /**
     * 角方向
     */
    public enum CornerType {
        /**
         * ALL rounds every corner; a single corner name rounds only that corner; TOP, BOTTOM, LEFT
         * and RIGHT round the two corners on that side; OTHER_ rounds every corner but the named
         * one; DIAGONAL_ rounds the named corner and the one opposite it.
         */
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        OTHER_TOP_LEFT,
        OTHER_TOP_RIGHT,
        OTHER_BOTTOM_LEFT,
        OTHER_BOTTOM_RIGHT,
        DIAGONAL_FROM_TOP_LEFT,
        DIAGONAL_FROM_TOP_RIGHT
    }

    private void drawCorners(Canvas canvas, Paint paint, float width, float height) {

        // From here on, width and height are the right and bottom edges, not sizes: a 100 by 80
        // source with margin 5 is drawn within 5,5 to 95,75.
        width = width - margin;
        height = height - margin;

        // Every case draws overlapping pieces that fill the inset rectangle; a corner comes out
        // rounded only where no plain rectangle also covers its arc.
        switch (cornerType) {
            case ALL:
                // Example: a 100 by 80 source, margin 0, radius 10 draws one 0,0 to 100,80 shape
                // with 10 px arcs at all four corners.
                canvas.drawRoundRect(new RectF(margin, margin, width, height), radius, radius, paint);
                break;
            case TOP_LEFT:
                drawTopLeftRoundRect(canvas, paint, width, height);
                break;
            case TOP_RIGHT:
                drawTopRightRoundRect(canvas, paint, width, height);
                break;
            case BOTTOM_LEFT:
                drawBottomLeftRoundRect(canvas, paint, width, height);
                break;
            case BOTTOM_RIGHT:
                drawBottomRightRoundRect(canvas, paint, width, height);
                break;
            case TOP:
                drawTopRoundRect(canvas, paint, width, height);
                break;
            case BOTTOM:
                drawBottomRoundRect(canvas, paint, width, height);
                break;
            case LEFT:
                drawLeftRoundRect(canvas, paint, width, height);
                break;
            case RIGHT:
                drawRightRoundRect(canvas, paint, width, height);
                break;
            case OTHER_TOP_LEFT:
                drawOtherTopLeftRoundRect(canvas, paint, width, height);
                break;
            case OTHER_TOP_RIGHT:
                drawOtherTopRightRoundRect(canvas, paint, width, height);
                break;
            case OTHER_BOTTOM_LEFT:
                drawOtherBottomLeftRoundRect(canvas, paint, width, height);
                break;
            case OTHER_BOTTOM_RIGHT:
                drawOtherBottomRightRoundRect(canvas, paint, width, height);
                break;
            case DIAGONAL_FROM_TOP_LEFT:
                drawDiagonalFromTopLeftRoundRect(canvas, paint, width, height);
                break;
            case DIAGONAL_FROM_TOP_RIGHT:
                drawDiagonalFromTopRightRoundRect(canvas, paint, width, height);
                break;
            default:
                canvas.drawRoundRect(new RectF(margin, margin, width, height), radius, radius, paint);
                break;
        }

    }

    private void drawTopLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // With margin 0, radius 10 and a 100 by 80 area: the 0,0 to 20,20 rounded square supplies
        // the arc, 0,10 to 10,80 fills the strip below it, and 10,0 to 100,80 covers the rest,
        // including the square's other three arcs.
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, margin + diameter), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin + radius, margin + radius, height), paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height), paint);
    }

    private void drawTopRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // Mirror of the top-left case: the rounded square sits on the right edge, and the two
        // rectangles cover all of it but its top-right arc.
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, margin + diameter), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height), paint);
        canvas.drawRect(new RectF(width - radius, margin + radius, width, height), paint);
    }

    private void drawBottomLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // The first rectangle is diameter wide instead of radius, but it still stops radius above
        // the bottom, so only the bottom-left arc shows.
        canvas.drawRoundRect(new RectF(margin, height - diameter, margin + diameter, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, margin + diameter, height - radius), paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height), paint);
    }

    private void drawBottomRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // Rounded square at the bottom-right; the left block and the right strip above it leave
        // only that arc uncovered.
        canvas.drawRoundRect(new RectF(width - diameter, height - diameter, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height), paint);
        canvas.drawRect(new RectF(width - radius, margin, width, height - radius), paint);
    }

    private void drawTopRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // The rounded strip across the top gives both top arcs; the rectangle from radius down
        // covers the strip's lower arcs and the rest.
        canvas.drawRoundRect(new RectF(margin, margin, width, margin + diameter), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin + radius, width, height), paint);
    }

    private void drawBottomRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // The bottom strip's lower arcs remain; the rectangle that ends radius above the bottom
        // squares the top and covers the strip's upper arcs.
        canvas.drawRoundRect(new RectF(margin, height - diameter, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width, height - radius), paint);
    }

    private void drawLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // The left strip gives both left arcs; the rectangle from radius rightward covers its
        // right arcs and the rest.
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height), paint);
    }

    private void drawRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // The right strip gives both right arcs; the rectangle ending radius before the right edge
        // covers its left arcs and the rest.
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height), paint);
    }

    private void drawOtherTopLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // The bottom strip rounds both bottom corners and the right strip both right corners; the
        // rectangle stops radius short of the right and bottom edges, so it squares only the
        // top-left.
        canvas.drawRoundRect(new RectF(margin, height - diameter, width, height), radius, radius, paint);
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height - radius), paint);
    }

    private void drawOtherTopRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // The left and bottom strips round every corner but the top-right, which the rectangle
        // starting radius in from the left covers.
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, height), radius, radius, paint);
        canvas.drawRoundRect(new RectF(margin, height - diameter, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height - radius), paint);
    }

    private void drawOtherBottomLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // The top and right strips round every corner but the bottom-left, which the rectangle
        // ending radius before the right edge squares.
        canvas.drawRoundRect(new RectF(margin, margin, width, margin + diameter), radius, radius, paint);
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin + radius, width - radius, height), paint);
    }

    private void drawOtherBottomRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // The top and left strips round every corner but the bottom-right, which the rectangle
        // from radius in on both axes squares.
        canvas.drawRoundRect(new RectF(margin, margin, width, margin + diameter), radius, radius, paint);
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin + radius, margin + radius, width, height), paint);
    }

    /**
     * Two rounded squares give the top-left and bottom-right arcs. The rectangles, offset by
     * radius, fill the rest, so the other two corners stay square.
     */
    private void drawDiagonalFromTopLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, margin + diameter), radius, radius, paint);
        canvas.drawRoundRect(new RectF(width - diameter, height - diameter, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin + radius, width - radius, height), paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height - radius), paint);
    }

    private void drawDiagonalFromTopRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // The top-left diagonal scheme mirrored: rounded squares at the top-right and bottom-left,
        // with the two rectangles squaring the top-left and bottom-right.
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, margin + diameter), radius, radius, paint);
        canvas.drawRoundRect(new RectF(margin, height - diameter, margin + diameter, height), radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height - radius), paint);
        canvas.drawRect(new RectF(margin + radius, margin + radius, width, height), paint);
    }
}
