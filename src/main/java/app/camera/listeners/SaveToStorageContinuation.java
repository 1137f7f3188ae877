package app.camera.listeners;

import com.obrinex.draweasy.MainActivity;

import g.g.i.a.e_2;

/**
 * Holds the resume result and saved locals for MainActivity.saveToStorage between suspensions.
 */
@e_2(c = "com.obrinex.draweasy.MainActivity", f = "MainActivity.kt", l = 1141, m = "saveToStorage")
public final class SaveToStorageContinuation extends g.g.i.a.c_2 {
    public SaveToStorageContinuation(MainActivity activity, g.g.d_2<? super SaveToStorageContinuation> continuation) {
        super((g.g.d_2) continuation);
        this.activity = activity;
    }

    @Override
    public final Object f(final Object result) {
        this.result = result;
        // Sets the sign bit of labelBits before re-entering saveToStorage with this continuation
        // and the stored result.
        this.labelBits |= Integer.MIN_VALUE;
        return MainActivity.saveToStorage(activity, this);
    }

    public final MainActivity activity;
    public Object result;
    public int labelBits;
    public Object savedLocal;
    public Object savedTemp;
}
