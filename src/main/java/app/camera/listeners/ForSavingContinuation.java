package app.camera.listeners;

import com.obrinex.draweasy.MainActivity;

import g.g.i.a.e_2;

@e_2(c = "com.obrinex.draweasy.MainActivity", f = "MainActivity.kt", l = 740, m = "forSaving")
public final class ForSavingContinuation extends g.g.i.a.c_2 {

    public final MainActivity activity;

    public ForSavingContinuation(MainActivity activity, g.g.d_2<? super ForSavingContinuation> completion) {
        super((g.g.d_2) completion);
        this.activity = activity;
    }

    public Object spilledValue;
    public Object result;
    public int flags;

    @Override
    public final Object f( Object obj) {
        // The value delivered on resumption is stored first, and then the same object is passed
        // back into copyUntouchedBitmap.
        this.result = obj;
        // sign bit marks a resumed call
        this.flags |= Integer.MIN_VALUE;
        return MainActivity.copyUntouchedBitmap(activity ,this);
    }
}
