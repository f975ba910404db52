/*
 * Builds a SessionController around a flow source and records every event it puts on its
 * eventChannel, then checks the order of those events and the final state. Dispatchers.Main is
 * passed in, so coroutines run only when the test idles Robolectric's main looper.
 */
package app.model

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionControllerTest {
    /**
     * One extra buffer slot lets tryEmit hand a value to a subscriber that has not yet taken it,
     * instead of failing.
     */
    private val source = MutableSharedFlow<ControllerEvent>(extraBufferCapacity = 1)
    private val events = mutableListOf<Any?>()

    /**
     * The collector runs in the controller's own scope, so events fills only while the main looper
     * is idled.
     */
    private fun start(source: Flow<ControllerEvent>) = SessionController(
        SessionRepository(), SessionGateway(), SessionPreferences(), SessionAnalytics(),
        DispatcherProvider(Dispatchers.Main), SessionClock(), SessionConfig(), SessionLogger(), SessionSource(source)
    ).also { controller -> controller.scope.launch { controller.eventChannel.flow.collect { events += it } } }

    @Test
    fun sessionRunsFromSourceToCompletion() {
        val controller = start(source)
        source.tryEmit(ScreenEvent("from source"))
        controller.dispatchEvent(ScreenEvent("dispatched"))
        // Idling runs the queued coroutines; the expected list shows the source event arriving
        // before the dispatched one.
        shadowOf(Looper.getMainLooper()).idle()
        // awaitCompletion suspends, so it is launched; the next idle lets it finish, adding the
        // two completion events and moving the state to completed.
        controller.scope.launch { controller.awaitCompletion() }
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(controller.isActive)
        assertEquals(CompletedSessionState.INSTANCE, controller.stateFlow.value)
        assertEquals(
            listOf(ScreenEvent("from source"), ScreenEvent("dispatched"), CompletionStartedEvent.INSTANCE, CompletionEvent(true)),
            events)
    }

    @Test
    fun failingSourceReachesTheLogger() {
        val failure = IllegalStateException("source failed")
        // A source that throws at once is expected to reach the logger during construction,
        // without any idle, and to leave the state initial.
        val controller = start(flow { throw failure })
        assertEquals(listOf(failure), controller.logger.errors)
        assertEquals(InitialSessionState.INSTANCE, controller.stateFlow.value)
    }
}
