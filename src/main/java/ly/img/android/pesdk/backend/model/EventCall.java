package ly.img.android.pesdk.backend.model;

/**
 * Calls one event's handler method for each object of the event set it is given.
 */
public interface EventCall {
    /**
     * eventObjects is the accessor itself, iterated over its registered objects.
     */
    void call(Iterable<Object> eventObjects);
}
