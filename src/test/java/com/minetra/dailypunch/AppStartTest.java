/*
 * Launches SplashActivity, advances the main Looper 600 ms so its delayed handoff starts
 * MainActivity, and builds MainActivity from that same Intent. A recursive walk collects the
 * window's visible texts, which must include the three tab labels. The window is then drawn into a
 * bitmap, saved as a PNG, and the texts are printed. Native graphics mode is what lets the drawing
 * produce real pixels at the fixed 360x640dp size.
 */
package com.minetra.dailypunch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minetra.dailypunch.ui.activity.SplashActivity;
import com.minetra.dailypunch.ui.activity.target.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does: SplashActivity hands over to MainActivity. Writes a
 * screenshot of the screen reached (target/start.png, or -Dstart.png=FILE) and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStartTest {

    @Test
    public void splashHandsOverToMainWithItsThreePagesBar() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The assertions below need the splash to have started MainActivity and finished within
        // these 600 ms.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View screen = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        visibleTexts(screen, texts);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("打卡", "倒计时", "我的")));

        // The bitmap takes the decor view's laid-out size, which the screen qualifiers fix.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The start.png system property overrides the relative default. The parent directory must
        // exist, or FileOutputStream throws FileNotFoundException.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", screenshot " + png.getAbsolutePath());
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void visibleTexts(View view, List<String> texts) {
        // A hidden view skips its whole subtree. A TextView counts only with non-empty text and
        // some visible area on screen, so empty or fully clipped labels are left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
