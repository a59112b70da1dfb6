/*
 * Adds no behaviour to its superclass; the constructor only forwards the RenderScript context to
 * it.
 */
package ly.img.android;

import android.support.v8.renderscript.RenderScript;

public class ScriptC_render_blur
        extends ScriptC_render_blur_v5_0_2 {
    public ScriptC_render_blur(RenderScript rs) {
        super(rs);
    }
}
