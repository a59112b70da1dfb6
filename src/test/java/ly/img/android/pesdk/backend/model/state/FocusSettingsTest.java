/*
 * Checks that a focus given in fractions of the image is turned into pixels of a target rect when
 * a scaled context is generated from it.
 */
package ly.img.android.pesdk.backend.model.state;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

@RunWith(RobolectricTestRunner.class)
public class FocusSettingsTest {
    @Test
    public void theScaledContextGivesTheFocusInPixelsOfTheRect() {
        FocusSettings focusSettings = new StateHandler().getSettingsModel(FocusSettings.class);
        focusSettings.setFocusPosition(0.25f, 0.75f, 30f);
        focusSettings.setFocusRadius(0.1f, 0.4f);
        FocusSettings.ScaleContext context = focusSettings.generateScaledContext(new Rect(100, 50, 1100, 850));
        // The rect spans 100 to 1100 by 50 to 850, so x is 100 + 0.25 × 1000 = 350 and y is 50 +
        // 0.75 × 800 = 650.
        assertEquals(350f, context.getFocusX(), 1e-3f);
        assertEquals(650f, context.getFocusY(), 1e-3f);
        // The angle passes through unscaled, while both radii come out as 800 times their
        // fractions (0.1 → 80, 0.4 → 320), 800 being the rect's height and shorter side.
        assertEquals(30f, context.getFocusAngle(), 1e-3f);
        assertEquals(80f, context.getFocusInnerRadius(), 1e-3f);
        assertEquals(320f, context.getFocusOuterRadius(), 1e-3f);
    }
}
