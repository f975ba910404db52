/*
 * Starts MainActivity and sends broadcasts that the app's receivers are expected to drop or cut
 * short, then checks the fields those receivers touch. Each send first idles the main looper, then
 * blocks on an empty task submitted to app.background, which returns once the executor reaches
 * that task. The assertions therefore run after the receiver and after work queued before that
 * task.
 */
package app.model

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import com.huawei.hms.support.api.client.Status as HmsStatus

/** The branches where a broadcast is dropped or ends early, through the app's registered receivers. */
@RunWith(RobolectricTestRunner::class)
class AppBroadcastReceiverTest {
    /**
     * setup() takes the activity through create, start and resume, so its receivers are registered
     * before any test sends.
     */
    private val app = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
        app.background.submit {}.get()
    }

    @Test
    fun smsStatusesOtherThanReceived() {
        val google = "com.google.android.gms.auth.api.phone"
        // The test expects status 15 to set timedOut instead of producing an SMS event; the next
        // broadcast has no status and also yields no event.
        send(Intent("$google.SMS_RETRIEVED").putExtra("$google.EXTRA_STATUS", Status(15)).putExtra("$google.EXTRA_SMS_MESSAGE", "1"))
        assertTrue(app.sms.timedOut)
        send(Intent("$google.SMS_RETRIEVED").putExtra("$google.EXTRA_SMS_MESSAGE", "2"))
        assertEquals(emptyList<Any?>(), app.sms.smsEvents.flow.replayCache)

        val huawei = "com.huawei.hms.auth.api.phone"
        // For the HMS action, a message without a status and a status without a message both leave
        // no event, and neither sets timedOut.
        send(Intent("$huawei.SMS_RETRIEVED").putExtra("$huawei.EXTRA_SMS_MESSAGE", "3"))
        send(Intent("$huawei.SMS_RETRIEVED").putExtra("$huawei.EXTRA_STATUS", HmsStatus(0)))
        assertFalse(app.hmsSms.timedOut)
        assertEquals(emptyList<Any?>(), app.hmsSms.smsEvents.flow.replayCache)
    }

    @Test
    fun measurementTriggersNeedTheirFlag() {
        // With an empty flags property, the test expects the trigger broadcast to cause no fetch.
        System.setProperty("measurement.flags", "")
        send(Intent("com.google.android.gms.measurement.TRIGGERS_AVAILABLE"))
        assertEquals(0, app.measurement.triggerFetches)

        // Calling onReceive directly covers a null intent and an intent without an action, each
        // logged once under the Measurement tag.
        AppBroadcastReceiver(app.measurement, 9).onReceive(app, null)
        AppBroadcastReceiver(app.measurement, 9).onReceive(app, Intent())
        assertEquals(
            listOf("App receiver called with null intent", "App receiver called with null action"),
            ShadowLog.getLogsForTag("Measurement").map { it.msg })
    }

    @Test
    fun otherPackagesAndSystemLocaleChanges() {
        // An added package other than the app's own and a system locale change leave received
        // empty, while the locale handler still records the action.
        send(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.other")))
        send(Intent(Intent.ACTION_LOCALE_CHANGED))
        assertEquals(emptyList<String>(), app.received)
        assertEquals(Intent.ACTION_LOCALE_CHANGED, app.locale.handledAction)
    }
}
