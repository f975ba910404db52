/*
 * Checks one resume of ContinuationWrapper. service.process first returns SUSPENDED. invokeSuspend
 * with a reply then stores it as result and in pending, hands it to the caller frame, returns the
 * caller's value and moves label to 1.
 */
package app.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ContinuationWrapperTest {
    @Test
    fun resumingRecordsTheValueAndFinishesTheCall() {
        val service = SuspendingService()
        val caller = object : SuspendFrame(null) {
            var received: Any? = null

            override fun invokeSuspend(obj: Any?) = "done".also { received = obj }
        }
        val frame = ContinuationWrapper(service, caller)
        assertSame(SuspendingService.SUSPENDED, service.process(frame))

        assertEquals("done", frame.invokeSuspend("reply"))
        assertEquals("reply", frame.result)
        assertEquals("reply", frame.pending.value)
        assertEquals("reply", caller.received)
        assertEquals(1, frame.label)
    }
}
