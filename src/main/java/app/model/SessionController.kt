/*
 * Holds session state in stateFlow and one-off events in eventChannel, and launches a SessionTask
 * over the given source in the view model scope as soon as it is constructed. Each dispatchEvent
 * call launches its own SessionTask for that event on the provider's dispatcher. awaitCompletion
 * ends the session by clearing isActive, switching to the completed state and then emitting two
 * events in a fixed order.
 */
package app.model

class SessionController(
    val repository: SessionRepository,
    val gateway: SessionGateway,
    val preferences: SessionPreferences,
    val analytics: SessionAnalytics,
    val dispatcherProvider: DispatcherProvider,
    val clock: SessionClock,
    val config: SessionConfig,
    val logger: SessionLogger,
    source: SessionSource
) : BaseViewModel() {

    /**
     * Starts true, and in this class only awaitCompletion clears it.
     */
    var isActive = true
    val stateFlow = StateHolders.create(InitialSessionState.INSTANCE)
    val eventChannel = EventStreams.create(0, 0, null, 7)

    init {
        CoroutineLaunchers.launchSafely(
            ViewModelScopes.of(this),
            ControllerCallback(this, 1),
            null,
            null,
            SessionTask(source, this, null, 10),
            14
        )
    }

    fun dispatchEvent(event: ControllerEvent) {
        CoroutineLaunchers.launchSafely(
            ViewModelScopes.of(this),
            DefaultErrorCallback.INSTANCE,
            null,
            dispatcherProvider.dispatcher,
            SessionTask(this, event, null, 11),
            10
        )
    }

    // Marks the controller inactive, moves to the completed state and emits both completion events.
    suspend fun awaitCompletion() {
        isActive = false
        stateFlow.updateState(null, CompletedSessionState.INSTANCE)
        eventChannel.emit(CompletionStartedEvent.INSTANCE)
        eventChannel.emit(CompletionEvent(true))
    }
}
