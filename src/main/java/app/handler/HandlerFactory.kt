package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerFactory {

    //stays null when the main-thread handler could not be created
    var asyncMainDispatcher: HandlerDispatcher?

    init {
         // Any failure while building the handler, including reflection errors, is caught here, so
         // initialising this object never throws and the dispatcher is left null.
         asyncMainDispatcher = Result.runCatching {
                createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
        }.getOrNull()
    }


    //when async is set, the handler's messages are posted as asynchronous
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            // From API 28 the static Handler.createAsync exists; it is static, so it is invoked
            // with a null receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val method = Handler::class.java.getDeclaredMethod(
                        "createAsync",
                        Looper::class.java
                )


                return method.invoke(null, looper) as Handler
            } else {
                return try {
                    // Boolean::class.java is the primitive boolean type, which matches this
                    // constructor's signature. When the constructor is absent, a plain synchronous
                    // Handler is returned instead.
                    Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.java
                    ).newInstance(looper, null, true) as Handler
                } catch (e: NoSuchMethodException) {
                    Handler(looper)
                }
            }
        } else {
            return Handler(looper)
        }
    }

}
