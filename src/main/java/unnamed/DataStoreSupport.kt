package unnamed

import java.io.IOException
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow

/** DataStore's failure for data that can't be read back. */
class f00(message: String) : IOException(message)

/** DataStore's store over the storage a subclass gives: i reads, j writes, g keeps the version. */
abstract class k40 {
    /** A read value (b) and its hash code when read (c). */
    class Data(@JvmField val b: Any?, @JvmField val c: Int)

    interface Coordinator {
        /** The store's version. */
        suspend fun a(): Int
    }

    /** Reads the stored value, or the default when none is stored; throws f00 for corrupt data. */
    abstract suspend fun i(): Any?

    abstract fun g(): Coordinator

    /** Writes newData and answers the new version. */
    abstract suspend fun j(newData: Any?, updateCache: Boolean): Int

    /** transform is a suspend (Any?) -> Any?: the written value is its result. */
    @Suppress("UNCHECKED_CAST")
    fun updateData(transform: Function<*>, c: ContinuationHandle): Any? = callSuspend(c) {
        DataStoreUpdate(this, coroutineContext, transform as suspend (Any?) -> Any?).invoke()
    }

    companion object {
        @JvmStatic
        suspend fun f(store: k40, hasWriteLock: Boolean): Data {
            val value = store.i()
            return Data(value, value?.hashCode() ?: 0)
        }
    }
}

/** Preferences kept in a DataStore, edited through delegate. */
class EditableDataStore(@JvmField val delegate: k40) {
    /** Set while an edit runs on this thread, so a nested edit fails instead of deadlocking. */
    @JvmField
    val editing = ThreadLocal<Boolean>()
}

class PreferencesSnapshot(private val map: MutableMap<Any?, Any?>, frozen: Boolean) {
    @JvmField
    val frozenState = Flag(AtomicBoolean(frozen))

    fun asMap(): Map<Any?, Any?> = Collections.unmodifiableMap(map)

    class Flag(@JvmField val value: AtomicBoolean)
}

/** The edit block: runs the caller's action on the copy being edited. */
class EditTransform(private val action: SuspendAction, completion: ContinuationHandle?) : BinaryFunction {
    override fun invoke(prefs: Any?, c: Any?): Any? {
        action(prefs)
        return Unit
    }
}

/** A value cached in a DataStore (library not identified): c.a is the store; its first entry's a() is the value. */
class d51(@JvmField val c: Holder) {
    class Holder(@JvmField val a: Store)

    class Store(@JvmField val data: Flow<Entry>)

    interface Entry {
        suspend fun a(): Any?
    }
}

/** The default value of the d51 store; a is its instance. */
object dg0 {
    @JvmField
    val a: Any = this
}
