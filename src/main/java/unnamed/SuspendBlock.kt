/*
 * Runs the bodies of twenty-one suspend lambdas, kinds 0 through 20, inside one class that picks
 * the body by the kind passed at construction. `create` builds a fresh instance bound to a new
 * continuation, and `invoke` starts that instance by calling `invokeSuspend` with a Unit result.
 * Each branch then moves through its own `state` labels and returns the suspended marker whenever
 * a callee suspends. The fields `first` and `second` carry the captured arguments. For some kinds,
 * `first` also holds a value that must survive a suspension. The bodies cover loading items and
 * leagues and handing them to the main dispatcher, and registering a constraint tracker listener.
 * Others forward flows, lists and channels to collectors, run a guarded preferences edit, or time
 * out a network constraint. The rest check for a transaction, drain a channel with a counted
 * worker, or refresh a table observer.
 */
package unnamed

import android.net.Uri
import androidx.work.Logger
import androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet
import com.cylatia.newtvapp.AgendaActivity
import com.cylatia.newtvapp.AppDatabase
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// 多个挂起 lambda 共用的协程状态机，按 kind 分派
class SuspendBlock(first: Any?, second: Any?, continuation: ContinuationHandle?, @JvmField val kind: Int) :
    SuspendLambdaBase(2, continuation), (Any?, Any?) -> Any? {
    /**
     * Resume label for the active branch. Every branch sets it before a call that may suspend, so
     * the next `invokeSuspend` enters the step after that call. A label that a branch does not
     * handle reaches the "resume before invoke" failure.
     */
    @JvmField
    var state = 0
    /**
     * Mutable because it plays two roles. For kinds 2, 3, 4, 7, 9, 15, 16, 17 and 20 it receives
     * the value given to `create`. Kinds 1, 16 and 18 also use it to keep a local across a
     * suspension, and kinds 1 and 18 clear it afterwards.
     */
    @JvmField
    var first = first
    /**
     * Captured argument fixed at construction; every branch except kind 20's emitted item reads
     * its main input from here.
     */
    @JvmField
    val second = second

    /**
     * Leaves `first` null, for kinds that either fill it later from `create`'s value or never read
     * it.
     */
    constructor(second: Any?, continuation: ContinuationHandle?, kind: Int) : this(null, second, continuation, kind)

    // 通过 kind 创建对应协程状态机的新实例
    override fun create(value: Any?, completion: ContinuationHandle): ContinuationHandle {
        // Kinds 0, 1, 5, 6, 8, 10 to 14, 18 and 19 copy the captured fields and ignore `value`.
        // All other kinds store `value` into `first`, where `invokeSuspend` reads it as the
        // lambda's parameter.
        return when (kind) {
            0 -> SuspendBlock(first as AgendaActivity, second as String, completion, 0)
            1 -> SuspendBlock(second as AgendaActivity, completion, 1)
            // For kind 2, `value` is the producer scope that the listener will push states into.
            2 -> SuspendBlock(second as ConstraintFlowSource, completion, 2).also { it.first = value }
            3 -> SuspendBlock(second as FlowBridge, completion, 3).also { it.first = value }
            4 -> SuspendBlock(second as FlowBridge, completion, 4).also { it.first = value }
            5 -> SuspendBlock(first as (Any?, Any?) -> Any?, second as BlockInput, completion, 5)
            6 -> SuspendBlock(first as (Any?, Any?) -> Any?, second as ValueBox, completion, 6)
            7 -> SuspendBlock(second as List<*>, completion, 7).also { it.first = value }
            8 -> SuspendBlock(first as (Any?, Any?) -> Any?, second as ValueWrapper, completion, 8)
            9 -> SuspendBlock(second as ProducerSource, completion, 9).also { it.first = value }
            10 -> SuspendBlock(first as CollectableFlow, second as ValueCollector, completion, 10)
            11 -> SuspendBlock(first as EditableDataStore, second as SuspendAction, completion, 11)
            12 -> SuspendBlock(first as UriHandlerHost, second as Uri, completion, 12)
            13 -> SuspendBlock(first as NetworkConstraintController, second as ProducerScopeHandle, completion, 13)
            14 -> SuspendBlock(first as (Any?, Any?) -> Any?, second as BlockParameter, completion, 14)
            // Kind 15 puts the lambda in `second`, and the preferences snapshot arrives as `value`
            // into `first`.
            15 -> SuspendBlock(second as (Any?, Any?) -> Any?, completion, 15).also { it.first = value }
            16 -> SuspendBlock(second as EditTransform, completion, 16).also { it.first = value }
            17 -> SuspendBlock(second as SuspendAction, completion, 17).also { it.first = value }
            // Only the worker state is copied; `first` stays null until the worker loop stores the
            // action there.
            18 -> SuspendBlock(second as WorkerState, completion, 18)
            19 -> SuspendBlock(first as TableObserver, second as Callback, completion, 19)
            else -> SuspendBlock(second as ValueCollector, completion, 20).also { it.first = value }
        }
    }

    /**
     * Two-argument function form. `p1` is the lambda's parameter and `p2` the caller's
     * continuation. A new instance is built on each call, so concurrent calls never share `state`,
     * and each starts at label 0 with a Unit result that `throwOnFailure` lets through.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as ContinuationHandle) as SuspendBlock).invokeSuspend(UnitResult.INSTANCE)
    }

    /**
     * Every branch follows the same pattern: rethrow any failure carried in `value`, advance
     * `state`, then call something that may return COROUTINE_SUSPENDED. The marker is returned
     * upward, and a later call delivers that callee's result in `value`.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(value: Any?): Any? {
        when (kind) {
            // Kind 0 looks up items for the key through the database's item DAO, then runs
            // `ItemListBlock` on the main dispatcher with the resulting list.
            0 -> {
                val activity = first as AgendaActivity
                val res = CoroutineState.COROUTINE_SUSPENDED
                val audios: Any?
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val database: AppDatabase = activity.db
                        val dao = database.itemDao()
                        val key = second as String
                        // Set before the lookup, so a suspended lookup resumes in label 1, which
                        // takes the list from `value`.
                        state = 1
                        audios = callSuspend(this) { dao.findBy(key) }
                        if (audios === res) return res
                    }

                    1 -> {
                        ResultSupport.throwOnFailure(value)
                        audios = value
                    }

                    // Label 2 is reached only after the main-thread block has finished, so the
                    // work is already done.
                    2 -> {
                        ResultSupport.throwOnFailure(value)
                        return UnitResult.INSTANCE
                    }

                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Set before switching to Main, so a suspended switch resumes in label 2 and ends
                // with Unit.
                state = 2
                if (CoroutineHelpers.withContext(
                        Dispatchers.Main,
                        ItemListBlock(activity, audios as List<*>, null, 3),
                        this
                    ) === res
                ) return res
                return UnitResult.INSTANCE
            }

            // Kind 1 loads leagues on the IO dispatcher, stores them on the activity, then hands
            // their names to a block on the main dispatcher.
            1 -> {
                val activity = second as AgendaActivity
                val res = CoroutineState.COROUTINE_SUSPENDED
                val msgs: Any?
                val target: AgendaActivity
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val repository = activity.leagueRepository
                        // The activity is kept in `first` so that label 1 can restore it as
                        // `target` after the IO call resumes.
                        first = activity
                        state = 1
                        msgs = CoroutineHelpers.withContext(
                            Dispatchers.IO,
                            ActivityLoadCoroutine(repository, 4),
                            this
                        )
                        if (msgs === res) return res
                        target = activity
                    }

                    1 -> {
                        target = first as AgendaActivity
                        ResultSupport.throwOnFailure(value)
                        msgs = value
                    }

                    2 -> {
                        ResultSupport.throwOnFailure(value)
                        return UnitResult.INSTANCE
                    }

                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Assigned before the names are mapped, because the mapping reads
                // `activity.leagues`. For example, leagues named A and B give the list [A, B].
                target.leagues = msgs as List<League>
                val logos = activity.leagues.map { it.name }
                // Cleared before the next suspension, so the instance no longer holds the activity
                // while waiting on Main.
                first = null
                state = 2
                if (CoroutineHelpers.withContext(
                        Dispatchers.Main,
                        LeagueNamesBlock(activity, logos, null),
                        this
                    ) === res
                ) return res
                return UnitResult.INSTANCE
            }

            // Kind 2 attaches a listener to the tracker behind the constraint source, feeding the
            // producer scope in `first`. It then stays suspended until the scope closes.
            2 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val liveData = first as ProducerScopeHandle
                        val constraintsController = second as ConstraintFlowSource
                        val job = TrackerListener(constraintsController, liveData)
                        val controller = constraintsController.tracker
                        // Under the tracker's lock, a listener that is already registered makes
                        // `add` return false, and nothing else happens. Only the listener that
                        // brings the set to size 1 reads the initial state and starts tracking. A
                        // second subscriber finds size 2, so tracking is not restarted, but it
                        // still gets the current state.
                        synchronized(controller.lock) {
                            if (controller.listeners.add(job)) {
                                if (controller.listeners.size == 1) {
                                    controller.currentState = controller.readState()
                                    Logger.get().debug(
                                        TrackerLog.TAG,
                                        "${controller.javaClass.simpleName}: initial state = ${controller.currentState}"
                                    )
                                    controller.startTracking()
                                }
                                // Each newly added listener receives the current state immediately
                                // rather than waiting for the next change.
                                job.onChanged(controller.currentState)
                            }
                        }
                        // Runs when the channel closes, removing this listener from the tracker.
                        val unregister = UnregisterListenerAction(0, second as ConstraintFlowSource, job)
                        state = 1
                        // `awaitClose` suspends until the scope is closed; the resume in label 1
                        // only checks for failure.
                        if (ChannelHelpers.awaitClose(liveData, unregister, this) === res) return res
                    }

                    1 -> ResultSupport.throwOnFailure(value)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return UnitResult.INSTANCE
            }

            // Kind 3 lets the bridge produce into the scope received as `value`.
            3 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val scope = first as ProducerScopeHandle
                        val bridge = second as FlowBridge
                        state = 1
                        if (bridge.produceInto(scope, this) === res) return res
                    }

                    1 -> ResultSupport.throwOnFailure(value)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return UnitResult.INSTANCE
            }

            // Kind 4 lets the bridge collect into the collector received as `value`.
            4 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val collector = first as ValueCollector
                        val bridge = second as FlowBridge
                        state = 1
                        if (bridge.collectInto(collector, this) === res) return res
                    }

                    1 -> ResultSupport.throwOnFailure(value)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return UnitResult.INSTANCE
            }

            // Kind 5 calls the captured lambda with its input and this instance as continuation.
            // It returns either the lambda's own result or the suspended marker. Label 1 returns
            // whatever the lambda later resumed with.
            5 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                return when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val block = first as (Any?, Any?) -> Any?
                        val input = second as BlockInput
                        state = 1
                        val r = block.invoke(input, this)
                        if (r === res) res
                        else r
                    }

                    1 -> {
                        ResultSupport.throwOnFailure(value)
                        value
                    }

                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }

            // Same as kind 5, except the input is read from the box when the block starts, not
            // when it was created.
            6 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                return when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val block = first as (Any?, Any?) -> Any?
                        val input = (second as ValueBox).value
                        state = 1
                        val r = block.invoke(input, this)
                        if (r === res) res
                        else r
                    }

                    1 -> {
                        ResultSupport.throwOnFailure(value)
                        value
                    }

                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }

            // Kind 7 hands the list to `ListHelpers.deliver` with the collector from `value`.
            7 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val target = first as ValueCollector
                        val list = second as List<*>
                        state = 1
                        if (ListHelpers.deliver(list, target, this) === res) return res
                    }

                    1 -> ResultSupport.throwOnFailure(value)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return UnitResult.INSTANCE
            }

            // Same as kind 6, with the input read from the wrapper at start.
            8 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                return when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val block = first as (Any?, Any?) -> Any?
                        val input = (second as ValueWrapper).value
                        state = 1
                        val r = block.invoke(input, this)
                        if (r === res) res
                        else r
                    }

                    1 -> {
                        ResultSupport.throwOnFailure(value)
                        value
                    }

                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }

            // Kind 9 runs the producer source into the channel scope received as `value`.
            9 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val channel = first as ProducerScopeHandle
                        val source = second as ProducerSource
                        state = 1
                        if (ProducerSource.runInto(source, channel, this) === res) return res
                    }

                    1 -> ResultSupport.throwOnFailure(value)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return UnitResult.INSTANCE
            }

            // Kind 10 collects the flow into the collector. A resume in label 2 starts a second
            // collection under label 3. Labels 1, 3 and 4 only check for failure and finish with
            // Unit.
            10 -> {
                val unit = UnitResult.INSTANCE
                val flow = first as CollectableFlow
                val collector = second as ValueCollector
                val res = CoroutineState.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        state = 1
                        // A collection that completes without suspending ends immediately with
                        // Unit; otherwise the marker propagates.
                        if (flow.collect(collector, this) !== res) return unit
                        return res
                    }

                    1, 3, 4 -> {
                        ResultSupport.throwOnFailure(value)
                        return unit
                    }

                    2 -> {
                        ResultSupport.throwOnFailure(value)
                        state = 3
                        if (flow.collect(collector, this) === res) return res
                        return unit
                    }

                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }

            // Kind 11 performs a preferences edit guarded by the store's `editing` flag, which is
            // true for as long as an edit runs.
            11 -> {
                val dataStore = first as EditableDataStore
                val flag = dataStore.editing
                val res = CoroutineState.COROUTINE_SUSPENDED
                val result: Any?
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        // The flag is compared against true, so a nested edit from inside a
                        // callback is rejected before anything changes.
                        val current = flag.get()
                        val editing = true
                        // 禁止在 edit() 回调中再次调用 edit()
                        if (CoroutineHelpers.areEqual(current, editing)) {
                            Failures.fail(
                                "Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. "
                            )
                            return null
                        }
                        // Set before `updateData`, so a nested edit sees it. Every failure path
                        // below resets it to false before rethrowing, and it never stays true
                        // after an exception.
                        flag.set(editing)
                        result = try {
                            val delegate = dataStore.delegate
                            val action = second as SuspendAction
                            // The user action is wrapped so that the kind 16 block can run it on a
                            // copy of the current preferences.
                            val transform = EditTransform(action, null)
                            state = 1
                            // The kind 16 block is built with `first` null. When `updateData`
                            // creates it, `first` is filled with the current snapshot.
                            delegate.updateData(SuspendBlock(transform, null, 16), this)
                        } catch (e: Throwable) {
                            flag.set(false)
                            throw e
                        }
                        if (result === res) return res
                    }

                    // A failure delivered on resume also clears the flag before propagating.
                    1 -> {
                        result = try {
                            ResultSupport.throwOnFailure(value)
                            value
                        } catch (e: Throwable) {
                            flag.set(false)
                            throw e
                        }
                    }

                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // A result that is not a snapshot throws here, but the flag is cleared first. On
                // success the flag is reset before the snapshot is returned.
                val snapshot = try {
                    result as PreferencesSnapshot
                } catch (e: Throwable) {
                    flag.set(false)
                    throw e
                }
                flag.set(false)
                return snapshot
            }

            // Kind 12 passes the URI to the host's handler and finishes when handling completes.
            12 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val handler = (first as UriHandlerHost).handler
                        val uri = second as Uri
                        state = 1
                        if (handler.handle(uri, this) === res) return res
                    }

                    1 -> ResultSupport.throwOnFailure(value)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return UnitResult.INSTANCE
            }

            // Kind 13 waits 1000 ms and then reports constraints as not met to the producer scope.
            13 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        state = 1
                        // If the coroutine is cancelled during the delay, the resume carries a
                        // failure and `throwOnFailure` throws, so nothing is sent.
                        if (DelayHelpers.delay(1000L, this) === res) return res
                    }

                    1 -> ResultSupport.throwOnFailure(value)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Logger.get().debug(
                    NetworkConstraintLog.TAG,
                    "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms"
                )
                val scope = second as ProducerScopeHandle
                val notMet = ConstraintsNotMet(7)
                (scope as ProducerHandle).trySend(notMet)
                return UnitResult.INSTANCE
            }

            // Same as kind 5, passing the parameter object unchanged to the captured lambda.
            14 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                return when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val block = first as (Any?, Any?) -> Any?
                        val parameter = second as BlockParameter
                        state = 1
                        val result = block.invoke(parameter, this)
                        if (result === res) res
                        else result
                    }

                    1 -> {
                        ResultSupport.throwOnFailure(value)
                        value
                    }

                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }

            // Kind 15 applies the lambda to the snapshot from `value`, then freezes and returns
            // the snapshot that the lambda produced.
            15 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                val r: Any?
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val prefs = first as PreferencesSnapshot
                        val block = second as (Any?, Any?) -> Any?
                        state = 1
                        r = block.invoke(prefs, this)
                        if (r === res) return res
                    }

                    1 -> {
                        ResultSupport.throwOnFailure(value)
                        r = value
                    }

                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The lambda must yield a snapshot; anything else fails the cast before freezing.
                val snapshot = r as PreferencesSnapshot
                // 标记为已冻结
                (snapshot.frozenState.value as AtomicBoolean).set(true)
                return snapshot
            }

            // Kind 16 copies the current snapshot's map into a new `LinkedHashMap`, runs the
            // transform on the copy and returns the copy. For example, with {a=1} the transform
            // may add b=2, giving {a=1, b=2}, while the original map is left as it was.
            16 -> {
                val res: Any = CoroutineState.COROUTINE_SUSPENDED
                val mutable: Any?
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val map = (first as PreferencesSnapshot).asMap()
                        val copy = PreferencesSnapshot(LinkedHashMap(map), false)
                        val transform = second as EditTransform
                        // The copy is saved in `first` so that label 1 can return it after the
                        // transform resumes.
                        first = copy
                        state = 1
                        // The transform's own result is discarded; it matters only whether it
                        // suspended.
                        mutable = if (transform.invoke(copy, this) === res) res
                        else copy
                    }

                    1 -> {
                        mutable = first as PreferencesSnapshot
                        ResultSupport.throwOnFailure(value)
                    }

                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        mutable = null
                    }
                }
                return mutable
            }

            // Kind 17 runs the action only if the scope from `value` carries the transaction
            // marker in its coroutine context.
            17 -> {
                val res = CoroutineState.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        if ((first as CoroutineScope).coroutineContext.get(TransactionMarker.KEY) != null) {
                            val action = second as SuspendAction
                            state = 1
                            val r = action.invoke(this)
                            return if (r === res) res else r
                        }
                        // A missing marker fails here; if `fail` returns, control falls through to
                        // return null.
                        Failures.fail("Expected a TransactionElement in the CoroutineContext but none was found.")
                    }

                    1 -> {
                        ResultSupport.throwOnFailure(value)
                        return value
                    }

                    else -> Failures.fail("call to 'resume' before 'invoke' with coroutine")
                }
                return null
            }

            // Kind 18 is a worker that receives elements from the segmented channel and passes
            // each to the action. After each one it decrements the shared counter, and it stops
            // when the counter reaches zero.
            18 -> {
                val worker = second as WorkerState
                val res = CoroutineState.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        // The counter must be positive when the worker starts; zero or less fails
                        // the check.
                        if (((worker.counter as CounterHolder).count as AtomicInteger).get() <= 0) {
                            Failures.fail("Check failed.")
                            return null
                        }
                    }

                    // Label 1 is entered when a suspended receive resumes with an element in
                    // `value`. The action saved in `first` processes it.
                    1 -> {
                        val action = first as SuspendBlock
                        ResultSupport.throwOnFailure(value)
                        first = null
                        state = 2
                        // For example, with a counter of 3, handling one element leaves 2 and the
                        // loop continues. The decrement that reaches 0 ends the worker with Unit.
                        if (action.invoke(value, this) === res) return res
                        if (((worker.counter as CounterHolder).count as AtomicInteger).decrementAndGet() == 0) {
                            return UnitResult.INSTANCE
                        }
                    }

                    // Label 2 follows an action that suspended, so the decrement happens here
                    // instead.
                    2 -> {
                        ResultSupport.throwOnFailure(value)
                        if (((worker.counter as CounterHolder).count as AtomicInteger).decrementAndGet() == 0) {
                            return UnitResult.INSTANCE
                        }
                    }

                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // 循环从通道接收元素交给 action 处理，计数归零时结束
                outer@ while (true) {
                    // Checks for cancellation on every pass before receiving again.
                    ChannelHelpers.ensureActive((worker.scope as CoroutineScope).coroutineContext)
                    val action = worker.action as SuspendBlock
                    val channel = worker.channel as SegmentedChannel
                    // Stored before any receive that may suspend, so a resume in label 1 can find
                    // the action again.
                    first = action
                    state = 1
                    val receivers = SegmentedChannel.receiversCounter
                    val receiveSegment = SegmentedChannel.receiveSegment
                    var segment = receiveSegment.get(channel) as QueueSegment
                    while (!channel.isClosedForReceive()) {
                        // Claims the next receive index. Index i maps to segment i / SEGMENT_SIZE
                        // and cell i % SEGMENT_SIZE; with a size of 32, i = 70 would give segment
                        // 2, cell 6.
                        val i = receivers.getAndIncrement(channel)
                        val segmentId = i / ChannelConstants.SEGMENT_SIZE
                        val cellIndex = (i % ChannelConstants.SEGMENT_SIZE).toInt()
                        if (segment.id != segmentId) {
                            // When no segment is found, the claimed index is abandoned and the
                            // loop claims the next one.
                            val newSegment = channel.findSegment(segmentId, segment) ?: continue
                            segment = newSegment
                        }
                        // The first attempt passes no waiter. It returns an element, FAILED, or
                        // SUSPEND_NO_WAITER when the cell is empty.
                        var received = channel.updateCell(segment, cellIndex, i, null)
                        // With no waiter supplied, a plain SUSPEND result is not expected and
                        // reaches the failure below.
                        if (received !== ChannelConstants.SUSPEND) {
                            if (received === ChannelConstants.FAILED) {
                                // A FAILED cell is skipped. If its index is below the sender
                                // count, `cleanPrev` runs on the segment before the next index is
                                // tried.
                                if (i < channel.sendersCount()) segment.cleanPrev()
                                continue
                            }
                            if (received === ChannelConstants.SUSPEND_NO_WAITER) {
                                // 没有可取元素时挂起等待
                                val waiter = ContinuationFactory.getOrCreate(ContinuationUtils.intercepted(this))
                                try {
                                    run waiting@{
                                        var cell = channel.updateCell(segment, cellIndex, i, waiter)
                                        // The waiter is now parked in the cell; a cancellation
                                        // handler is registered for that cell and the element will
                                        // arrive later.
                                        if (cell === ChannelConstants.SUSPEND) {
                                            waiter.invokeOnCancellation(segment, cellIndex)
                                            return@waiting
                                        }
                                        // If that cell failed too, further indices are claimed
                                        // until one yields an element or parks the waiter. If the
                                        // channel closes first, the waiter is resumed with the
                                        // close exception.
                                        if (cell === ChannelConstants.FAILED) {
                                            if (i < channel.sendersCount()) segment.cleanPrev()
                                            var current = receiveSegment.get(channel) as QueueSegment
                                            while (true) {
                                                if (channel.isClosedForReceive()) {
                                                    val error = channel.receiveException()
                                                    waiter.resumeWith(ResultFailure(error))
                                                    return@waiting
                                                }
                                                val nextIndex = receivers.getAndIncrement(channel)
                                                val nextSegmentId = nextIndex / ChannelConstants.SEGMENT_SIZE
                                                val nextCell = (nextIndex % ChannelConstants.SEGMENT_SIZE).toInt()
                                                if (current.id != nextSegmentId) {
                                                    val nextSegment = channel.findSegment(nextSegmentId, current) ?: continue
                                                    current = nextSegment
                                                }
                                                cell = channel.updateCell(current, nextCell, nextIndex, waiter)
                                                if (cell === ChannelConstants.SUSPEND) {
                                                    waiter.invokeOnCancellation(current, nextCell)
                                                    return@waiting
                                                }
                                                if (cell === ChannelConstants.FAILED) {
                                                    if (nextIndex < channel.sendersCount()) current.cleanPrev()
                                                    continue
                                                }
                                                if (cell === ChannelConstants.SUSPEND_NO_WAITER) {
                                                    // Once a waiter is supplied, the no-waiter result
                                                    // cannot occur, so it is treated as an error.
                                                    throw IllegalStateException("unexpected")
                                                }
                                                current.cleanPrev()
                                                break
                                            }
                                        } else {
                                            segment.cleanPrev()
                                        }
                                        // An element obtained without parking resumes the waiter
                                        // immediately, so `getResult` returns it without
                                        // suspending.
                                        waiter.resume(cell, null)
                                    }
                                } catch (e: Throwable) {
                                    // Any exception releases the waiter's claim before
                                    // propagating.
                                    waiter.releaseClaimed()
                                    throw e
                                }
                                received = waiter.getResult()
                            } else {
                                segment.cleanPrev()
                            }
                            // A parked waiter yields the marker; the element then arrives through
                            // a resume in label 1.
                            if (received === res) return res
                            first = null
                            // Set before the action runs, so an action that suspends resumes in
                            // label 2, where the counter is decremented.
                            state = 2
                            if (action.invoke(received, this) === res) return res
                            if (((worker.counter as CounterHolder).count as AtomicInteger).decrementAndGet() == 0) {
                                return UnitResult.INSTANCE
                            }
                            continue@outer
                        }
                        Failures.fail("unexpected")
                        return null
                    }
                    // A channel closed for receive ends the worker by throwing its receive
                    // exception.
                    throw channel.receiveException()
                }
            }

            // Kind 19 refreshes the table observer and then invokes the callback. The callback
            // runs once on every path that ends the block, whether by return or by exception. A
            // suspension only postpones it to the resume.
            19 -> {
                val inputSet = second as Callback
                val res = CoroutineState.COROUTINE_SUSPENDED
                val r: Any?
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        r = try {
                            val observer = first as TableObserver
                            state = 1
                            TableObserver.refresh(observer, this)
                        } catch (e: Throwable) {
                            inputSet.invoke()
                            throw e
                        }
                        if (r === res) return res
                    }

                    1 -> {
                        r = try {
                            ResultSupport.throwOnFailure(value)
                            value
                        } catch (e: Throwable) {
                            inputSet.invoke()
                            throw e
                        }
                    }

                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The refresh result must be a Set; if the cast fails, the callback still runs
                // before the exception propagates.
                try {
                    r as Set<*>
                } catch (e: Throwable) {
                    inputSet.invoke()
                    throw e
                }
                inputSet.invoke()
                return UnitResult.INSTANCE
            }

            else -> {
                // Kind 20 emits the item held in `first` to the collector and finishes when the
                // emit completes.
                val res = CoroutineState.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        ResultSupport.throwOnFailure(value)
                        val item = first
                        val collector = second as ValueCollector
                        state = 1
                        if (collector.emit(item, this) === res) return res
                    }

                    1 -> ResultSupport.throwOnFailure(value)
                    else -> {
                        Failures.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return UnitResult.INSTANCE
            }
        }
    }
}
