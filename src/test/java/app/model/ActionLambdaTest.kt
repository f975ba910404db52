/*
 * Drives ActionLambda in four constructor shapes (card, kind 1, kind 7, and a three-argument
 * dialog shape) and checks either the TextViews it draws through a UiComposer into a LinearLayout
 * or the state object it returns. The drawing cases read their results back through drawn. The
 * state cases pass null as the composer and cast the returned value.
 */
package app.model

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActionLambdaTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh root and
     * drawn never sees another test's views.
     */
    private val root = LinearLayout(RuntimeEnvironment.getApplication())
    private val composer = UiComposer(root)
    /**
     * A getter, so each read walks root again and sees children added by later invokes; the cast
     * holds because UiComposer.text only adds TextViews.
     */
    private val drawn get() = (0 until root.childCount).map { root.getChildAt(it) as TextView }

    @Test
    fun cardKindDrawsItsModelAndHandsItBackOnClick() {
        val clicked = mutableListOf<Any?>()
        val item = ImageItem("https://img/1.png")
        // The test expects one TextView, selected because of the true flag, whose click passes
        // item itself back to the lambda.
        ActionLambda(item, true, { it: Any? -> clicked += it }, 0, 2).invoke(composer, 1)
        assertEquals("Image: https://img/1.png", drawn.single().text)
        assertTrue(drawn.single().isSelected)
        drawn.single().performClick()
        // The list is compared by equality, which shows the handler ran once with that model.
        assertEquals(listOf(item), clicked)
    }

    @Test
    fun kind1RebuildsTheScreenStateFromQueryAndFlag() {
        val label = LabelModel("Match", "Cup", Indicators.stateOf(Indicator.NONE), true)
        val header = HeaderModel("Live")
        val state = ScreenState(ContentBlock(header, BodyModel(label)), Appearance(StyleModel(StyleOptions(false))), ActionsModel(true, false))

        // With an empty query and the flag set, three things change: the label's indicator becomes
        // LIVE, the style option turns true, and the actions pair goes from (true, false) to
        // (false, true); header is carried over.
        val withFlag = ActionLambda(true, "", Indicator.LIVE, 1).invoke(null, state) as ScreenState
        assertEquals(
            ScreenState(ContentBlock(header, BodyModel(label.copy(indicatorState = IndicatorState(Indicator.LIVE)))),
                Appearance(StyleModel(StyleOptions(true))), ActionsModel(false, true)),
            withFlag)
        // A non-empty query keeps the first action true while the flag still sets the second.
        val withQuery = ActionLambda(true, "ab", Indicator.LIVE, 1).invoke(null, state) as ScreenState
        assertEquals(ActionsModel(true, true), withQuery.actions)
        // With the flag off, both actions are false and the indicator stays NONE, so here the
        // indicator follows the flag.
        val withoutFlag = ActionLambda(false, "ab", Indicator.LIVE, 1).invoke(null, state) as ScreenState
        assertEquals(ActionsModel(false, false), withoutFlag.actions)
        assertEquals(IndicatorState(Indicator.NONE), withoutFlag.content.body.label.indicatorState)
    }

    @Test
    fun kind7DrawsTheProviderNameByLayoutDirection() {
        // Three drawings; drawn ends with only the first two, so the third call, with Ltr, adds no
        // view.
        ActionLambda(true, LayoutDir.Rtl, ProviderItem("Evolution"), 7).invoke(composer, 1)
        ActionLambda(false, LayoutDir.Rtl, ProviderItem("Pragmatic"), 7).invoke(composer, 0)
        ActionLambda(true, LayoutDir.Ltr, ProviderItem("Skipped"), 7).invoke(composer, 2)

        // Destructuring takes the first two children; the next line checks that there are exactly
        // two.
        val (start, left) = drawn
        assertEquals(listOf("Evolution", "Pragmatic"), drawn.map { it.text.toString() })
        // The Rtl case with true aligns to START with its padding on the end side; UiComposer
        // computes padding in pixels as dp times the display density.
        assertEquals(listOf(Gravity.START, 0, 16), listOf(start.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK, start.paddingStart, start.paddingEnd))
        // The false case aligns LEFT, which TextAlignment returns only for value 1, and its
        // padding moves to the start side.
        assertEquals(listOf(Gravity.LEFT, 16, 0), listOf(left.gravity and Gravity.HORIZONTAL_GRAVITY_MASK, left.paddingStart, left.paddingEnd))
        // The colour is compared as the signed Int of an ARGB Long, matching StyledText's
        // color.toInt().
        assertEquals(0xFF212121.toInt(), start.currentTextColor)
        assertEquals(1, start.maxLines)
    }

    @Test
    fun otherKindsRebuildTheDialogState() {
        val content = DialogContent("Final", "Cup", "Late", 3, 80, 90, emptyList())
        // The dialog shape keeps the typed text from the incoming state, turns 3 into "3", joins
        // "Goal" and the note as "Goal. Late", and writes the scores as "90-80".
        val state = ActionLambda(content, "Goal", true).invoke(null, DialogState("typed")) as DialogState
        assertEquals(DialogState("typed", true, "3", "Final", "Goal. Late", "Cup", "90-80", emptyList()), state)

        val withButtons = content.copy(buttons = listOf("OK"))
        // With the flag false, the joined text is empty and the scores come out as "80-90"; the
        // buttons list passes through.
        val cleared = ActionLambda(withButtons, "Goal", false).invoke(null, DialogState("")) as DialogState
        assertEquals(DialogState("", false, "3", "Final", "", "Cup", "80-90", listOf("OK")), cleared)
    }
}
