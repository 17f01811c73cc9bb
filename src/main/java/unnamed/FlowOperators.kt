package unnamed

import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** kotlinx flow's catchImpl. */
object FlowErrors {
    /** Collects flow into collector; answers the upstream failure, or null. A failure of the collector is rethrown. */
    suspend fun catchImpl(flow: Flow<Any?>, collector: FlowCollector<Any?>): Throwable? {
        var fromDownstream: Throwable? = null
        try {
            flow.collect { value ->
                try {
                    collector.emit(value)
                } catch (e: Throwable) {
                    // Remembered so the outer catch can tell a downstream failure from an upstream
                    // one.
                    fromDownstream = e
                    throw e
                }
            }
        } catch (e: Throwable) {
            val down = fromDownstream
            if (down != null) {
                // An upstream failure raised while the downstream one unwinds is kept as
                // suppressed.
                if (e !== down) down.addSuppressed(e)
                throw down
            }
            // Rethrown only when this coroutine is itself cancelled; otherwise a
            // CancellationException is answered like any other failure.
            if (e is CancellationException && coroutineContext[Job]?.isCancelled == true) throw e
            return e
        }
        return null
    }
}

/** The collector that ignores every value (kotlinx NopCollector). */
object NopCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}

/** dropWhile's collector: drops values while the predicate holds, then passes every value on. */
class DropWhileCollector(private val matched: Ref.BooleanRef, private val downstream: FlowCollector<Any?>, private val predicate: suspend (Any?) -> Boolean, kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Once one value fails the predicate, the predicate is never asked again.
        if (matched.element) {
            downstream.emit(value)
        } else if (!predicate(value)) {
            matched.element = true
            downstream.emit(value)
        }
    }
}

/** takeWhile's collector: passes values on while the predicate holds, then aborts the flow as its owner. */
class TakeWhileCollector(kind: Int, private val predicate: suspend (Any?) -> Boolean, private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The failing value is not passed on; the owner lets the operator tell its own abort from
        // any other.
        if (!predicate(value)) throw AbortFlowException(this)
        downstream.emit(value)
    }
}

class AbortFlowException(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed")
