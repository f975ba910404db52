/*
 * The app's view functions that ActionLambda draws through, their models, the theme tokens, and
 * the screen and dialog states that it rebuilds. In each view, flag marks the item as selected and
 * a click hands the item to the callback.
 */
package app.model

data class ImageItem(val imageUrl: String)
data class CasinoBackground(val title: String)
data class SyntheticCasinoBackground(val title: String)
data class CardItem(val title: String)
data class ProviderItem(@JvmField val name: String)
data class ContentState(val message: String)
data class BonusType(val name: String)
data class SectionModel(val title: String)
data class EventModel(val title: String)
data class Banner(val title: String)
data class SyntheticBanner(val title: String)
data class ChipModel(val label: String)
data class RowModel(val title: String)
data class TileModel(val title: String)

object ChangedFlags {
    /** The changed flags that a callback hands on to the view that it draws. */
    @JvmStatic
    fun update(flags: Int) = flags
}

object ToggleViews {
    @JvmStatic
    fun toggle(modifier: UiModifier, checked: Boolean, onChange: (Boolean) -> Unit, composer: UiComposer, changed: Int) {
        // The text shows the current state, and checked also marks it selected. A click reports
        // the opposite: when checked is true, "On" is shown and a click calls onChange(false).
        composer.text(if (checked) "On" else "Off", modifier, checked) { onChange(!checked) }
    }
}

object CasinoCards {
    @JvmStatic
    fun imageCard(item: ImageItem, selected: Boolean, onClick: (ImageItem) -> Unit, composer: UiComposer, changed: Int) {
        composer.text("Image: ${item.imageUrl}", BaseModifier, selected) { onClick(item) }
    }

    @JvmStatic
    fun backgroundCard(item: CasinoBackground, selected: Boolean, onClick: (CasinoBackground) -> Unit, composer: UiComposer, changed: Int) {
        composer.text("Background: ${item.title}", BaseModifier, selected) { onClick(item) }
    }

    @JvmStatic
    fun syntheticBackgroundCard(item: SyntheticCasinoBackground, selected: Boolean, onClick: (SyntheticCasinoBackground) -> Unit, composer: UiComposer, changed: Int) {
        // Both background kinds render the same "Background: " text, so on screen only their
        // callbacks tell them apart.
        composer.text("Background: ${item.title}", BaseModifier, selected) { onClick(item) }
    }
}

object CardViews {
    @JvmStatic
    fun card(item: CardItem, selected: Boolean, onClick: (CardItem) -> Unit, composer: UiComposer, changed: Int) {
        composer.text("Card: ${item.title}", BaseModifier, selected) { onClick(item) }
    }
}

object ProviderViews {
    @JvmStatic
    fun provider(item: ProviderItem, selected: Boolean, onClick: (ProviderItem) -> Unit, composer: UiComposer, changed: Int) {
        composer.text("Provider: ${item.name}", BaseModifier, selected) { onClick(item) }
    }

    @JvmStatic
    fun titleButton(changed: Int, composer: UiComposer, title: String, action: () -> Unit, selected: Boolean) {
        // Unlike the item views, the click runs action with no argument and the title is
        // bracketed, so a title of "Save" shows "[Save]". Its parameters also come in another
        // order, with changed first.
        composer.text("[$title]", BaseModifier, selected, action)
    }
}

object ContentStateViews {
    @JvmStatic
    fun content(modifier: UiModifier, state: ContentState, selected: Boolean, composer: UiComposer, changed: Int) {
        // The message is shown as it is, with no prefix. Like the bonus, section, event, chip, row
        // and tile views, it takes no click handler.
        composer.text(state.message, modifier, selected)
    }
}

object BonusTypeViews {
    @JvmStatic
    fun bonusType(modifier: UiModifier, type: BonusType, selected: Boolean, composer: UiComposer, changed: Int) {
        composer.text("Bonus: ${type.name}", modifier, selected)
    }
}

