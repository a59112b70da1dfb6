/*
 * Returns a newly allocated Rect with the given edges on every call.
 */
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;

public class RectRecycler {
    public static Rect obtain(int left, int top, int right, int bottom) {
        return new Rect(left, top, right, bottom);
    }
}
