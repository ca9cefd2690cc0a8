/*
 * Builds an explicit Intent for the given class, adds the pairs as extras in order and starts it
 * from the given context.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

/**
 * 启动一个页面，每个 Pair 是放进 Intent 的一个 extra（键，值）
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Context context, Class<?> cls, Pair<String, ?>... extras) {
        Intent intent = new Intent(context, cls);
        for (Pair<String, ?> extra : extras) {
            // Every value is cast to Serializable, so a value that is not Serializable throws
            // ClassCastException. A repeated key keeps the later value.
            intent.putExtra(extra.getFirst(), (Serializable) extra.getSecond());
        }
        context.startActivity(intent);
    }
}
