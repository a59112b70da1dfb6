/*
 * Renders the focus blur for the preview as a GL operation: the input texture is copied into an
 * offscreen buffer, then blurred in two passes through two more buffers, and the last buffer is
 * returned. The blur kind and its geometry come from FocusSettings, read through bindStateHandler
 * together with the editor's image rectangle. Two dirty flags steer the work: the source flag
 * triggers the copy, and the general flag triggers the blur, which the event accessor requests by
 * calling flagAsDirty when a focus setting changes. glSetup must run before doOperation, since it
 * creates the shape, the programs and the buffers that doOperation draws with.
 */
package ly.img.android.pesdk.backend.operator.preview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ly.img.android.opengl.canvas.GlShape;
import ly.img.android.opengl.programs.GlProgramShapeDraw;
import ly.img.android.opengl.textures.GlFrameBufferTexture;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.model.chunk.RectRecycler;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.opengl.programs.GlProgramGaussianBlur;
import ly.img.android.pesdk.backend.opengl.programs.GlProgramLinearBlur;
import ly.img.android.pesdk.backend.opengl.programs.GlProgramMirroredBlur;
import ly.img.android.pesdk.backend.opengl.programs.GlProgramRadialBlur;

public class GlFocusOperation extends GlOperation {
    private FocusSettings focusSettings;
    private EditorShowState showState;
    private GlShape shape;

    private GlProgramShapeDraw copyProgram;
    private GlProgramRadialBlur radialBlurProgram;
    private GlProgramLinearBlur linearBlurProgram;
    private GlProgramMirroredBlur mirroredBlurProgram;
    private GlProgramGaussianBlur gaussianBlurProgram;

    private GlFrameBufferTexture frameBufferTextureStep1;
    private GlFrameBufferTexture frameBufferTextureStep2;
    private GlFrameBufferTexture frameBufferTextureStep3;
    /**
     * Divides the shorter image side to give the largest blur range; for a 1000x800 image the
     * range is 800 / 20 = 40, which the focus intensity then scales.
     */
    public static final float MAX_BLUR_RADIUS_DIVIDER = 20f;
    /**
     * Shared by the mirrored and linear blurs; setRotate replaces its whole content on each use,
     * so no rotation carries over between calls.
     */
    private Matrix matrix = new Matrix();

    protected void glSetup() {
        shape = new GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, true);
        copyProgram = new GlProgramShapeDraw();
        mirroredBlurProgram = new GlProgramMirroredBlur();
        radialBlurProgram = new GlProgramRadialBlur();
        gaussianBlurProgram = new GlProgramGaussianBlur();
        linearBlurProgram = new GlProgramLinearBlur();
        // All three buffers start at the stage size and are resized to the incoming texture in
        // doOperation before they are drawn into.
        frameBufferTextureStep1 = new GlFrameBufferTexture(stageWidth, stageHeight);
        frameBufferTextureStep2 = new GlFrameBufferTexture(stageWidth, stageHeight);
        frameBufferTextureStep3 = new GlFrameBufferTexture(stageWidth, stageHeight);

