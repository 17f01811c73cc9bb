package unnamed

import androidx.work.Logger
import androidx.work.impl.constraints.ConstraintsState

object TrackerLog {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("ConstraintTracker")
}

object NetworkConstraintLog {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("NetworkRequestConstraintController")
}

/** WorkManager's constraint tracker: listeners under lock, the last state, and the system hooks a subclass gives. */
abstract class StateTracker {
    /**
     * Guards listeners and currentState; the close action holds it while removing a listener.
     */
    @JvmField
    val lock = Any()
    @JvmField
    val listeners = LinkedHashSet<TrackerListener>()
    @JvmField
    var currentState: Any? = null

    abstract fun readState(): Any?

    abstract fun startTracking()

    abstract fun stopTracking()
}

/** A constraint controller: its flow tells whether the tracker's state keeps the constraint unmet. */
abstract class ConstraintFlowSource(@JvmField val tracker: StateTracker) {
    abstract val reason: Int

    abstract fun isConstrained(state: Any?): Boolean
}

class TrackerListener(private val source: ConstraintFlowSource, private val scope: ProducerScopeHandle) {
    fun onChanged(state: Any?) {
        // Every state is sent as Met, or as NotMet carrying this controller's reason.
        scope.trySend(
            if (source.isConstrained(state)) ConstraintsState.ConstraintsNotMet(source.reason)
            else ConstraintsState.ConstraintsMet
        )
    }
}

/** The flow's close action: removes the listener; the last one out stops the tracker. */
class UnregisterListenerAction(kind: Int, private val source: ConstraintFlowSource, private val listener: TrackerListener) : () -> Unit {
    override fun invoke() {
        val tracker = source.tracker
        synchronized(tracker.lock) {
            // Stops only when this call removed the last listener; a repeated close removes
            // nothing and does not stop again.
            if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) tracker.stopTracking()
        }
    }
}

/** WorkManager's network-request constraint controller; kind 13 only needs its type. */
class NetworkConstraintController
