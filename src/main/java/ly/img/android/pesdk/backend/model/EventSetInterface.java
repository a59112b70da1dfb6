package ly.img.android.pesdk.backend.model;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * An event accessor: the StateHandler hands it itself and its initStates once, then adds each
 * object of the accessor's class that is registered.
 */
public interface EventSetInterface {
    /**
     * initStates is shared, so the accessor sees marks from later events too.
     */
    void setHandler(StateHandler handler, boolean[] initStates);

    void add(Object object);
}
