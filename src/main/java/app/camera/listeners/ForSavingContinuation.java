/*
 * Holds the suspended state of MainActivity.copyUntouchedBitmap: when resumed, invokeSuspend
 * stores the incoming result, sets the sign bit of flags, and calls that method again with this
 * object. The method can then tell a resumed call from a fresh one by reading flags and result.
 */
package app.camera.listeners;

import com.obrinex.draweasy.MainActivity;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.obrinex.draweasy.MainActivity", f = "MainActivity.kt", l = 740, m = "forSaving")
public final class ForSavingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final MainActivity activity;

    public ForSavingContinuation(MainActivity activity, kotlin.coroutines.Continuation<? super ForSavingContinuation> completion) {
        super((kotlin.coroutines.Continuation) completion);
        this.activity = activity;
    }

    public Object spilledValue;
    public Object result;
    public int flags;

    @Override
    public final Object invokeSuspend( Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.flags |= Integer.MIN_VALUE;
        return MainActivity.copyUntouchedBitmap(activity ,this);
    }
}
