package ly.img.android;

import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * The render_blur script, created on a RenderScript context.
 */
public class ScriptC_render_blur_v5_0_2 extends ScriptC {
    /**
     * The script is tied to the RenderScript context it is made on.
     */
    public ScriptC_render_blur_v5_0_2(RenderScript rs) {
        super(rs);
    }
}
