/*
 * Lays out a list row as two children side by side: the first fills the row, and the second sits
 * just past its right edge, so scrolling the group left by up to the second child's width reveals
 * it. Sideways drags past the touch slop are taken from the children and follow the finger within
 * 0 to the menu width. On release the row animates fully open or shut with a Scroller. A static
 * reference tracks the open row, so a release on any row closes it first. The row needs at least
 * two children.
 */
package com.minetra.dailypunch.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SwipeMenu extends ViewGroup {
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick();
    }

    private Scroller scroller = new Scroller(getContext());
    private boolean isOpen = false;
    /**
     * Shared by every row: the last row released open, cleared when any row is detached.
     */
    public static SwipeMenu openedMenu;
    private int downRawX;
    private int moveRawX;
    private int deltaX;

    public SwipeMenu(Context context) {
        super(context);
    }

    public SwipeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (openedMenu != null) {
            openedMenu.close();
            openedMenu = null;
        }
    }

    /**
     * Animates the group's scrollX over 100 ms; computeScroll applies each step.
     */
    private void animateScrollTo(int scrollX, int scrollY) {
        int dx = scrollX - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, 100);
        invalidate();
    }

    public void close() {
        animateScrollTo(0, 0);
        isOpen = false;
    }

    /**
     * Expects openedMenu to be set; both callers check it for null first.
     */
    public static void closeOpened() {
        openedMenu.close();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Requests another frame until the Scroller finishes.
            postInvalidate();
        }
    }

    /**
     * Taps stay with the row's own views; a sideways drag past the touch slop comes here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = (int) event.getRawX();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getRawX() - downRawX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored while an open or close animation is running.
        if (!scroller.isFinished()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                deltaX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging the row that is already open only closes it.
                if (openedMenu != null && openedMenu == this && isOpen) {
                    closeOpened();
                    return true;
                }
                moveRawX = (int) event.getRawX();
                deltaX = moveRawX - downRawX;
                // A drag on an open row starts from its open position: with a menu 200 wide and
                // the finger 50 to the right, deltaX is -150 and scrollX is 150.
                if (isOpen) {
                    deltaX -= getChildAt(1).getMeasuredWidth();
                }
                scrollTo(-deltaX, 0);
                // Keeps the scroll between 0 (closed) and the menu width (fully open).
                if (getScrollX() <= 0) {
                    scrollTo(0, 0);
                } else if (getScrollX() >= getChildAt(1).getMeasuredWidth()) {
                    scrollTo(getChildAt(1).getMeasuredWidth(), 0);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (openedMenu != null) {
                    closeOpened();
                }

                // Opens when the drag revealed at least half the menu: 120 pixels of a 200-pixel
                // menu opens it, while 90 closes it. The previously open row has already been
                // closed above, so only this row can end up marked open.
                if (getScrollX() >= getChildAt(1).getMeasuredWidth() / 2) { // 超过一半则打开
                    isOpen = true;
                    openedMenu = this;
                    animateScrollTo(getChildAt(1).getMeasuredWidth(), 0);
                } else {
                    isOpen = false;
                    animateScrollTo(0, 0);
                }
                // A click is reported only when deltaX is still 0, its value after a down, meaning
                // no move changed it.
                if (itemClickListener != null && deltaX == 0) {
                    itemClickListener.onItemClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margin params let onMeasure read the first child's vertical margins.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The row takes the full width offered and the first child's height plus its top and
        // bottom margins; the menu's height is not counted.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        View child = getChildAt(0);
        height = child.getMeasuredHeight() + ((MarginLayoutParams) child.getLayoutParams()).topMargin + ((MarginLayoutParams) child.getLayoutParams()).bottomMargin;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (i == 0) {
                // Only the first two children are placed: the content over the whole row, and the
                // menu from the right edge outward, out of sight until the row is scrolled.
                child.layout(0, 0, r - l, b - t);
            } else if (i == 1) {
                child.layout(r - l, 0, r - l + child.getMeasuredWidth(), b - t);
            }
        }
    }
}
