/*
 * Stand-in for the refresh layout library's layout (tkrefreshlayout is not served): wraps one
 * scrolling child; a pull down with the child at its top, or e(), starts a refresh (the header
 * shows, f.a is called) that f() ends; a pull up with the child at its end calls f.b, which g()
 * ends. Method names are the ones its callers use.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final int touchSlop;
    private View header;
    private f listener;
    private float downY;
    private boolean refreshing;
    private boolean loadingMore;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        // The header is only shown or hidden here, whereas the library's header follows the finger
        // as the list is pulled.
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP));
    }

    /**
     * The flag is ignored here; in the library it decides whether the header shows during an
     * overscroll refresh.
     */
    public void setOverScrollRefreshShow(boolean show) {
    }

    public void setOnRefreshListener(f listener) {
        this.listener = listener;
    }

    /** Starts a refresh, as a pull down does. */
    public void e() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
            header.bringToFront();
        }
        if (listener != null) {
            listener.a(this);
        }
    }

    /** Ends a refresh. */
    public void f() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    /** Ends a load-more. */
    public void g() {
        loadingMore = false;
    }

    private void loadMore() {
        if (loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        if (listener != null) {
            listener.b(this);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                return content != null && (dy > touchSlop && !content.canScrollVertically(-1)
                        || dy < -touchSlop && !content.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (dy > touchSlop) {
                e();
            } else if (dy < -touchSlop) {
                loadMore();
            }
        }
        return action != MotionEvent.ACTION_CANCEL;
    }
}
