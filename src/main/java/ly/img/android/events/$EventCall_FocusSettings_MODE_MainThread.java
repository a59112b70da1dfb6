/*
 * Declares a per-handler callback and a shared EventCall that applies it to each element of the
 * iterable it is given.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;

public interface $EventCall_FocusSettings_MODE_MainThread<T> {
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Iterable<Object> eventObjects) {
            // The collection is cast to this interface and called once per element, so it must
            // implement this interface as well.
            for (Object e : eventObjects) {
                (($EventCall_FocusSettings_MODE_MainThread) eventObjects).$callEvent_FocusSettings_MODE_MainThread(e);
            }
        }
    };

    void $callEvent_FocusSettings_MODE_MainThread(T eventHandler);
}
