/*
 * Stores the focus mode, intensity, centre, angle and radii for one StateHandler, and converts the
 * relative values into pixels of a given rect through ScaleContext. Each setter writes all of its
 * fields before it dispatches its event name. Handlers called on the dispatching thread therefore
 * already read the new values. dispatch looks that name up in StateHandler's event list to mark
 * initStates.
 */
package ly.img.android.pesdk.backend.model.state;

import android.graphics.Rect;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * The focus values. The centre is relative to the image's width and height, the radii to its
 * shorter side, the angle is in degrees. Each setter raises its event through the StateHandler.
 */
public class FocusSettings {
    public enum MODE {
        NO_FOCUS, RADIAL, MIRRORED, LINEAR, GAUSSIAN
    }

    private final StateHandler stateHandler;
    /**
     * NO_FOCUS is the starting mode, so the overlay draws nothing until a mode is set.
     */
    private MODE focusMode = MODE.NO_FOCUS;
    private float focusIntensity = 0.5f;
    private float focusX = 0.5f;
    private float focusY = 0.5f;
    private float focusAngle = 0f;
    private float focusInnerRadius = 0.1f;
    private float focusOuterRadius = 0.3f;

    public FocusSettings(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    public MODE getFocusMode() {
        return focusMode;
    }

    public void setFocusMode(MODE focusMode) {
        this.focusMode = focusMode;
        // The dispatch comes after the assignment, so every receiver reads the mode that was just
        // set.
        stateHandler.dispatch("FocusSettings_MODE");
    }

    public float getFocusIntensity() {
        return focusIntensity;
    }

    public void setFocusIntensity(float focusIntensity) {
        this.focusIntensity = focusIntensity;
        stateHandler.dispatch("FocusSettings_INTENSITY");
    }

    /**
     * Centre and angle share one event, so receivers never see a new centre with an old angle.
     */
    public void setFocusPosition(float focusX, float focusY, float focusAngle) {
        this.focusX = focusX;
        this.focusY = focusY;
        this.focusAngle = focusAngle;
        stateHandler.dispatch("FocusSettings_POSITION");
    }

    public void setFocusRadius(float focusInnerRadius, float focusOuterRadius) {
        this.focusInnerRadius = focusInnerRadius;
        this.focusOuterRadius = focusOuterRadius;
        stateHandler.dispatch("FocusSettings_GRADIENT_RADIUS");
    }

    /**
     * The focus values in pixels of the given rect.
     */
    public ScaleContext generateScaledContext(Rect rect) {
        // For example, with rect (100, 50, 1100, 850) the shorter side is 800. The centre becomes
        // (100 + 0.5 × 1000, 50 + 0.5 × 800) = (600, 450), and radii of 0.1 and 0.3 become 80 and
        // 240.
        float shorterSide = Math.min(rect.width(), rect.height());
        return new ScaleContext(rect.left + focusX * rect.width(), rect.top + focusY * rect.height(),
                focusAngle, focusInnerRadius * shorterSide, focusOuterRadius * shorterSide);
    }

    /**
     * An immutable snapshot: later setter calls do not change a context that was already made.
     */
    public static class ScaleContext {
        private final float focusX;
        private final float focusY;
        private final float focusAngle;
        private final float focusInnerRadius;
        private final float focusOuterRadius;

        /**
         * Package-private, so outside this package a context only comes from
         * generateScaledContext.
         */
        ScaleContext(float focusX, float focusY, float focusAngle, float focusInnerRadius, float focusOuterRadius) {
            this.focusX = focusX;
            this.focusY = focusY;
            this.focusAngle = focusAngle;
            this.focusInnerRadius = focusInnerRadius;
            this.focusOuterRadius = focusOuterRadius;
        }

        public float getFocusX() {
            return focusX;
        }

        public float getFocusY() {
            return focusY;
        }

        public float getFocusAngle() {
            return focusAngle;
        }

        public float getFocusInnerRadius() {
            return focusInnerRadius;
        }

        public float getFocusOuterRadius() {
            return focusOuterRadius;
        }
    }
}
