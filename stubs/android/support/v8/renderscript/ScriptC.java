/*
 * Stand-in for the RenderScript support library's compiled script, which no registry reached
 * here serves. It runs nothing.
 */
package android.support.v8.renderscript;

public class ScriptC {
    /**
     * Drops renderScript, unlike the library, whose scripts keep their context.
     */
    protected ScriptC(RenderScript renderScript) {
    }
}
