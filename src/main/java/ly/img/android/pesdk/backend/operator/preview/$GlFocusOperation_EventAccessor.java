/*
 * Forwards focus-setting events to a GlFocusOperation so that a change to intensity, position,
 * mode or gradient radius, or a reverted state, marks the operation dirty and its blur is redrawn.
 * When an operation is registered, it is flagged at once if any of four of those events is already
 * marked in the inherited init states. This way it does not have to wait for the next change.
 */
package ly.img.android.pesdk.backend.operator.preview;

import ly.img.android.events.$EventCall_FocusSettings_GRADIENT_RADIUS;
import ly.img.android.events.$EventCall_FocusSettings_INTENSITY;
import ly.img.android.events.$EventCall_FocusSettings_MODE;
import ly.img.android.events.$EventCall_FocusSettings_POSITION;
import ly.img.android.events.$EventCall_FocusSettings_STATE_REVERTED;
import ly.img.android.pesdk.backend.focus.events.$EventSet;

/**
 * Class for EventAccess.
 */
@Deprecated
public class $GlFocusOperation_EventAccessor extends $EventSet
        implements
        $EventCall_FocusSettings_INTENSITY<GlFocusOperation>,
        $EventCall_FocusSettings_POSITION<GlFocusOperation>,
        $EventCall_FocusSettings_MODE<GlFocusOperation>,
        $EventCall_FocusSettings_STATE_REVERTED<GlFocusOperation>,
        $EventCall_FocusSettings_GRADIENT_RADIUS<GlFocusOperation> {

    synchronized public void add(Object rawObject) {
        GlFocusOperation object = (GlFocusOperation) rawObject;
        super.add(object);

        // Only four events are checked here; the reverted-state event is not among them, so it
        // dirties the operation only when its own callback fires.
        if (initStates[findId("FocusSettings_GRADIENT_RADIUS")]
                || initStates[findId("FocusSettings_INTENSITY")]
                || initStates[findId("FocusSettings_POSITION")]
                || initStates[findId("FocusSettings_MODE")]) {
            object.flagAsDirty();
        }

    }

    public void $callEvent_FocusSettings_INTENSITY(GlFocusOperation object) {
        object.flagAsDirty();
    }

    public void $callEvent_FocusSettings_POSITION(GlFocusOperation object) {
        object.flagAsDirty();
    }

    public void $callEvent_FocusSettings_MODE(GlFocusOperation object) {
        object.flagAsDirty();
    }

    public void $callEvent_FocusSettings_STATE_REVERTED(GlFocusOperation object) {
        object.flagAsDirty();
    }

    public void $callEvent_FocusSettings_GRADIENT_RADIUS(GlFocusOperation object) {
        object.flagAsDirty();
    }
}
