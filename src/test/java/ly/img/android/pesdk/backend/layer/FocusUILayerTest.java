/*
 * Checks which guide lines a registered FocusUILayer draws in each mode. It renders the layer into
 * a fresh 1000x800 bitmap and turns six probe pixels into a string of 1s and 0s. A mode change
 * reaches the layer only when the main looper runs, so the drawing stays unchanged until the test
 * idles it.
 */
package ly.img.android.pesdk.backend.layer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings.MODE;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FocusUILayerTest {
    // Points on the centre line, at the inner and outer radius above and below it, and on the
    // outer circle; the image is 1000x800 with its focus at (500, 400).
    private static final int[][] PROBES = {{100, 400}, {100, 320}, {100, 160}, {100, 480}, {100, 640}, {670, 570}};

    /**
     * JUnit creates a new instance for each test method, so the handler, settings and layer never
     * carry state from one test into the next.
     */
    private final StateHandler stateHandler = new StateHandler();
    private final FocusSettings focusSettings = stateHandler.getSettingsModel(FocusSettings.class);
    private final FocusUILayer layer = new FocusUILayer(RuntimeEnvironment.getApplication(), stateHandler);

    @Test
    public void aRegisteredLayerDrawsTheFocusAreaOfEachMode() {
        stateHandler.getStateModel(EditorShowState.class).setImageRect(new Rect(0, 0, 1000, 800));
        stateHandler.register(layer);
        assertEquals("000000", drawnProbes());
        focusSettings.setFocusMode(MODE.RADIAL);
        assertEquals("000000", drawnProbes());
        // Runs the queued main-thread event calls, through which the layer picks up the mode.
        shadowOf(Looper.getMainLooper()).idle();
        // RADIAL hits only (670, 570), about 240.4 pixels from (500, 400), within the 3-pixel
        // stroke of the outer circle.
        assertEquals("000001", drawnProbes());
        // The MIRRORED offsets of -240, -80, 80 and 240 around y 400 give y 160, 320, 480 and 640.
        assertEquals("011110", drawnProbesAfter(MODE.MIRRORED));
        // LINEAR draws the centre line at 400 and the outer line above it at 400 - 240 = 160.
        assertEquals("101000", drawnProbesAfter(MODE.LINEAR));
        assertEquals("000000", drawnProbesAfter(MODE.GAUSSIAN));

        focusSettings.setFocusMode(MODE.LINEAR);
        focusSettings.setFocusIntensity(0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("000000", drawnProbes());
    }

    @Test
    public void aLayerRegisteredAfterAModeChangeCatchesUpOnTheMainThread() {
        focusSettings.setFocusMode(MODE.RADIAL);
        stateHandler.register(layer);
        assertEquals("000000", drawnProbes());
        // The mode was set before registration, so the layer catches up only through the
        // main-thread call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("000001", drawnProbes());
    }

    private String drawnProbesAfter(MODE mode) {
        focusSettings.setFocusMode(mode);
        shadowOf(Looper.getMainLooper()).idle();
        return drawnProbes();
    }

    private String drawnProbes() {
        // A new bitmap starts with every pixel 0, so any pixel that is not 0 was drawn by the
        // layer.
        Bitmap bitmap = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        // The layout gives the view its 1000x800 size. The second test sets no image rect, so the
        // layer falls back to that size and the probes still match.
        layer.layout(0, 0, 1000, 800);
        layer.draw(new Canvas(bitmap));
        StringBuilder drawn = new StringBuilder();
        for (int[] probe : PROBES) {
            drawn.append(bitmap.getPixel(probe[0], probe[1]) != 0 ? '1' : '0');
        }
        return drawn.toString();
    }
}
