/*
 * What SessionController runs on: its view model scope, the launcher that catches a task's
 * failure, the state and event holders, the session's states and events, its tasks and its
 * collaborators.
 */
package app.model

import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** A view model: its scope runs on the main thread and one failing task does not cancel the others. */
open class BaseViewModel {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
}

object ViewModelScopes {
    fun of(viewModel: BaseViewModel) = viewModel.scope
}

object CoroutineLaunchers {
    /**
     * Launches block on scope in context; a failure other than cancellation goes to onError, and
     * onFinally, if given, runs when the task ends either way. mask is the caller's default-argument
     * mask; the defaults are already in the arguments.
     */
    fun launchSafely(
        scope: CoroutineScope,
        onError: (Throwable) -> Unit,
        onFinally: (() -> Unit)?,
        context: CoroutineContext?,
        block: suspend (CoroutineScope) -> Unit,
        mask: Int
    ): Job = scope.launch(context ?: EmptyCoroutineContext) {
        try {
            block(this)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            onError(e)
        } finally {
            onFinally?.invoke()
        }
    }
}

/** Error callbacks of SessionController; kind 1, the only one, hands the error to the controller's logger. */
class ControllerCallback(private val controller: SessionController, private val kind: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = controller.logger.error(error)
}

enum class DefaultErrorCallback : (Throwable) -> Unit {
    INSTANCE;

    override fun invoke(error: Throwable) {
        Log.e("DefaultErrorCallback", "Task failed", error)
    }
}

/**
 * The session's tasks: kind 10 passes each event of the source (first) to the controller's
 * (second) eventChannel; kind 11 emits one event (second) on the controller (first).
 */
class SessionTask(
    private val first: Any,
    private val second: Any,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 10) {
            val controller = second as SessionController
            (first as SessionSource).events.collect { controller.eventChannel.emit(it) }
        } else {
            (first as SessionController).eventChannel.emit(second)
        }
    }
}

object StateHolders {
    fun create(initial: SessionState) = MutableStateFlow(initial)
}

/** Sets value, where expected is null, or else only while the state is still expected. */
fun <T> MutableStateFlow<T>.updateState(expected: T?, value: T) {
    if (expected == null) this.value = value else compareAndSet(expected, value)
}

/** A stream of one-off events; subscribers collect flow. */
class EventStream(@JvmField val flow: MutableSharedFlow<Any?>) {
    suspend fun emit(value: Any?) = flow.emit(value)

    fun tryEmit(value: Any?) = flow.tryEmit(value)
}

object EventStreams {
    /** A stream with the given replay and buffer; a null overflow suspends; mask as in launchSafely. */
    fun create(replay: Int, extraBufferCapacity: Int = 0, onBufferOverflow: BufferOverflow? = null, mask: Int = 0) =
        EventStream(MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow ?: BufferOverflow.SUSPEND))
}

interface SessionState
enum class InitialSessionState : SessionState { INSTANCE }
enum class CompletedSessionState : SessionState { INSTANCE }

interface ControllerEvent
enum class CompletionStartedEvent : ControllerEvent {
    INSTANCE;

    override fun toString() = "CompletionStartedEvent"
}
data class CompletionEvent(val completed: Boolean) : ControllerEvent

/** Where the session's events come from. */
class SessionSource(val events: Flow<ControllerEvent>)

/** The dispatcher that dispatched events are emitted on. */
class DispatcherProvider(val dispatcher: CoroutineDispatcher)

/** Keeps the errors of the session's tasks and writes them to the log. */
class SessionLogger {
    val errors = mutableListOf<Throwable>()

    fun error(error: Throwable) {
        errors += error
        Log.e("SessionController", "Session task failed", error)
    }
}

class SessionRepository
class SessionGateway
class SessionPreferences
class SessionAnalytics
class SessionClock
class SessionConfig
