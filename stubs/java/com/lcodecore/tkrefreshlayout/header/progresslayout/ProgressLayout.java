/*
 * Stand-in for the refresh layout library's header (tkrefreshlayout is not served): a spinning
 * progress circle in the colour given.
 */
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;

public class ProgressLayout extends ProgressBar {

    public ProgressLayout(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setColorSchemeResources(int... colorResIds) {
        // Only the first colour is used, whereas the library cycles through all of them.
        if (colorResIds.length > 0) {
            getIndeterminateDrawable().setColorFilter(getResources().getColor(colorResIds[0]), PorterDuff.Mode.SRC_IN);
        }
    }
}
