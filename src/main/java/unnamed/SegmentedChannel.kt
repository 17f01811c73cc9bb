package unnamed

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedReceiveChannelException

/**
 * Marker objects compared only by identity (===), so each must stay a distinct instance.
 */
object ChannelConstants {
    /**
     * Length of every segment's cell array.
     */
    const val SEGMENT_SIZE = 32
    /**
     * Returned by updateCell when the given waiter was parked in the empty cell.
     */
    @JvmField
    val SUSPEND = Any()
    /**
     * Returned when the cell is empty and no waiter was given; the cell is left null.
     */
    @JvmField
    val SUSPEND_NO_WAITER = Any()
    /** The cell gives nothing: already taken, or the channel closed before it was filled. */
    @JvmField
    val FAILED = Any()
}

/**
 * Segments form a list that only grows; next is set once by CAS, so racing appenders agree on one
 * successor.
 */
class QueueSegment(@JvmField val id: Long, prev: QueueSegment?) {
    /**
     * cleanPrev may clear this from another thread, hence volatile.
     */
    @Volatile
    private var prev: QueueSegment? = prev
    @JvmField
    val next = AtomicReference<QueueSegment?>()
    @JvmField
    val cells = AtomicReferenceArray<Any?>(ChannelConstants.SEGMENT_SIZE)

    /** Drops the link back, so segments already read can be collected. */
    fun cleanPrev() {
        prev = null
    }
}

/** The receive side of a segmented buffered channel: each receive claims the next cell index. */
class SegmentedChannel {
    /**
     * receiversCounter reaches this field reflectively: its name and volatile long type must stay
     * as they are.
     */
    @Volatile
    @JvmField
    var receivers = 0L
    @Volatile
    @JvmField
    var senders = 0L
    /**
     * receiveSegment updates this by name, so it must stay volatile and keep its name.
     */
    @Volatile
    @JvmField
    var receiveHead = QueueSegment(0, null)
    @Volatile
    @JvmField
    var closed = false
    @JvmField
    var closeCause: Throwable? = null

    /**
     * Closed, and every sent element already has a receive index claimed for it.
     */
    fun isClosedForReceive() = closed && receivers >= senders

    fun sendersCount() = senders

    /**
     * Without a stored cause, receivers get a ClosedReceiveChannelException.
     */
    fun receiveException(): Throwable = closeCause ?: ClosedReceiveChannelException("Channel was closed")

    /** The segment with this id, walking (and growing) the list from start; null once closed for receive. */
    fun findSegment(id: Long, start: QueueSegment): QueueSegment? {
        var segment = start
        // Appends missing segments one id at a time; if another thread's CAS wins, its segment is
        // followed, so each id has a single segment.
        while (segment.id < id) {
            segment = segment.next.get() ?: QueueSegment(segment.id + 1, segment).let { if (segment.next.compareAndSet(null, it)) it else segment.next.get()!! }
        }
        // Moves the head only if it is still start; a failed CAS means another receiver already
        // moved it.
        receiveSegment.compareAndSet(this, start, segment)
        // Checked after the walk, so a close during the walk still yields null.
        return if (isClosedForReceive()) null else segment
    }

    /** Takes the cell'segment element; an empty cell keeps the waiter (SUSPEND), or without one answers SUSPEND_NO_WAITER. */
    fun updateCell(segment: QueueSegment, index: Int, globalIndex: Long, waiter: CellWaiter?): Any? {
        // Retries after a lost CAS; every branch returns or changes the cell, so the loop ends.
        while (true) {
            val cell = segment.cells.get(index)
            // FAILED is final for a cell.
            if (cell === ChannelConstants.FAILED) return cell
            if (cell != null) {
                // Only one CAS can win, so each element is handed to a single receiver; a loser
                // retries and then sees FAILED.
                if (segment.cells.compareAndSet(index, cell, ChannelConstants.FAILED)) return cell
            } else if (closed && globalIndex >= senders) {
                segment.cells.compareAndSet(index, null, ChannelConstants.FAILED)
            } else if (waiter == null) {
                return ChannelConstants.SUSPEND_NO_WAITER
            } else if (segment.cells.compareAndSet(index, null, waiter)) {
                return ChannelConstants.SUSPEND
            }
        }
    }

    companion object {
        /**
         * Each receive claims one index by incrementing receivers.
         */
        @JvmField
        val receiversCounter: AtomicLongFieldUpdater<SegmentedChannel> =
            AtomicLongFieldUpdater.newUpdater(SegmentedChannel::class.java, "receivers")
        @JvmField
        val receiveSegment: AtomicReferenceFieldUpdater<SegmentedChannel, QueueSegment> =
            AtomicReferenceFieldUpdater.newUpdater(SegmentedChannel::class.java, QueueSegment::class.java, "receiveHead")
    }
}

/** A receive parked in a channel cell: getResult answers its value, or COROUTINE_SUSPENDED until resumed. */
class CellWaiter(private val delegate: ContinuationHandle) {
    /**
     * Whichever of resumeWith and getResult moves it first from UNDECIDED decides whether the
     * value is returned directly or through the continuation.
     */
    private val state = AtomicReference<Any?>(UNDECIDED)
    private var cancelHandle: DisposableHandle? = null

    /** When the waiting coroutine is cancelled, the waiter leaves its cell and resumes with the cause. */
    @OptIn(InternalCoroutinesApi::class)
    fun invokeOnCancellation(segment: QueueSegment, index: Int) {
        // invokeImmediately runs the handler at once if the job is already cancelling; it resumes
        // only if this waiter still occupies the cell.
        cancelHandle = delegate.context[Job]?.invokeOnCompletion(onCancelling = true, invokeImmediately = true) { cause ->
            if (cause != null && segment.cells.compareAndSet(index, this, ChannelConstants.FAILED)) {
                resumeWith(ResultFailure(cause))
            }
        }
    }

    fun resume(value: Any?, onCancellation: ((Throwable) -> Unit)?) = resumeWith(value)

    /** value is plain, or a ResultFailure. */
    fun resumeWith(value: Any?) {
        // The result came before getResult: it is stored there and returned without dispatch.
        if (state.compareAndSet(UNDECIDED, value)) return
        // getResult already suspended: the flip to RESUMED lets the continuation resume only once;
        // later calls do nothing.
        if (state.compareAndSet(SUSPENDED, RESUMED)) {
            releaseClaimed()
            delegate.resumeWith(if (value is ResultFailure) Result.failure(value.exception) else Result.success(value))
        }
    }

    fun releaseClaimed() {
        cancelHandle?.dispose()
    }

    fun getResult(): Any? {
        // Suspends only if no result is stored yet; otherwise it returns the stored value or
        // throws its failure.
        if (state.compareAndSet(UNDECIDED, SUSPENDED)) return COROUTINE_SUSPENDED
        val value = state.get()
        ResultSupport.throwOnFailure(value)
        return value
    }

    private companion object {
        val UNDECIDED = Any()
        val SUSPENDED = Any()
        val RESUMED = Any()
    }
}

class CounterHolder {
    @JvmField
    val count = AtomicInteger()
}

/** DataStore's actor: the scope its consumer runs in, the suspend action per message, the queue, the pending count. */
class WorkerState(@JvmField val scope: CoroutineScope, @JvmField val action: Function<*>, @JvmField val channel: SegmentedChannel) {
    @JvmField
    val counter = CounterHolder()
}
