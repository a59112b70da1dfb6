/*
 * Drives the focus operation through a state handler and a GLES20 shadow that records uniforms and
 * draw calls. The tests check four things: which texture each focus mode returns, which uniform
 * values reach the shader, how many draws a repeated run causes, and which focus events mark the
 * operation dirty. JUnit builds a new test instance for each test, so the handler, settings and
 * operation fields start fresh every time. The recorder's state is static, so setUp resets it.
 */
package ly.img.android.pesdk.backend.operator.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ly.img.android.opengl.textures.GlFrameBufferTexture;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings.MODE;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class GlFocusOperationTest {
    /**
     * The focus settings come from this handler, so setting them fires events that reach the
     * registered operation.
     */
    private final StateHandler stateHandler = new StateHandler();
    private final FocusSettings focusSettings = stateHandler.getSettingsModel(FocusSettings.class);
    private final GlFocusOperation operation = new GlFocusOperation();
    private GlFrameBufferTexture input;

    @Before
    public void setUp() {
        // The recorded values and the draw count are static and would otherwise carry over from an
        // earlier test.
        RecordingGLES20.uniforms.clear();
        RecordingGLES20.draws = 0;
        // A 1000 × 800 image rect gives the texSize uniform and the size of each blurred result
        // checked below.
        stateHandler.getStateModel(EditorShowState.class).setImageRect(new Rect(0, 0, 1000, 800));
        operation.bindStateHandler(stateHandler);
        stateHandler.register(operation);
        operation.setup(500, 400);
        input = new GlFrameBufferTexture(1000, 800);
    }

    @Test
    public void noFocusPassesTheInputAndBlurModesReturnABlurredTextureOfItsSize() {
        // With the default focus mode, the operation returns the very input object without
        // drawing.
        assertSame(input, operation.doOperation(input));
        for (MODE mode : new MODE[]{MODE.RADIAL, MODE.MIRRORED, MODE.LINEAR, MODE.GAUSSIAN}) {
            focusSettings.setFocusMode(mode);
            GlTexture result = operation.doOperation(input);
            assertNotSame(input, result);
            assertEquals(1000, result.getTextureWidth());
            assertEquals(800, result.getTextureHeight());
        }
    }

    @Test
    public void blurUniformsFollowTheFocusInImagePixels() {
        focusSettings.setFocusMode(MODE.RADIAL);
        operation.doOperation(input);
        // 800 / 20 * 0.5 + 1
        assertUniform("blurRadius", 21f);
        assertUniform("texSize", 1000f, 800f);
        // These are the values recorded with the default position and radius, checked after the
        // radial run.
        assertUniform("startPosition", 0.5f, 0.5f);
        assertUniform("size", 0.1f);
        assertUniform("gradientSize", 0.2f);
        assertUniform("delta", -0.5f, 0.5f);

        focusSettings.setFocusPosition(0.5f, 0.5f, 90f);
        focusSettings.setFocusMode(MODE.MIRRORED);
        operation.doOperation(input);
        // At 90° the mirrored mode records start and end points on the vertical through the
        // centre, 1.25 above and below it.
        assertUniform("startPosition", 0.5f, -0.75f);
        assertUniform("endPosition", 0.5f, 1.75f);

        focusSettings.setFocusMode(MODE.LINEAR);
        operation.doOperation(input);
        assertUniform("startPosition", 0.5f, 0.5f);
        // The linear end point instead moves 0.24 along x from the centre at the same angle.
        assertUniform("endPosition", 0.74f, 0.5f);
    }

    @Test
    public void sourceIsCopiedOnceAndAnUnchangedFocusDrawsNothing() {
        focusSettings.setFocusMode(MODE.GAUSSIAN);
        operation.doOperation(input);
        // The first run draws three times. Later steps show the split: an intensity change costs
        // two draws (5 − 3), and a dirty source costs three (8 − 5). So the copy of the source is
        // one draw and the blur is two.
        assertEquals(3, RecordingGLES20.draws);
        operation.doOperation(input);
        assertEquals(3, RecordingGLES20.draws);
        focusSettings.setFocusIntensity(1f);
        operation.doOperation(input);
        assertEquals(5, RecordingGLES20.draws);
        operation.flagAsSourceDirty();
        operation.doOperation(input);
        assertEquals(8, RecordingGLES20.draws);
    }

    @Test
    public void eachFocusEventFlagsTheRegisteredOperationDirty() {
        // The last entry fires the revert event by its name string rather than through a setter.
        Runnable[] events = {
                () -> focusSettings.setFocusMode(MODE.RADIAL),
                () -> focusSettings.setFocusIntensity(0.2f),
                () -> focusSettings.setFocusPosition(0.3f, 0.4f, 10f),
                () -> focusSettings.setFocusRadius(0.2f, 0.4f),
                () -> stateHandler.dispatch("FocusSettings_STATE_REVERTED")};
        for (Runnable event : events) {
            // Clearing the flag first ensures that each event on its own is what sets it again.
            operation.removeDirtyFlag();
            event.run();
            assertTrue(operation.isDirty());
        }
    }

    @Test
    public void anOperationRegisteredAfterAFocusChangeIsDirtyAtOnce() {
        GlFocusOperation late = new GlFocusOperation();
        late.removeDirtyFlag();
        stateHandler.register(late);
        // Registering before any focus change leaves a clean operation clean.
        assertFalse(late.isDirty());

        focusSettings.setFocusIntensity(0.8f);
        GlFocusOperation later = new GlFocusOperation();
        later.removeDirtyFlag();
        stateHandler.register(later);
        // Once a focus value has changed, registering a new operation marks it dirty at once.
        assertTrue(later.isDirty());
    }

    private static void assertUniform(String name, float... expected) {
        // Compares against the last value recorded for the name. A name never set yields null, and
        // the assertion fails.
        assertArrayEquals(name, expected, RecordingGLES20.uniforms.get(name), 1e-4f);
    }
}
