/*
 * Routes focus setting events to FocusUILayer objects: a mode event calls onFocusModeChanged, an
 * intensity event calls onFocusIntensityChanged, and a revert calls both. When a layer is added,
 * any mode or intensity event already flagged in initStates is replayed to it through
 * ThreadUtils.runOnMainThread, so a late-added layer catches up.
 */
package ly.img.android.pesdk.backend.layer;

import ly.img.android.events.$EventCall_FocusSettings_INTENSITY_MainThread;
import ly.img.android.events.$EventCall_FocusSettings_MODE_MainThread;
import ly.img.android.events.$EventCall_FocusSettings_STATE_REVERTED_MainThread;
import ly.img.android.pesdk.backend.focus.events.$EventSet;
import ly.img.android.pesdk.utils.ThreadUtils;

/*
 * @see FocusUILayer
 */
@Deprecated
public class $FocusUILayer_EventAccessor extends $EventSet implements $EventCall_FocusSettings_MODE_MainThread<FocusUILayer>,
 $EventCall_FocusSettings_STATE_REVERTED_MainThread<FocusUILayer>,
 $EventCall_FocusSettings_INTENSITY_MainThread<FocusUILayer> {

  @Override
  public synchronized void add(Object o) {
    // The cast runs before super.add, so an object that is not a FocusUILayer throws and is never
    // added.
    FocusUILayer object = (FocusUILayer) o;
    super.add(o);
    // Only mode and intensity are replayed, each when its init flag is set; a revert has no replay
    // here.
    if (initStates[findId("FocusSettings_MODE")])
    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
      @Override
      public void run() {
        object.onFocusModeChanged();
      }
    });
    if (initStates[findId("FocusSettings_INTENSITY")])
    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
      @Override
      public void run() {
        object.onFocusIntensityChanged();
      }
    });
  }

  @Override
  public void $callEvent_FocusSettings_MODE_MainThread(FocusUILayer object) {
    object.onFocusModeChanged();
  }
  /**
   * A revert refreshes mode first, then intensity.
   */
  @Override
  public void $callEvent_FocusSettings_STATE_REVERTED_MainThread(FocusUILayer object) {
    object.onFocusModeChanged();
    object.onFocusIntensityChanged();
  }
  @Override
  public void $callEvent_FocusSettings_INTENSITY_MainThread(FocusUILayer object) {
    object.onFocusIntensityChanged();
  }


}
