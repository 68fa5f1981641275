/*
 * Robolectric tests for three drawing helpers. RoundedTransformation is run on solid red bitmaps
 * and checked by the alpha of corner pixels. DividerItemDecoration's orientation check is
 * exercised with valid and invalid values. RoundCornerImageView is built from an attribute set and
 * drawn into a bitmap. Native graphics mode makes Robolectric really rasterize, so pixel reads
 * reflect what was drawn.
 */
package com.nortatra.finance.view.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.nortatra.finance.R;
import com.nortatra.finance.support.DividerItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComponentsTest {

    private static Bitmap rounded(Bitmap source, RoundedTransformation.CornerType type) {
        // A BitmapPoolAdapter keeps no bitmaps, so nothing is reused between calls. transform
        // returns a Glide Resource, which get() unwraps.
        BitmapPoolAdapter pool = new BitmapPoolAdapter();
        return new RoundedTransformation(pool, 10, 0, type).transform(BitmapResource.obtain(source, pool), 60, 40).get();
    }

    private static int alpha(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    /** Rounded corners come out transparent, the others square and opaque. */
    @Test
    public void roundedTransformationCutsOnlyTheRoundedCorners() {
        Bitmap source = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);

        // With every corner rounded, the alphas of the four corner pixels must add to 0, so each
        // is fully transparent, while the centre keeps the source colour.
        Bitmap all = rounded(source, RoundedTransformation.CornerType.ALL);
        assertEquals(60, all.getWidth());
        assertEquals(0, alpha(all, 0, 0) + alpha(all, 59, 0) + alpha(all, 0, 39) + alpha(all, 59, 39));
        assertEquals(Color.RED, all.getPixel(30, 20));

        Bitmap topLeft = rounded(source, RoundedTransformation.CornerType.TOP_LEFT);
        assertEquals(0, alpha(topLeft, 0, 0));
        assertEquals(255, alpha(topLeft, 59, 0));
        assertEquals(255, alpha(topLeft, 0, 39));
        assertEquals(255, alpha(topLeft, 59, 39));

        // The result keeps the source's 100×60 size, since pixel (99, 59) is read, even though
        // rounded() asks for 60×40.
        Bitmap wide = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        // DIAGONAL_FROM_TOP_LEFT must cut the top-left and bottom-right corners and leave the
        // other two square.
        Bitmap diagonal = rounded(wide, RoundedTransformation.CornerType.DIAGONAL_FROM_TOP_LEFT);
        assertEquals(0, alpha(diagonal, 0, 0) + alpha(diagonal, 99, 59));
        assertEquals(255, alpha(diagonal, 99, 0));
        assertEquals(255, alpha(diagonal, 0, 59));
        assertEquals(255, alpha(diagonal, 18, 1));   // the straight edges beside the rounded corners
        assertEquals(255, alpha(diagonal, 82, 58));
    }

    /** Only the two list orientations are accepted. */
    @Test
    public void dividerRefusesOtherOrientations() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // HORIZONTAL and VERTICAL construct without error. Passing 2 through setOrientation and -1
        // through the constructor must both throw IllegalArgumentException.
        new DividerItemDecoration(activity, LinearLayoutManager.HORIZONTAL);
        DividerItemDecoration divider = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        try {
            divider.setOrientation(2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            new DividerItemDecoration(activity, -1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /** Each corner flag and the radius are read from their own attribute. */
    @Test
    public void roundCornerImageViewReadsItsAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The px unit keeps the radius at 30 pixels whatever the screen density. The bottom-left
        // flag is the only false one.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundTopLeft, "true")
                .addAttribute(R.attr.roundBottomLeft, "false")
                .addAttribute(R.attr.roundTopRight, "true")
                .addAttribute(R.attr.roundBottomRight, "true")
                .addAttribute(R.attr.cornerRadius, "30px")
                .build();
        RoundCornerImageView view = new RoundCornerImageView(activity, attrs);
        // A solid blue background gives every unclipped pixel full alpha, so any transparency
        // marks where the view clipped a corner.
        view.setBackgroundColor(Color.BLUE);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 80);
        Bitmap drawn = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        int saved = canvas.save(); // as a parent draws its child
        view.draw(canvas);
        canvas.restoreToCount(saved);

        assertEquals(255, alpha(drawn, 1, 78));   // bottom-left: square
        assertEquals(0, alpha(drawn, 1, 1));      // the other three: rounded
        assertEquals(0, alpha(drawn, 98, 1));
        // For a 30 px radius, the bottom-right arc is centred at (70, 50). The point (93, 73) lies
        // 23 px off on each axis, about 32.5 px away, so it is cut. With a 20 px radius the centre
        // would be (80, 60), about 18.4 px away, so the point would fall inside the arc and stay
        // opaque.
        assertEquals(0, alpha(drawn, 93, 73));    // inside a 20 px corner, outside a 30 px one
        assertEquals(255, alpha(drawn, 50, 40));
    }
}
