/*
 * Wraps an upstream flow with one of four behaviours picked by kind: handing a failure to a
 * handler, collecting again after failures, dropping leading values, or stopping at the first
 * rejected value. In the failure kinds, catchImpl collects upstream into the given collector and
 * returns the failure, or null when upstream completes normally.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ErrorHandlingFlow(val upstream: Flow<Any?>, val action: Function<*>, val kind: Int) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (this.kind) {
            // Hands an upstream failure to the handler
            0 -> {
                val cause = FlowErrors.catchImpl(upstream, collector)
                if (cause != null) {
                    (action as suspend FlowCollector<Any?>.(Throwable) -> Unit).invoke(collector, cause)
                }
            }
            // Collects again for as long as the predicate accepts the failure
            1 -> {
                var retries = 0L
                while (true) {
                    val cause = FlowErrors.catchImpl(upstream, collector) ?: return
                    // The retry count starts at 0, so the predicate sees 0, 1 and 2 on the first
                    // three failures; when it returns false, the latest failure is rethrown.
                    val shouldRetry = (action as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean)
                        .invoke(collector, cause, retries)
                    if (shouldRetry) {
                        retries++
                    } else {
                        throw cause
                    }
                }
            }
            2 -> {
                (upstream as ErrorHandlingFlow).collect(DropWhileCollector(Ref.BooleanRef(), collector, action as suspend (Any?) -> Boolean, 0))
            }
            else -> {
                val scoped = TakeWhileCollector(0, action as suspend (Any?) -> Boolean, collector)
                try {
                    upstream.collect(scoped)
                } catch (e: AbortFlowException) {
                    // Only the abort raised by this collector ends the flow quietly
                    if (e.owner !== scoped) {
                        throw e
                    }
                }
            }
        }
    }
}
