/*
 * Runs the focus pipeline inside a Robolectric test. It fills the StateHandler's models, registers
 * a focus operation and the focus overlay, then runs the operation on one preview texture in every
 * focus mode and reports whether that same texture came back. The settings are changed before
 * anything is registered, so those events only mark the handler's initStates array, which each
 * event accessor receives when registration first creates it.
 */
package ly.img.android.example;

import android.content.Context;
import android.graphics.Rect;
import android.support.v8.renderscript.RenderScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ly.img.android.ScriptC_render_blur;
import ly.img.android.opengl.textures.GlFrameBufferTexture;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.layer.FocusUILayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.operator.preview.GlFocusOperation;

/**
 * Does a host editor's part, with Robolectric as the Android host: sets the focus up, blurs a
 * 1000x800 preview texture in each focus mode and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusExample {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        StateHandler stateHandler = new StateHandler();
        // setImageRect copies the rect. With the settings below, the centre is at (500, 400) and
        // the radii are 0.1 × 800 = 80 and 0.3 × 800 = 240 pixels.
        stateHandler.getStateModel(EditorShowState.class).setImageRect(new Rect(0, 0, 1000, 800));
        FocusSettings focusSettings = stateHandler.getSettingsModel(FocusSettings.class);
        focusSettings.setFocusIntensity(0.5f);
        focusSettings.setFocusPosition(0.5f, 0.5f, 30f);
        focusSettings.setFocusRadius(0.1f, 0.3f);

        GlFocusOperation operation = new GlFocusOperation();
        operation.bindStateHandler(stateHandler);
        stateHandler.register(operation);
        stateHandler.register(new FocusUILayer(context, stateHandler));
        // Stores the stage size and runs glSetup, so it has to come before the first doOperation.
        operation.setup(1000, 800);

        GlFrameBufferTexture preview = new GlFrameBufferTexture(1000, 800);
        for (FocusSettings.MODE mode : FocusSettings.MODE.values()) {
            focusSettings.setFocusMode(mode);
            GlTexture result = operation.doOperation(preview);
            // This is a reference comparison: it is true only when the operation returned the
            // input object itself.
            System.out.println(mode + ": " + (result == preview ? "the input texture " : "blurred texture ")
                    + result.getTextureId() + ", " + result.getTextureWidth() + "x" + result.getTextureHeight());
        }
        System.out.println("Blur script: " + new ScriptC_render_blur(RenderScript.create(context)).getClass().getSimpleName());
    }
}
