/*
 * Draws a vertical wheel picker of strings in which a drag shifts every row by one pixel offset,
 * and the row nearest the middle band becomes the selection. Touch moves update scrollOffset and
 * the selected index. onDraw turns each row's fractional distance from the middle into its text
 * size, alpha and tint. On release, a Timer task posts ticks to a Handler, which eases the offset
 * onto the nearest whole row. Offsets are counted from the list's middle item, so setData must run
 * before drawing, and rows only get a height once onMeasure has run.
 */
package com.minetra.dailypunch.ui.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
    private ArrayList<String> items = new ArrayList<>();
    private Timer timer;
    private Handler handler;
    private TimerTask scrollTask;
    private Paint paint;

    private float minTextSize = 20;
    private float maxTextSize = 120;

    private int visibleCount = 7;
    private int fontColor = 0xFF000000;
    private int selectedFontColor = 0xFF0000FF;
    private int normalColor = 0xFFFFFFFF;
    private int posColor;
    private int lineColor = 0xFF000000;
    private float easing = 0.5f;
    private float maxSize = 300;
    private int currentIndex;
    private float currentTextSize;
    private int currentColor;
    /**
     * Nearness of the row being drawn to the middle band, 1/(d²+1) for a distance of d rows: 1 at
     * the middle, 0.5 one row away and 0.2 two rows away; it scales both text size and alpha.
     */
    float itemWeight;
    private ArgbEvaluator argbEvaluator;
    private float viewHeight;
    private float itemHeight;
    private float viewWidth;
    /**
     * Vertical shift of all rows in pixels; 0 puts item items.size()/2 in the middle band, and a
     * positive value moves the rows down, bringing a smaller index to the middle.
     */
    private float scrollOffset = 0f;
    private float fractionPosition;
    private int centerIndex;
    private int roundPosition;
    private float lastY = 0f;
    private float firstX = 0f;
    private float animStep;
    private int checkedPosition;
    private boolean hasCheckPosted = false;

    public ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrolled();
    }

    public PickerView(Context context) {
        this(context, null);
    }
    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        minTextSize = DimensionUtils.Companion.dp2px(context, 9.0F);
        maxTextSize = DimensionUtils.Companion.dp2px(context, 18.0F);
        maxSize = DimensionUtils.Companion.dp2px(context, 100.0F);
        selectedFontColor = context.getResources().getColor(R.color.colorAccent);
        normalColor = context.getResources().getColor(R.color.picker_other_parts);
        lineColor = context.getResources().getColor(R.color.picker_line_color);

        currentIndex = items.size() / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        timer = new Timer();
        // A Handler built with no Looper runs on the thread that built the view, so the Timer
        // thread only sends empty messages, and the offset change and invalidate happen on that
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 逐步滚动到最近的整行位置
                if (Math.abs(scrollOffset - (roundPosition - centerIndex) * itemHeight) / itemHeight > 0.001) {
                    // Each tick adds animStep*easing/20 pixels; with easing 0.5 that is
                    // animStep/40, so about 40 ticks 10 ms apart close the gap. Example: a release
                    // at offset -130 with rows 100 high targets -100, giving animStep 30 and steps
                    // of 0.75.
                    scrollOffset += animStep / (20/easing);
                    fractionPosition = scrollOffset / itemHeight + centerIndex;
                    invalidate();
                }
            }
        };
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // One row per visible slot: a 700-pixel view showing 7 rows gives itemHeight 100. Drawing
        // and touch handling both divide by this value.
        itemHeight = viewHeight / visibleCount;
            }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A position from setChecked is applied here, after onMeasure has set itemHeight, and it
        // places that item in the middle band: with 7 items, centerIndex 3 and rows 100 high,
        // position 5 gives an offset of -200.
        if (hasCheckPosted) {
            scrollOffset = -(checkedPosition - centerIndex) * itemHeight;
            currentIndex = checkedPosition;
            hasCheckPosted = false;
        }

        centerIndex = items.size() / 2;
        roundPosition = centerIndex + Math.round(scrollOffset / itemHeight);
        fractionPosition = centerIndex + scrollOffset / itemHeight;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(lineColor);
        paint.setStrokeWidth(3);
        setBackgroundColor(getResources().getColor(R.color.picker_bg_color));
        // Two lines frame the middle band, which is one row tall and centered vertically, and the
        // band is then filled white; both are drawn before the loop so the text lies on top.
        canvas.drawLine(0, viewHeight / 2 - itemHeight / 2, viewWidth, viewHeight / 2 - itemHeight / 2, paint);
        canvas.drawLine(0, viewHeight / 2 + itemHeight / 2, viewWidth, viewHeight / 2 + itemHeight / 2, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(0,viewHeight / 2 - itemHeight / 2,viewWidth, viewHeight / 2 + itemHeight / 2,paint);
        for (int i = 0; i <= items.size() - 1; i++) {
            argbEvaluator= new ArgbEvaluator();
            float colorFraction;
            // Both branches give the same distance d, in rows, between item i and the middle band,
            // because size-1 for odd lists and size for even lists both equal 2*centerIndex; so d
            // = |centerIndex - scrollOffset/itemHeight - i|. Example: with 7 items, offset 0 and i
            // = 5, d is 2.
            if (items.size() % 2 == 0) {
                itemWeight = (float) (1 / (Math.pow(Math.abs(items.size() - i - fractionPosition), 2) + 1));
                colorFraction = 1 - Math.abs(items.size() - i - fractionPosition) * 1.5f;
            } else {
                itemWeight = (float) (1 / (Math.pow(Math.abs(items.size() - 1 - i - fractionPosition), 2) + 1));
                colorFraction = 1 - Math.abs(items.size() - 1 - i - fractionPosition) * 1.5f;
            }
            // Only the selected row is tinted, blending from normalColor toward selectedFontColor
            // as colorFraction = 1 - 1.5d rises; at d = 0 the row takes the full selected color.
            if (i == currentIndex) {
                currentColor = (int) argbEvaluator.evaluate(colorFraction, normalColor, selectedFontColor);
            } else {
                currentColor = normalColor;
            }
            paint.setColor(currentColor);
            currentTextSize = minTextSize + (maxTextSize - minTextSize) * itemWeight;
            paint.setAlpha((int)(255 * itemWeight));
            paint.setTextSize(currentTextSize);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Subtracting the midpoint of the font's top and bottom centers the glyphs on the
            // view's middle; each row is then shifted by its index distance from centerIndex times
            // itemHeight, plus the scroll offset.
            double baseLine = viewHeight / 2
                    - (fontMetricsInt.bottom / 2.0 + fontMetricsInt.top / 2.0);
            canvas.drawText(items.get(i), viewWidth / 2
                    , (float) baseLine + itemHeight * (i - centerIndex) + scrollOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstX = event.getX();
                lastY = event.getY();
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // invalidate only schedules a redraw, so the clamp below still applies before the
                // frame is drawn.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                // The clamp keeps the first and last items reachable and no more. With 7 items the
                // offset stays within ±3 rows, giving indices 0 to 6. With 6 items, centerIndex is
                // 3 and the range runs from -2 to +3 rows, giving indices 5 down to 0.
                float boundary = itemHeight * (items.size() / 2);
                if (items.size()%2 == 1) {
                    if (Math.abs(scrollOffset) > boundary) {
                        if (scrollOffset > 0) {
                            scrollOffset =  boundary;
                        } else {
                            scrollOffset = -boundary;
                        }
                    }
                } else {
                    if (scrollOffset > boundary) {
                        scrollOffset = boundary;
                    }
                    if (scrollOffset < -boundary + itemHeight) {
                        scrollOffset = -boundary + itemHeight;
                    }
                }
                fractionPosition = centerIndex + scrollOffset / itemHeight;
                roundPosition = centerIndex + Math.round(scrollOffset / itemHeight);
                int morePosition = roundPosition - centerIndex;
                // The row in the middle band lies opposite the offset: with centerIndex 3 and an
                // offset of -2.4 rows, the rounded shift is -2 and currentIndex is 5.
                currentIndex = centerIndex - morePosition;
                // The listener is called on every move, not only when the index changes, so
                // setOnPickerScrollListener must be called before the first drag.
                scrollListener.onScrolled();
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                roundPosition = Math.round(scrollOffset / itemHeight) + centerIndex;
                morePosition = roundPosition - centerIndex;
                currentIndex = centerIndex -  morePosition;
                Log.e("current","text:"+items.get(currentIndex)+"\n mCurrentPosition"+currentIndex);
                animStep =  Math.round(scrollOffset / itemHeight) * itemHeight - scrollOffset;
                scrollTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                };
                // Ticks start at once and repeat every 10 ms on the Timer thread until the next
                // touch down, or any other unhandled action, cancels the task.
                timer.schedule(scrollTask, 0, 10);
                break;
            // Any other masked action, such as a cancel or an extra pointer, keeps the selection
            // in step with the offset and stops settling, leaving the rows where they are.
            default:
                roundPosition = Math.round(scrollOffset / itemHeight) + centerIndex;
                morePosition = roundPosition - centerIndex;
                currentIndex = centerIndex - morePosition;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                }
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled Timer takes no new tasks, so settling only runs while the view is attached
        // and a view attached again gets a new one.
        timer.cancel();
        timer = null;
    }

    public void setData(ArrayList<String> items) {
        // The given list itself is kept, and the scroll returns to offset 0, with the middle item
        // in the middle band.
        this.items = items;
        centerIndex = this.items.size() / 2;
        roundPosition = centerIndex;
        fractionPosition = centerIndex;
        scrollOffset = 0;
        invalidate();
    }

    /**
     * This only records the position; onDraw moves the rows to it on the next frame, and until
     * then getCurrentPosition reports it.
     */
    public void setChecked(int position) {
        hasCheckPosted = true;
        checkedPosition = position;
        invalidate();
    }

    public int getCurrentPosition() {
        if (hasCheckPosted) {
            currentIndex = checkedPosition;
        }
        return currentIndex;
    }

    public void setOnPickerScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }
}
