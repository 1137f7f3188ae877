/*
 * Checks that the async handler runs on the given looper and marks the messages it sends as
 * asynchronous, and that the async main dispatcher runs a launched coroutine on the main thread.
 */
package app.handler

import android.os.Looper
import android.os.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HandlerFactoryTest {
    @Test
    fun asyncHandlerOnTheLooperAndItsDispatcher() {
        val handler = HandlerFactory.createHandler(Looper.getMainLooper(), true)
        assertSame(Looper.getMainLooper(), handler.looper)
        val message = Message.obtain(handler)
        handler.sendMessage(message)
        assertTrue(message.isAsynchronous)

        val ran = mutableListOf<String>()
        CoroutineScope(HandlerFactory.asyncMainDispatcher!!).launch { ran.add(Thread.currentThread().name) }
        // Robolectric's paused main looper runs queued work only when idled; without this step ran
        // would stay empty.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Looper.getMainLooper().thread.name), ran)
    }
}