object SectionViews {
    @JvmStatic
    fun section(section: SectionModel, modifier: UiModifier, selected: Boolean, composer: UiComposer, changed: Int) {
        // A title of "Limits" shows as "== Limits ==".
        composer.text("== ${section.title} ==", modifier, selected)
    }
}

object EventViews {
    @JvmStatic
    fun event(modifier: UiModifier, event: EventModel, selected: Boolean, composer: UiComposer, changed: Int) {
        composer.text("Event: ${event.title}", modifier, selected)
    }
}

object BannerViews {
    @JvmStatic
    fun banner(banner: Banner, selected: Boolean, onClick: (Banner) -> Unit, composer: UiComposer, changed: Int) {
        composer.text("Banner: ${banner.title}", BaseModifier, selected) { onClick(banner) }
    }

    @JvmStatic
    fun syntheticBanner(banner: SyntheticBanner, selected: Boolean, onClick: (SyntheticBanner) -> Unit, composer: UiComposer, changed: Int) {
        composer.text("Banner: ${banner.title}", BaseModifier, selected) { onClick(banner) }
    }
}

object ChipViews {
    @JvmStatic
    fun chip(modifier: UiModifier, chip: ChipModel, selected: Boolean, composer: UiComposer, changed: Int) {
        // A label of "new" shows as "(new)".
        composer.text("(${chip.label})", modifier, selected)
    }
}

object RowViews {
    @JvmStatic
    fun row(modifier: UiModifier, row: RowModel, selected: Boolean, composer: UiComposer, changed: Int) {
        composer.text(row.title, modifier, selected)
    }
}

object TileViews {
    @JvmStatic
    fun tile(modifier: UiModifier, tile: TileModel, selected: Boolean, composer: UiComposer, changed: Int) {
        composer.text("Tile: ${tile.title}", modifier, selected)
    }
}

/**
 * Line height is 1.5 times the text size: 24 over 16.
 */
object DesignTokens {
    const val textSize = 16L
    const val lineHeight = 24L
}

/**
 * A Long, since a hex literal above Int.MAX_VALUE, like the one AppTheme passes, is typed Long in
 * Kotlin.
 */
class ThemeColors(val textPrimary: Long)

class AppTheme(@JvmField val colors: ThemeColors) {
    companion object {
        /**
         * Built once with the companion object; current always returns this same instance, so
         * there is one theme here.
         */
        private val light = AppTheme(ThemeColors(0xFF212121))

        @JvmStatic
        fun current() = light
    }
}

enum class Indicator { NONE, LIVE }

data class IndicatorState(val indicator: Indicator)

object Indicators {
    /**
     * Builds a new state on each call; being data classes, two states for the same indicator are
     * equal.
     */
    @JvmStatic
    fun stateOf(indicator: Indicator) = IndicatorState(indicator)
}

/*
 * The static copy methods below take the arguments of their callers' copies; each sets only the
 * fields named in its comment and keeps the rest, and the other arguments stand for fields that
 * the app does not hold.
 */

/** copy sets expanded, the last boolean. */
data class StyleOptions(val expanded: Boolean) {
    companion object {
        /**
         * With one field, the result does not depend on options: copy(StyleOptions(false), ...,
         * expanded = true, mask) gives StyleOptions(true) whatever the other arguments are.
         */
        @JvmStatic
        fun copy(
            options: StyleOptions, d0: Double, d1: Double, d2: Double, d3: Double, o4: Any?,
            b5: Boolean, b6: Boolean, b7: Boolean, b8: Boolean, expanded: Boolean, mask: Int
        ) = options.copy(expanded = expanded)
    }
}

/** copy sets options. */
data class StyleModel(@JvmField val options: StyleOptions) {
    companion object {
        /**
         * The state nests ScreenState, Appearance, StyleModel and StyleOptions. To change
         * expanded, a caller copies each level from the inside out and passes the new inner value
         * to the copy one level up.
         */
        @JvmStatic
        fun copy(style: StyleModel, o0: Any?, options: StyleOptions, mask: Int) = style.copy(options = options)
    }
}

