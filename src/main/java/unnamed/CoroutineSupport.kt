package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Untyped aliases: values travel as Any? and each caller casts them back to the type it expects.
 */
typealias ContinuationHandle = Continuation<Any?>
typealias ProducerScopeHandle = ProducerScope<Any?>
typealias ProducerHandle = SendChannel<Any?>
typealias ValueCollector = FlowCollector<Any?>
typealias CollectableFlow = Flow<Any?>
typealias SuspendAction = (Any?) -> Any?
typealias Callback = () -> Unit

/** Runs a suspend block for a caller that passes its continuation by hand; answers COROUTINE_SUSPENDED or the result. */
internal fun callSuspend(continuation: ContinuationHandle, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation)

/**
 * Answers COROUTINE_SUSPENDED when emit suspends; the result then arrives later through
 * continuation.
 */
fun FlowCollector<Any?>.emit(value: Any?, continuation: ContinuationHandle): Any? = callSuspend(continuation) { emit(value) }

fun Flow<Any?>.collect(target: FlowCollector<Any?>, continuation: ContinuationHandle): Any? = callSuspend(continuation) { collect(target) }

/**
 * A suspend lambda of the given arity. create binds a copy to a completion; invokeSuspend runs the
 * states and gets the resumed value plain, or as a ResultFailure.
 */
abstract class SuspendLambdaBase(override val arity: Int, private val completion: ContinuationHandle?) :
    ContinuationHandle, FunctionBase<Any?> {
    /**
     * Null until intercepted() is first called, then reused.
     */
    private var interceptedSelf: ContinuationHandle? = null

    /**
     * Throws when there is no completion, as for an instance that create has not bound.
     */
    override val context: CoroutineContext
        get() = completion!!.context

    abstract fun create(value: Any?, completion: ContinuationHandle): ContinuationHandle

    abstract fun invokeSuspend(value: Any?): Any?

    /** This continuation behind the context's dispatcher, made once. */
    fun intercepted(): ContinuationHandle = interceptedSelf
        ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this).also { interceptedSelf = it }

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            // A failed result reaches invokeSuspend as a ResultFailure value, not as a throw, so
            // the states decide what to do with it.
            val returned = invokeSuspend(result.getOrElse { ResultFailure(it) })
            // On suspension completion is not resumed now; it is resumed when a later run
            // finishes.
            if (returned === COROUTINE_SUSPENDED) return
            Result.success(returned)
        } catch (e: Throwable) {
            // A throw from invokeSuspend completes the completion with that failure.
            Result.failure(e)
        }
        completion!!.resumeWith(outcome)
    }
}

/**
 * Compare against this by identity, never with equals.
 */
object CoroutineState {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

object UnitResult {
    @JvmField
    val INSTANCE = Unit
}

/**
 * Lets a failure pass through invokeSuspend as a plain value.
 */
class ResultFailure(@JvmField val exception: Throwable)

object ResultSupport {
    fun throwOnFailure(value: Any?) {
        // Any other value, null included, passes without a throw.
        if (value is ResultFailure) throw value.exception
    }
}

object Failures {
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}

object CoroutineHelpers {
    /** block is a suspend CoroutineScope.() -> Any? (a Function2 at run time). */
    @Suppress("UNCHECKED_CAST")
    fun withContext(context: CoroutineContext, block: Function<*>, continuation: ContinuationHandle): Any? =
        callSuspend(continuation) { kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?) }

    /**
     * Uses equals, so two nulls count as equal.
     */
    fun areEqual(a: Any?, b: Any?): Boolean = a == b
}

object DelayHelpers {
    /**
     * Zero or negative millis return at once without suspending.
     */
    fun delay(millis: Long, continuation: ContinuationHandle): Any? = callSuspend(continuation) { kotlinx.coroutines.delay(millis) }
}

object ChannelHelpers {
    fun awaitClose(scope: ProducerScopeHandle, block: () -> Unit, continuation: ContinuationHandle): Any? =
        callSuspend(continuation) { scope.awaitClose(block) }

    fun ensureActive(context: CoroutineContext) = context.ensureActive()
}

object ListHelpers {
    /** Emits the list's items in order (Iterable.asFlow into the target). */
    fun deliver(list: List<*>, target: ValueCollector, continuation: ContinuationHandle): Any? =
        callSuspend(continuation) { for (item in list) target.emit(item) }
}

object ContinuationUtils {
    /**
     * A SuspendLambdaBase reuses its cached interception instead of wrapping itself again.
     */
    fun intercepted(continuation: ContinuationHandle): ContinuationHandle = (continuation as? SuspendLambdaBase)?.intercepted() ?: continuation.intercepted()
}

object ContinuationFactory {
    /**
     * Makes a new CellWaiter on every call.
     */
    fun getOrCreate(delegate: ContinuationHandle) = CellWaiter(delegate)
}

/** A channel-backed flow (ChannelFlow): fills a producer scope, or collects straight into a collector. */
abstract class FlowBridge {
    abstract suspend fun produceInto(scope: ProducerScopeHandle)

    abstract suspend fun collectInto(collector: ValueCollector)
}

fun FlowBridge.produceInto(scope: ProducerScopeHandle, continuation: ContinuationHandle): Any? = callSuspend(continuation) { produceInto(scope) }

fun FlowBridge.collectInto(collector: ValueCollector, continuation: ContinuationHandle): Any? = callSuspend(continuation) { collectInto(collector) }

/** The body of a producer: sends its values into the channel. */
interface ProducerSource {
    suspend fun produce(channel: ProducerScopeHandle)

    companion object {
        @JvmStatic
        fun runInto(source: ProducerSource, channel: ProducerScopeHandle, continuation: ContinuationHandle): Any? =
            callSuspend(continuation) { source.produce(channel) }
    }
}

/** Inputs captured by SuspendBlock kinds 5 and 14 (handed on as they are) and 6 and 8 (their value handed on). */
interface BlockInput

interface BlockParameter

class ValueBox(@JvmField val value: Any?)

class ValueWrapper(@JvmField val value: Any?)
