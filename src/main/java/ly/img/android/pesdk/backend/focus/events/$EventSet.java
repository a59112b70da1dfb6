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

/**
 * Base class for event accessors. State models are fetched lazily from the handler and kept once
 * found.
 */
public abstract class $EventSet extends WeakCallSet<Object> implements EventSetInterface {

  protected int findId(String eventName) {
    // Calling this before setHandler throws a NullPointerException, because handler is still null.
    return handler.findId(eventName);
  }

  private StateHandler handler;

  @Override
  public void setHandler(StateHandler h, boolean[] initStates) {
    // Must run before add or any getter, since both read handler and initStates.
    handler = h;
    // The array is stored as given, not copied, so later changes by the caller are seen here.
    this.initStates = initStates;
  }

  protected boolean[] initStates;

  private EditorShowState EditorShowState = null;

  protected EditorShowState getEditorShowState() {
    // A null result from the handler is not cached, so it is asked again on the next call.
    if (EditorShowState == null) {
      EditorShowState = handler.getStateModel(EditorShowState.class);
    }
    return EditorShowState;
  }

  private ProgressState ProgressState = null;

  protected ProgressState getProgressState() {
    if (ProgressState == null) {
      ProgressState = handler.getStateModel(ProgressState.class);
    }
    return ProgressState;
  }

  private HistoryState HistoryState = null;

  protected HistoryState getHistoryState() {
    if (HistoryState == null) {
      HistoryState = handler.getStateModel(HistoryState.class);
    }
    return HistoryState;
  }

  private EditorLoadSettings EditorLoadSettings = null;

  protected EditorLoadSettings getEditorLoadSettings() {
    if (EditorLoadSettings == null) {
      EditorLoadSettings = handler.getStateModel(EditorLoadSettings.class);
    }
    return EditorLoadSettings;
  }

  private AssetConfig AssetConfig = null;

  protected AssetConfig getAssetConfig() {
    if (AssetConfig == null) {
      AssetConfig = handler.getStateModel(AssetConfig.class);
    }
    return AssetConfig;
  }

  private EditorSaveSettings EditorSaveSettings = null;

  protected EditorSaveSettings getEditorSaveSettings() {
    if (EditorSaveSettings == null) {
      EditorSaveSettings = handler.getStateModel(EditorSaveSettings.class);
    }
    return EditorSaveSettings;
  }

  private LayerListSettings LayerListSettings = null;

  protected LayerListSettings getLayerListSettings() {
    if (LayerListSettings == null) {
      LayerListSettings = handler.getStateModel(LayerListSettings.class);
    }
    return LayerListSettings;
  }

  private TransformSettings TransformSettings = null;

  protected TransformSettings getTransformSettings() {
    if (TransformSettings == null) {
      TransformSettings = handler.getStateModel(TransformSettings.class);
    }
    return TransformSettings;
  }

  private FocusSettings FocusSettings = null;

  protected FocusSettings getFocusSettings() {
    if (FocusSettings == null) {
      FocusSettings = handler.getStateModel(FocusSettings.class);
    }
    return FocusSettings;
  }
}
