package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public interface MainThreadRunnable extends Runnable {
    }

    /**
     * Queues the runnable on Android's main thread, from any thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable never runs inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
