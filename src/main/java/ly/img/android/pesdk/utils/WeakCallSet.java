package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A set that holds its objects weakly, so a registered object that is no longer used elsewhere
 * drops out. Iteration runs over a copy, so objects may be added meanwhile.
 */
public class WeakCallSet<T> implements Iterable<T> {
    /**
     * Keys are compared with equals, so equal objects count once.
     */
    private final Set<T> objects = Collections.newSetFromMap(new WeakHashMap<>());

    public synchronized void add(T object) {
        objects.add(object);
    }

    @Override
    public synchronized Iterator<T> iterator() {
        // The copy holds strong references, so no object drops out while a loop is running.
        return new ArrayList<>(objects).iterator();
    }
}
