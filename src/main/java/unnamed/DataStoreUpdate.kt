package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

class DataStoreUpdate private constructor(
    val kind: Int,
    val store: DataStoreImpl,
    val primary: Any?,
    val secondary: Any?
) : suspend () -> Any? {

    /**
     * Kind 0 keeps data in primary and version in secondary.
     */
    constructor(data: Ref.ObjectRef<Any?>, store: DataStoreImpl, version: Ref.IntRef) : this(0, store, data, version)

    constructor(store: DataStoreImpl, context: CoroutineContext, transform: suspend (Any?) -> Any?) : this(1, store, context, transform)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Any? {
        return when (this.kind) {
            // Reads the data and its version; on failure writes the data back and keeps the new version
            0 -> {
                val data = primary as Ref.ObjectRef<Any?>
                val version = secondary as Ref.IntRef
                // If the read throws, data.element keeps its earlier value, and that value is written
                // back.
                try {
                    data.element = store.readDataFromFileOrDefault()
                    version.element = store.coordinator().getVersion()
                } catch (e: CorruptionException) {
                    version.element = store.writeData(data.element, true)
                }
                Unit
            }
            else -> {
                val current = DataStoreImpl.readDataOrHandleCorruption(store, true)
                val transform = secondary as suspend (Any?) -> Any?
                val updated = withContext(primary as CoroutineContext) { transform(current.value) }
                // The stored hash code must still match the value handed to the transform
                if ((current.value?.hashCode() ?: 0) != current.hashCode) {
                    error("Data in DataStore was mutated but DataStore is only compatible with Immutable types.")
                }
                // An equal result skips the write entirely.
                if (current.value != updated) {
                    store.writeData(updated, true)
                }
                updated
            }
        }
    }
}
