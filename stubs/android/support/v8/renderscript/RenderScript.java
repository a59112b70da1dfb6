/*
 * Stand-in for the RenderScript support library's context, which no registry reached here
 * serves. It only lets scripts be created on it; it runs nothing.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    /**
     * Ignores the context, unlike the library, which builds a native context from it.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
