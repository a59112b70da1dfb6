package ly.img.android.pesdk.backend.model.state.manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Holds the editor's models and routes their events to the registered objects through the
 * generated event accessors.
 */
public class StateHandler {
    /**
     * The position of a name is its index in initStates. dispatch with an unlisted name gets -1
     * from findId and throws ArrayIndexOutOfBoundsException.
     */
    private static final List<String> EVENT_NAMES = Arrays.asList("FocusSettings_MODE",
            "FocusSettings_INTENSITY", "FocusSettings_POSITION", "FocusSettings_GRADIENT_RADIUS",
            "FocusSettings_STATE_REVERTED");

    // One array for the handler's life: the accessors keep this reference.
    private final boolean[] initStates = new boolean[EVENT_NAMES.size()];
    /**
     * At most one model per class, for this handler's whole life.
     */
    private final HashMap<Class<?>, Object> models = new HashMap<>();
    private final HashMap<Class<?>, EventSetInterface> accessors = new HashMap<>();

    public int findId(String eventName) {
        return EVENT_NAMES.indexOf(eventName);
    }

    /**
     * The handler's one instance of the model class, made on first use; a model whose
     * constructor takes the StateHandler gets this one.
     */
    public synchronized <T> T getStateModel(Class<T> modelClass) {
        Object model = models.get(modelClass);
        if (model == null) {
            try {
                try {
                    // Prefers the constructor that takes the StateHandler and falls back to the
                    // no-argument one. An exception inside either is wrapped below.
                    model = modelClass.getConstructor(StateHandler.class).newInstance(this);
                } catch (NoSuchMethodException e) {
                    model = modelClass.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + modelClass, e);
            }
            models.put(modelClass, model);
        }
        return modelClass.cast(model);
    }

    /**
     * Uses the same map as getStateModel, so a class fetched either way is one instance.
     */
    public <T> T getSettingsModel(Class<T> modelClass) {
        return getStateModel(modelClass);
    }

    /**
     * Registers the object with the event accessor of its class, so that it receives the events
     * that the accessor handles.
     */
    public synchronized void register(Object object) {
        // Keyed by the exact runtime class; a subclass of a registered class is not matched.
        Class<?> accessorClass = ly.img.android.pesdk.backend.focus.events.$EventAccessorMap.classAccessorsMap
                .get(object.getClass());
        // One accessor per accessor class, shared by every object of that class.
        EventSetInterface accessor = accessors.get(accessorClass);
        if (accessor == null) {
            try {
                accessor = (EventSetInterface) accessorClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No event accessor for " + object.getClass(), e);
            }
            // setHandler runs once, before the accessor receives any object.
            accessor.setHandler(this, initStates);
            accessors.put(accessorClass, accessor);
        }
        accessor.add(object);
    }

    /**
     * Raises the event: marks it in initStates, calls $EventCall_<name> on the calling thread
     * and $EventCall_<name>_MainThread on the main thread, each with every accessor that
     * implements it.
     */
    @SuppressWarnings("unchecked")
    public void dispatch(String eventName) {
        List<EventSetInterface> receivers;
        // The mark and the copy happen under the lock; the calls run outside it, so handlers do
        // not block register or other dispatches.
        synchronized (this) {
            // Marked before any call, so an accessor created later still finds the event in
            // initStates.
            initStates[findId(eventName)] = true;
            receivers = new ArrayList<>(accessors.values());
        }
        // Both call types must exist or an IllegalArgumentException is thrown; initStates is
        // already marked by then, but no handler has run.
        Class<?> callType = eventCallType(eventName);
        Class<?> mainThreadCallType = eventCallType(eventName + "_MainThread");
        EventCall call = callInterface(callType);
        EventCall mainThreadCall = callInterface(mainThreadCallType);
        for (EventSetInterface accessor : receivers) {
            // Every accessor must also be an Iterable of its objects, or this cast throws
            // ClassCastException.
            Iterable<Object> objects = (Iterable<Object>) accessor;
            if (callType.isInstance(accessor)) {
                call.call(objects);
            }
            if (mainThreadCallType.isInstance(accessor)) {
                // Always queued, even when dispatch runs on the main thread, so main-thread
                // handlers run only after dispatch returns.
                ThreadUtils.runOnMainThread(() -> mainThreadCall.call(objects));
            }
        }
    }

    private static Class<?> eventCallType(String eventName) {
        try {
            return Class.forName("ly.img.android.events.$EventCall_" + eventName);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unknown event " + eventName, e);
        }
    }

    private static EventCall callInterface(Class<?> callType) {
        try {
            // A static field, so it is read with a null receiver.
            return (EventCall) callType.getField("CALL_INTERFACE").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
