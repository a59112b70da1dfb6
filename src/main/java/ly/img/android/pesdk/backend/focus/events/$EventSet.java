/*
 * Forms the base for event accessor sets: it holds a StateHandler and an init-flag array given
 * through setHandler, and lazily fetches and caches state models from that handler. Subclasses
 * call findId to turn an event name into an index into initStates, and use the getters to reach
 * settings without repeated lookups. setHandler must run before findId or any getter, since both
 * use the handler field, which starts as null.
 */
package ly.img.android.pesdk.backend.focus.events;

import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.EditorLoadSettings;
import ly.img.android.pesdk.backend.model.state.EditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.WeakCallSet;

public abstract class $EventSet extends WeakCallSet<Object> implements EventSetInterface {

  /**
   * The handler does the name-to-id lookup; subclasses use the result to index initStates, so an
   * id outside that array throws ArrayIndexOutOfBoundsException.
   */
  protected int findId(String eventName) {
    return handler.findId(eventName);
  }

  private StateHandler handler;

  @Override
  public void setHandler(StateHandler h, boolean[] initStates) {
    // Replacing the handler does not clear the cached models below, so getters already used keep
    // returning models from the earlier handler.
    handler = h;
    // The array is stored by reference, so later changes the caller makes to it are visible
    // through initStates.
    this.initStates = initStates;
  }

  /**
   * One flag per event id, read by subclasses when an object is added to decide which events to
   * replay.
   */
  protected boolean[] initStates;

  private EditorShowState editorShowState = null;

  /**
   * Each getter asks the handler only on its first call and then reuses the field; if
   * getStateModel returns null, the field stays null and the next call asks again.
   */
  protected EditorShowState getEditorShowState() {
    if (editorShowState == null) {
      editorShowState = handler.getStateModel(EditorShowState.class);
    }
    return editorShowState;
  }

  private ProgressState progressState = null;

  protected ProgressState getProgressState() {
    if (progressState == null) {
      progressState = handler.getStateModel(ProgressState.class);
    }
    return progressState;
  }

  private HistoryState historyState = null;

  protected HistoryState getHistoryState() {
    if (historyState == null) {
      historyState = handler.getStateModel(HistoryState.class);
    }
    return historyState;
  }

  private EditorLoadSettings editorLoadSettings = null;

  protected EditorLoadSettings getEditorLoadSettings() {
    if (editorLoadSettings == null) {
      editorLoadSettings = handler.getStateModel(EditorLoadSettings.class);
    }
    return editorLoadSettings;
  }

  private AssetConfig assetConfig = null;

  protected AssetConfig getAssetConfig() {
    if (assetConfig == null) {
      assetConfig = handler.getStateModel(AssetConfig.class);
    }
    return assetConfig;
  }

  private EditorSaveSettings editorSaveSettings = null;

  protected EditorSaveSettings getEditorSaveSettings() {
    if (editorSaveSettings == null) {
      editorSaveSettings = handler.getStateModel(EditorSaveSettings.class);
    }
    return editorSaveSettings;
  }

  private LayerListSettings layerListSettings = null;

  protected LayerListSettings getLayerListSettings() {
    if (layerListSettings == null) {
      layerListSettings = handler.getStateModel(LayerListSettings.class);
    }
    return layerListSettings;
  }

  private TransformSettings transformSettings = null;

  protected TransformSettings getTransformSettings() {
    if (transformSettings == null) {
      transformSettings = handler.getStateModel(TransformSettings.class);
    }
    return transformSettings;
  }

  private FocusSettings focusSettings = null;

  /**
   * Focus-specific model, cached in the same way as the models above.
   */
  protected FocusSettings getFocusSettings() {
    if (focusSettings == null) {
      focusSettings = handler.getStateModel(FocusSettings.class);
    }
    return focusSettings;
  }
}
