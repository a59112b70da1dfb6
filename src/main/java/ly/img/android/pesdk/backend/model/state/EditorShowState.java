package ly.img.android.pesdk.backend.model.state;

import android.graphics.Rect;

/**
 * Where the host shows the image, in view pixels.
 */
public class EditorShowState {
    private final Rect imageRect = new Rect();

    public Rect getImageRect() {
        // Returns the held rect itself; it is empty until setImageRect copies one in.
        return imageRect;
    }

    public void setImageRect(Rect rect) {
        imageRect.set(rect);
    }
}