/** copy sets style. */
data class Appearance(@JvmField val style: StyleModel) {
    companion object {
        @JvmStatic
        fun copy(appearance: Appearance, style: StyleModel, o1: Any?, o2: Any?, o3: Any?, mask: Int) = appearance.copy(style = style)
    }
}

/** copy sets clearVisible and actionsVisible. */
data class ActionsModel(val clearVisible: Boolean, val actionsVisible: Boolean) {
    companion object {
        /**
         * Both fields are set, so the result is ActionsModel(clearVisible, actionsVisible), and
         * the given actions only fixes the type.
         */
        @JvmStatic
        fun copy(actions: ActionsModel, o0: Any?, o1: Any?, b2: Boolean, clearVisible: Boolean, actionsVisible: Boolean, b5: Boolean, mask: Int) =
            actions.copy(clearVisible = clearVisible, actionsVisible = actionsVisible)
    }
}

data class HeaderModel(val title: String)

/**
 * A BodyModel copy replaces the whole label, so changing one of these fields means copying the
 * LabelModel first.
 */
data class LabelModel(@JvmField val text: String, @JvmField val subtext: String, val indicatorState: IndicatorState, @JvmField val highlighted: Boolean)

/** copy sets label. */
data class BodyModel(@JvmField val label: LabelModel) {
    companion object {
        @JvmStatic
        fun copy(body: BodyModel, label: LabelModel, d1: Double, mask: Int) = body.copy(label = label)
    }
}

data class ContentBlock(@JvmField val header: HeaderModel, @JvmField val body: BodyModel)

/** copy sets content, appearance and actions. */
data class ScreenState(@JvmField val content: ContentBlock, @JvmField val appearance: Appearance, @JvmField val actions: ActionsModel) {
    companion object {
        /**
         * All three fields are replaced, so the result equals ScreenState(content, appearance,
         * actions), and state itself contributes nothing.
         */
        @JvmStatic
        fun copy(
            state: ScreenState, content: ContentBlock, o1: Any?, o2: Any?, appearance: Appearance, actions: ActionsModel,
            b5: Boolean, b6: Boolean, b7: Boolean, i8: Int, mask: Int
        ) = state.copy(content = content, appearance = appearance, actions = actions)
    }
}

/**
 * Holds number, start and end as Ints, while DialogState keeps number and range as text.
 */
data class DialogContent(
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val details: String,
    @JvmField val number: Int,
    @JvmField val start: Int,
    @JvmField val end: Int,
    @JvmField val buttons: List<String>
)

/** copy sets all but text. */
data class DialogState(
    @JvmField val text: String,
    val enabled: Boolean = false,
    val number: String = "",
    val title: String = "",
    val message: String = "",
    val subtitle: String = "",
    val range: String = "",
    val buttons: List<String> = emptyList()
) {
    /**
     * Only text is kept from state. Every other field comes from the arguments, so the defaults
     * above apply only when a DialogState is constructed.
     */
    companion object {
        @JvmStatic
        fun copy(
            state: DialogState, o0: Any?, b1: Boolean, b2: Boolean, enabled: Boolean, number: String, title: String,
            message: String, subtitle: String, range: String, buttons: List<String>, mask: Int
        ) = state.copy(enabled = enabled, number = number, title = title, message = message, subtitle = subtitle, range = range, buttons = buttons)
    }
}

object StringJoins {
    /**
     * Joins with no separator: concat("a", "-", "b") gives "a-b".
     */
    @JvmStatic
    fun concat(first: String, second: String, third: String) = first + second + third
}

/**
 * format(3, 7, false) gives "3-7" and format(3, 7, true) gives "7-3". start need not be below end:
 * format(9, 2, false) gives "9-2".
 */
object RangeFormatter {
    /** "start-end", or "end-start" for right-to-left. */
    @JvmStatic
    fun format(start: Int, end: Int, rightToLeft: Boolean) = if (rightToLeft) "$end-$start" else "$start-$end"
}
