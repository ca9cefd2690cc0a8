/*
 * Reports whether a tap comes within 500 ms of the previous call, using one static timestamp
 * shared by every caller.
 */
package helper;

/**
 * 防止短时间内重复点击
 */
public class ClickGuard {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 距上一次调用不足 MIN_CLICK_INTERVAL 毫秒时返回 true
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The timestamp is updated even on a fast click, so taps 300 ms apart keep returning true.
        // The first call compares against 0 and returns false.
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