        // Edge clamping makes samples taken beyond the borders repeat the edge pixel instead of
        // wrapping to the opposite side.
        frameBufferTextureStep1.setBehave(GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        frameBufferTextureStep2.setBehave(GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        frameBufferTextureStep3.setBehave(GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
    }

    @Nullable
    public GlTexture doOperation(GlTexture texture) {
        // With no focus mode the input passes through untouched, and none of the buffers is read
        // or written.
        if (focusSettings.getFocusMode() == FocusSettings.MODE.NO_FOCUS)
            return texture;

        // The copy into step 1 runs only when the source changed; a settings change alone reuses
        // the stored copy and reruns only the blur.
        if (isSourceDirty()) {
            removeSourceDirtyFlag();
            frameBufferTextureStep1.changeSize(texture);
            frameBufferTextureStep1.startRecord();
            shape.enable(copyProgram);
            copyProgram.setUniformImage(texture);
            // Four vertices drawn as a triangle strip cover the whole viewport with the shape
            // built in glSetup.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            shape.disable();
            frameBufferTextureStep1.stopRecord();
        }

        // When nothing is dirty, the blur from an earlier call is still in step 3 and is returned
        // as it is.
        if (isDirty()) {
            frameBufferTextureStep2.changeSize(texture);
            frameBufferTextureStep3.changeSize(texture);

            Rect imageRect = showState.getImageRect();
            // Focus geometry is scaled against a rectangle at 0,0 with the image's width and
            // height, not against the image's on-screen offset.
            FocusSettings.ScaleContext scaleContext = focusSettings.generateScaledContext(RectRecycler.obtain(0, 0,
                    imageRect.width(), imageRect.height()));

            // The blur radius passed on is maxBlurRange * intensity + 1; with a range of 40 and an
            // intensity of 0.5 that gives 21, and an intensity of 0 still gives 1.
            float maxBlurRange = Math.min(imageRect.width(), imageRect.height()) / MAX_BLUR_RADIUS_DIVIDER;
            // Radial and mirrored blurs get the inner radius plus the width of the gradient band,
            // outer minus inner; for example, an inner radius of 100 and an outer radius of 250
            // give a band of 150.
            if (focusSettings.getFocusMode() == FocusSettings.MODE.RADIAL) {
                blurRadial(
                        frameBufferTextureStep1, imageRect,
                        maxBlurRange * focusSettings.getFocusIntensity() + 1.f,
                        scaleContext.getFocusX(), scaleContext.getFocusY(),
                        scaleContext.getFocusInnerRadius(),
                        scaleContext.getFocusOuterRadius() - scaleContext.getFocusInnerRadius()
                );
            } else if (focusSettings.getFocusMode() == FocusSettings.MODE.MIRRORED) {
                blurMirrored(frameBufferTextureStep1, imageRect,
                        maxBlurRange * focusSettings.getFocusIntensity() + 1.f,
                        scaleContext.getFocusX(), scaleContext.getFocusY(), scaleContext.getFocusAngle(),
                        scaleContext.getFocusInnerRadius(),
                        scaleContext.getFocusOuterRadius() - scaleContext.getFocusInnerRadius());
            } else if (focusSettings.getFocusMode() == FocusSettings.MODE.LINEAR) {
                // The linear blur gets 0 as its inner radius and the full outer radius as the
                // distance from the centre to the end of its gradient.
                blurLinear(frameBufferTextureStep1, imageRect,
                        maxBlurRange * focusSettings.getFocusIntensity() + 1.f,
                        scaleContext.getFocusX(), scaleContext.getFocusY(), scaleContext.getFocusAngle(),
                        0, scaleContext.getFocusOuterRadius());
            } else if (focusSettings.getFocusMode() == FocusSettings.MODE.GAUSSIAN) {
                blurGaussian(frameBufferTextureStep1, imageRect,
                        maxBlurRange * focusSettings.getFocusIntensity() + 1.f,
                        scaleContext.getFocusX(), scaleContext.getFocusY(), scaleContext.getFocusAngle(),
                        scaleContext.getFocusInnerRadius(),
                        scaleContext.getFocusOuterRadius() - scaleContext.getFocusInnerRadius());
            }
            // Cleared after the blur, so that the next call without new events returns the stored
            // step 3 unchanged.
            removeDirtyFlag();
        }

        // Step 3 holds the output of the second blur pass.
        return frameBufferTextureStep3;
    }

    /**
     * Must be called before doOperation, which dereferences both fields.
     */
    public void bindStateHandler(StateHandler stateHandler) {
        showState = stateHandler.getStateModel(EditorShowState.class);
        focusSettings = stateHandler.getSettingsModel(FocusSettings.class);
    }

    /**
     * Marked callable from any thread; the event accessor's callbacks call it to request a new
     * blur on the next doOperation.
     */
    @Override
    @AnyThread
    public void flagAsDirty() {
        super.flagAsDirty();
    }

    /**
     * Draws a radial blur of texture into step 3 by way of step 2. Positions are divided by the
     * texture's width and height, and sizes by its shorter side, so a centre of 500,400 on a
     * 1000x800 texture becomes 0.5,0.5 and an inner radius of 200 becomes 0.25.
     */
    @WorkerThread
    protected void blurRadial(GlTexture texture, Rect imageRect, float intensity, float centerX, float centerY, float innerRadius, float outerRadius) {
        shape.enable(radialBlurProgram);

        float textureWidth = texture.getTextureWidth();
        float textureHeight = texture.getTextureHeight();
        float minWidthHeight = Math.min(textureWidth, textureHeight);

        radialBlurProgram.setUniformSize(innerRadius / minWidthHeight);
        radialBlurProgram.setUniformStartPosition(centerX / textureWidth, centerY / textureHeight);

        radialBlurProgram.setUniformBlurRadius(intensity);

        radialBlurProgram.setUniformGradientSize(outerRadius / minWidthHeight);
        radialBlurProgram.setUniformTexSize(imageRect.width(), imageRect.height());

        // The first pass samples with delta (0.5, 0.5) into step 2; the second samples step 2 with
        // (-0.5, 0.5) into step 3, so it works on the first pass's output with the x offset
        // mirrored.
        float delta = 0.5f;

        frameBufferTextureStep2.startRecord();
        radialBlurProgram.setUniformDelta(delta, delta);
        radialBlurProgram.setUniformImage(texture);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        frameBufferTextureStep2.stopRecord();

        frameBufferTextureStep3.startRecord();
        radialBlurProgram.setUniformDelta(-delta, delta);
        radialBlurProgram.setUniformImage(frameBufferTextureStep2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        frameBufferTextureStep3.stopRecord();

        // Disabled only after both passes, since both draw with the same program and shape.
        shape.disable();

    }

    /**
     * Uses the same two-pass drawing as blurRadial, but the focus band is described by a line
     * through the centre instead of a point.
     */
    @WorkerThread
    protected void blurMirrored(GlTexture texture, Rect imageRect, float intensity, float centerX, float centerY, float rotateDegree, float innerRadius, float outerRadius) {
        shape.enable(mirroredBlurProgram);

        // Two points 1000 units left and right of the centre are turned about it by rotateDegree;
        // at 90 degrees they become centreX, centreY - 1000 and centreX, centreY + 1000, so the
        // line runs vertically.
        float[] points = new float[]{
                centerX - 1000.f, centerY,
                centerX + 1000.f, centerY,
        };
        matrix.setRotate(rotateDegree, centerX, centerY);
        matrix.mapPoints(points);

        float textureWidth = texture.getTextureWidth();
        float textureHeight = texture.getTextureHeight();
        float minWidthHeight = Math.min(textureWidth, textureHeight);
        mirroredBlurProgram.setUniformStartPosition(points[0] / textureWidth, points[1] / textureHeight);
        mirroredBlurProgram.setUniformEndPosition(points[2] / textureWidth, points[3] / textureHeight);
        mirroredBlurProgram.setUniformBlurRadius(intensity);
        mirroredBlurProgram.setUniformSize(innerRadius / minWidthHeight);
        mirroredBlurProgram.setUniformGradientSize(outerRadius / minWidthHeight);
        mirroredBlurProgram.setUniformTexSize(imageRect.width(), imageRect.height());

        frameBufferTextureStep2.startRecord();
        float delta = 0.5f;
        mirroredBlurProgram.setUniformDelta(delta, delta);
        mirroredBlurProgram.setUniformImage(texture);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        frameBufferTextureStep2.stopRecord();

        frameBufferTextureStep3.startRecord();
        mirroredBlurProgram.setUniformDelta(-delta, delta);
        mirroredBlurProgram.setUniformImage(frameBufferTextureStep2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        frameBufferTextureStep3.stopRecord();

        shape.disable();
    }

    /**
     * Uses the same two-pass drawing, with the gradient running from the centre to a point
     * outerRadius away from it.
     */
    @WorkerThread
    protected void blurLinear(GlTexture texture, Rect imageRect, float intensity, float centerX, float centerY, float rotateDegree, float innerRadius, float outerRadius) {
        shape.enable(linearBlurProgram);

        // The end point starts straight above the centre (smaller y) and is turned by
        // rotateDegree; with outerRadius 150 and 90 degrees it lands at centreX + 150, centreY.
        float[] points = new float[]{
                centerX, centerY,
                centerX, centerY - outerRadius
        };
        matrix.setRotate(rotateDegree, centerX, centerY);

        matrix.mapPoints(points);

        float textureWidth = texture.getTextureWidth();
        float textureHeight = texture.getTextureHeight();

        // Only positions are normalized here; unlike the radial and mirrored blurs, no size or
        // gradient-size uniforms are set.
        linearBlurProgram.setUniformStartPosition(points[0] / textureWidth, points[1] / textureHeight);
        linearBlurProgram.setUniformEndPosition(points[2] / textureWidth, points[3] / textureHeight);
        linearBlurProgram.setUniformBlurRadius(intensity);

        linearBlurProgram.setUniformTexSize(imageRect.width(), imageRect.height());

        frameBufferTextureStep2.startRecord();
        float delta = 0.5f;
        linearBlurProgram.setUniformDelta(delta, delta);
        linearBlurProgram.setUniformImage(texture);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        frameBufferTextureStep2.stopRecord();

        frameBufferTextureStep3.startRecord();
        linearBlurProgram.setUniformDelta(-delta, delta);
        linearBlurProgram.setUniformImage(frameBufferTextureStep2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        frameBufferTextureStep3.stopRecord();

        shape.disable();
    }

    /**
     * Blurs the whole texture evenly through the same two passes; only the blur radius and the
     * image size reach the program.
     */
    @WorkerThread
    protected void blurGaussian(GlTexture texture, Rect imageRect, float intensity, float centerX, float centerY, float rotateDegree, float innerRadius, float outerRadius) {
        shape.enable(gaussianBlurProgram);

        gaussianBlurProgram.setUniformBlurRadius(intensity);
        gaussianBlurProgram.setUniformTexSize(imageRect.width(), imageRect.height());

        frameBufferTextureStep2.startRecord();
        float delta = 0.5f;
        gaussianBlurProgram.setUniformDelta(delta, delta);
        gaussianBlurProgram.setUniformImage(texture);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        frameBufferTextureStep2.stopRecord();

        frameBufferTextureStep3.startRecord();
        gaussianBlurProgram.setUniformDelta(-delta, delta);
        gaussianBlurProgram.setUniformImage(frameBufferTextureStep2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        frameBufferTextureStep3.stopRecord();

        shape.disable();
    }
}
