package ly.img.android.pesdk.backend.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Shows the focus area of the current mode over the image: the inner and outer circle for
 * RADIAL, the band's inner and outer lines on both sides of the centre line for MIRRORED, the
 * centre and outer line for LINEAR, and nothing for NO_FOCUS, GAUSSIAN or zero intensity.
 */
public class FocusUILayer extends View {
    private final FocusSettings focusSettings;
    private final EditorShowState showState;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cached values change only through the two handlers below, so drawing follows the last event
     * received, not the settings themselves.
     */
    private FocusSettings.MODE focusMode;
    private float focusIntensity;

    public FocusUILayer(Context context, StateHandler stateHandler) {
        super(context);
        focusSettings = stateHandler.getSettingsModel(FocusSettings.class);
        showState = stateHandler.getStateModel(EditorShowState.class);
        // Reads the current values once, so a new layer starts from the settings as they stand
        // now.
        focusMode = focusSettings.getFocusMode();
        focusIntensity = focusSettings.getFocusIntensity();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.WHITE);
    }

    public void onFocusModeChanged() {
        focusMode = focusSettings.getFocusMode();
        // invalidate() must run on the UI thread.
        invalidate();
    }

    public void onFocusIntensityChanged() {
        focusIntensity = focusSettings.getFocusIntensity();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An exact compare, so any non-zero intensity still shows the area.
        if (focusIntensity == 0f || focusMode == FocusSettings.MODE.NO_FOCUS || focusMode == FocusSettings.MODE.GAUSSIAN) {
            return;
        }
        // Until the host sets where the image is shown, the image fills the layer.
        Rect imageRect = showState.getImageRect().isEmpty() ? new Rect(0, 0, getWidth(), getHeight()) : showState.getImageRect();
        // With a 1000x800 rect and the default values this gives a centre of (500, 400) and radii
        // of 80 and 240.
        FocusSettings.ScaleContext context = focusSettings.generateScaledContext(imageRect);
        float x = context.getFocusX();
        float y = context.getFocusY();
        float inner = context.getFocusInnerRadius();
        float outer = context.getFocusOuterRadius();
        // width + height is at least the diagonal, so lines from a centre inside the image reach
        // its edges at any angle; the clip trims them. For 1000x800 this is 1800.
        float halfLength = imageRect.width() + imageRect.height();
        // Restored below, so the clip and the rotation do not carry over to later drawing.
        canvas.save();
        canvas.clipRect(imageRect);
        // Lines are drawn horizontally in the rotated frame, so they turn with the focus angle.
        canvas.rotate(context.getFocusAngle(), x, y);
        if (focusMode == FocusSettings.MODE.RADIAL) {
            canvas.drawCircle(x, y, inner, paint);
            canvas.drawCircle(x, y, outer, paint);
        } else if (focusMode == FocusSettings.MODE.MIRRORED) {
            // Lines at both radii on both sides of the centre line.
            for (float offset : new float[]{-outer, -inner, inner, outer}) {
                canvas.drawLine(x - halfLength, y + offset, x + halfLength, y + offset, paint);
            }
        } else if (focusMode == FocusSettings.MODE.LINEAR) {
            // The blur rises from none at the centre line to full at the outer line above it.
            canvas.drawLine(x - halfLength, y, x + halfLength, y, paint);
            // Screen y grows downward, so y - outer lies above the centre line.
            canvas.drawLine(x - halfLength, y - outer, x + halfLength, y - outer, paint);
        }
        canvas.restore();
    }
}
