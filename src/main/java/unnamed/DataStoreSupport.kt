package unnamed

import java.io.IOException
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow

/** DataStore's failure for data that can't be read back. */
class CorruptionException(message: String) : IOException(message)

/** DataStore's store over the storage a subclass gives. */
abstract class DataStoreImpl {
    /** A read value and its hash code when read. */
    class Data(@JvmField val value: Any?, @JvmField val hashCode: Int)

    interface InterProcessCoordinator {
        /** The store's version. */
        suspend fun getVersion(): Int
    }

    /** Reads the stored value, or the default when none is stored; throws CorruptionException for corrupt data. */
    abstract suspend fun readDataFromFileOrDefault(): Any?

    abstract fun coordinator(): InterProcessCoordinator

    /** Writes newData and answers the new version. */
    abstract suspend fun writeData(newData: Any?, updateCache: Boolean): Int

    /** transform is a suspend (Any?) -> Any?: the written value is its result. */
    @Suppress("UNCHECKED_CAST")
    fun updateData(transform: Function<*>, continuation: ContinuationHandle): Any? = callSuspend(continuation) {
        // The update runs in the caller's coroutine context; the answer is what DataStoreUpdate's
        // invoke returns.
        DataStoreUpdate(this, coroutineContext, transform as suspend (Any?) -> Any?).invoke()
    }

    companion object {
        @JvmStatic
        suspend fun readDataOrHandleCorruption(store: DataStoreImpl, hasWriteLock: Boolean): Data {
            val value = store.readDataFromFileOrDefault()
            // A null value gets hash code 0.
            return Data(value, value?.hashCode() ?: 0)
        }
    }
}

/** Preferences kept in a DataStore, edited through delegate. */
class EditableDataStore(@JvmField val delegate: DataStoreImpl) {
    /** Set while an edit runs on this thread, so a nested edit fails instead of deadlocking. */
    @JvmField
    val editing = ThreadLocal<Boolean>()
}

/**
 * frozen gives the flag its starting value.
 */
class PreferencesSnapshot(private val map: MutableMap<Any?, Any?>, frozen: Boolean) {
    @JvmField
    val frozenState = Flag(AtomicBoolean(frozen))

    /**
     * A read-only view: later changes to map still show through it, but writes through it throw.
     */
    fun asMap(): Map<Any?, Any?> = Collections.unmodifiableMap(map)

    class Flag(@JvmField val value: AtomicBoolean)
}

/** The edit block: runs the caller's action on the copy being edited. */
class EditTransform(private val action: SuspendAction, completion: ContinuationHandle?) : (Any?, Any?) -> Any? {
    override fun invoke(prefs: Any?, continuation: Any?): Any? {
        // The action's result is dropped; the block always answers Unit and never suspends.
        action(prefs)
        return Unit
    }
}

/** A value cached in a DataStore (library not identified): its store's first entry holds the value. */
class DataStoreValue(@JvmField val holder: Holder) {
    class Holder(@JvmField val store: Store)

    class Store(@JvmField val data: Flow<Entry>)

    interface Entry {
        suspend fun value(): Any?
    }
}

/** The default value of a DataStoreValue. */
object DefaultValue
