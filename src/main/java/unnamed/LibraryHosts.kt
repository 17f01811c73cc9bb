package unnamed

import android.net.Uri
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Room's invalidation tracker: refresh answers the tables changed since the last refresh. */
abstract class TableObserver {
    abstract suspend fun refresh(): Set<String>

    /** Brings the change triggers in line with the observed tables. */
    abstract suspend fun syncTriggers()

    companion object {
        // Lets Java call the suspend refresh by passing the continuation explicitly.
        @JvmStatic
        fun refresh(observer: TableObserver, continuation: ContinuationHandle): Any? = callSuspend(continuation) { observer.refresh() }
    }
}

/** Room's transaction element: a context that holds it runs inside a transaction. */
class TransactionMarker : AbstractCoroutineContextElement(KEY) {
    /**
     * The companion is the key, so looking up TransactionMarker in a context finds this element.
     */
    companion object KEY : CoroutineContext.Key<TransactionMarker>
}

/** Holds a suspend handler for incoming URIs (library not identified). */
class UriHandlerHost(@JvmField val handler: Handler) {
    interface Handler {
        suspend fun handle(uri: Uri)
    }
}

/**
 * The Java-callable form of Handler.handle, which takes the continuation as a parameter.
 */
fun UriHandlerHost.Handler.handle(uri: Uri, continuation: ContinuationHandle): Any? = callSuspend(continuation) { handle(uri) }

/** Library holders not identified; ActivityLoadCoroutine kinds 2, 6 and 7 run their suspend calls. */
class TaskHolder(@JvmField val task: Task) {
    interface Task {
        suspend fun run()
    }
}

class ResultTaskHolder(@JvmField val task: Task) {
    interface Task {
        suspend fun call(): Any?
    }
}

abstract class ResultTask {
    abstract suspend fun call(): Any?
}
