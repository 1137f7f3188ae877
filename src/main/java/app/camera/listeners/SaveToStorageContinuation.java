/*
 * Holds the suspended state of the main activity's saveToStorage coroutine. When resumed,
 * invokeSuspend records the result and calls saveToStorage again with this object, so that it can
 * continue where it stopped.
 */
package app.camera.listeners;

import com.obrinex.draweasy.MainActivity;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.obrinex.draweasy.MainActivity", f = "MainActivity.kt", l = 1141, m = "saveToStorage")
public final class SaveToStorageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SaveToStorageContinuation(MainActivity activity, kotlin.coroutines.Continuation<? super SaveToStorageContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Only the top bit of labelBits is set, leaving the lower bits unchanged, before
        // saveToStorage is entered again.
        this.labelBits |= Integer.MIN_VALUE;
        return MainActivity.saveToStorage(activity, this);
    }

    public final MainActivity activity;
    public Object result;
    public int labelBits;
    public Object savedLocal;
    public Object savedTemp;
}
