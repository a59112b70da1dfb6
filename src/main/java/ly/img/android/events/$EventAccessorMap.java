package ly.img.android.events;

import java.util.HashMap;

/**
 * The shared map from a registrable class to its event accessor class; each module's
 * $EventAccessorMap puts its entries into it.
 */
public final class $EventAccessorMap {
  /**
   * Lookups are by exact class, so a subclass needs its own entry.
   */
  public static final HashMap<Class<?>, Class<?>> classAccessorsMap = new HashMap<>();
}
