/*
 * Registers the event accessor classes for GlFocusOperation and FocusUILayer in a global
 * class-to-accessor map when this class is initialized.
 */
package ly.img.android.pesdk.backend.focus.events;

import java.util.HashMap;

import ly.img.android.pesdk.backend.layer.$FocusUILayer_EventAccessor;
import ly.img.android.pesdk.backend.layer.FocusUILayer;
import ly.img.android.pesdk.backend.operator.preview.$GlFocusOperation_EventAccessor;
import ly.img.android.pesdk.backend.operator.preview.GlFocusOperation;

public final class $EventAccessorMap {

  public static final HashMap<Class<?>, Class<?>> classAccessorsMap;

  static {
    // The field points at the map held by ly.img.android.events.$EventAccessorMap, so the puts
    // below add to that shared map; reading it first initializes that class, and a put replaces
    // any earlier entry for the same key.
    classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

    classAccessorsMap.put(GlFocusOperation.class, $GlFocusOperation_EventAccessor.class);
    classAccessorsMap.put(FocusUILayer.class, $FocusUILayer_EventAccessor.class);
  }
}
