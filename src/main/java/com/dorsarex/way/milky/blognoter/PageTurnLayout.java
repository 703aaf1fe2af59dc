package com.dorsarex.way.milky.blognoter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A stack of pages whose top child (the last one) the user turns by dragging it sideways. A drag
 * past a third of the width turns the page; rectsia() then tells how many pages were turned.
 */
public class PageTurnLayout extends FrameLayout {

    /**
     * Static: shared by every instance and reset to 0 whenever one is constructed.
     */
    private static int turned = 0;
    private final int slop;
    private float downX;
    private boolean dragging;

    public PageTurnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Moves shorter than the system touch slop stay with the children, as taps.
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        turned = 0;
    }

    /**
     * 0 until a page has been turned, then the number of turned pages.
     */
    public static int rectsia() {
        return turned;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > slop) {
            dragging = true;
        }
        // Past the slop the drag is taken from the children, and onTouchEvent gets the rest of the
        // gesture.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        View page = getChildAt(getChildCount() - 1);
        // Measured from downX, which onInterceptTouchEvent records on the down event.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                page.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                // A third of the width: on a 1080 px wide layout, a drag over 360 px turns the
                // page.
                if (Math.abs(dx) > getWidth() / 3f) {
                    turn(page, dx < 0 ? PageTurnDirection.LEFT : PageTurnDirection.RIGHT);
                } else {
                    // Shorter drags spring back to where they started.
                    page.animate().translationX(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                page.animate().translationX(0);
                break;
        }
        return true;
    }

    private void turn(View page, PageTurnDirection direction) {
        turned++;
        // The page slides a full width off screen but stays a child, only translated.
        page.animate().translationX(direction == PageTurnDirection.LEFT ? -getWidth() : getWidth());
    }
}
