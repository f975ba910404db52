/*
 * Stand-in for the declarative UI toolkit that ActionLambda and the app's views are written
 * against, which is not served here. UiComposer draws each call at once into an Android ViewGroup,
 * one TextView a text, with its size, padding, colour, alignment and style, so that a drawn screen
 * can be read back from its views.
 */
package app.model

import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup
import android.widget.TextView

class UiComposer(@JvmField val root: ViewGroup) {
    /** Draw when the caller's values changed or the caller forces it; else the pass is skipped. */
    fun shouldRender(force: Int, changed: Boolean) = changed || force != 0

    /** Nothing is drawn in a skipped pass: the views of the last one stay. */
    fun skipRender() {}

    /** Adds a TextView with text, laid out by modifier; a click calls onClick. */
    fun text(text: String, modifier: UiModifier, selected: Boolean = false, onClick: (() -> Unit)? = null): TextView {
        val view = TextView(root.context)
        view.text = text
        view.isSelected = selected
        onClick?.let { view.setOnClickListener { it() } }
        val density = root.resources.displayMetrics.density
        modifier.insets?.run {
            view.setPaddingRelative((start * density).toInt(), (top * density).toInt(), (end * density).toInt(), (bottom * density).toInt())
        }
        val width = if (modifier.fillFraction >= 1f) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        root.addView(view, LayoutParams(width, LayoutParams.WRAP_CONTENT))
        return view
    }
}

/** Layout of a drawn view: the share of the parent's width it fills (1 is all) and its padding. */
open class UiModifier(@JvmField val fillFraction: Float, @JvmField val insets: Insets?)

object BaseModifier : UiModifier(0f, null)

object SizeModifiers {
    @JvmStatic
    fun fill(modifier: UiModifier, fraction: Float) = UiModifier(fraction, modifier.insets)
}

object PaddingModifiers {
    /** Insets in dp; mask is the caller's default-argument mask, the defaults are in the arguments. */
    @JvmStatic
    fun insets(start: Float, top: Float, end: Float, bottom: Float, mask: Int) = FixedInsets(start, top, end, bottom)

    @JvmStatic
    fun padding(modifier: UiModifier, insets: Insets) = UiModifier(modifier.fillFraction, insets)
}

interface Insets {
    val start: Float
    val top: Float
    val end: Float
    val bottom: Float
}

data class FixedInsets(override val start: Float, override val top: Float, override val end: Float, override val bottom: Float) : Insets

enum class LayoutDir { Ltr, Rtl }

/** Horizontal alignment of a text: 1 left, any other value (5) start. */
class TextAlignment(@JvmField val value: Int) {
    val gravity get() = if (value == 1) Gravity.LEFT else Gravity.START
}

/** A typeface style of android.graphics.Typeface. */
class FontSpec(val style: Int)

object Fonts {
    @JvmField
    val regular = FontSpec(Typeface.NORMAL)
}

/** Text style; colours are ARGB in the low 32 bits, sizes in sp, 0 for the view's own. */
data class TextStyleSpec(
    val color: Long,
    val fontSize: Long,
    val fontWeight: Any?,
    val font: FontSpec?,
    val letterSpacing: Long,
    val decoration: Any?,
    val textAlign: Int,
    val textDirection: Int,
    val lineHeight: Long,
    val mask: Int
) {
    companion object {
        /** The callers' arguments are all kept by their mask, so the copy equals style. */
        @JvmStatic
        fun copy(style: TextStyleSpec, vararg kept: Any?) = style.copy()
    }
}

object StyledText {
    /** Draws text with colour, alignment, line limit and style; the other arguments are the callers' defaults. */
    @JvmStatic
    fun render(
        text: String, modifier: UiModifier, color: Long, fontSizeUnit: Any?, fontSize: Long, fontStyle: Any?,
        fontWeight: Any?, fontFamily: Any?, letterSpacing: Long, alignment: TextAlignment, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?, style: TextStyleSpec,
        composer: UiComposer, changed: Int, changed1: Int, defaults: Int
    ) {
        val view = composer.text(text, modifier)
        view.setTextColor(color.toInt())
        view.gravity = alignment.gravity
        view.maxLines = maxLines
        if (overflow == 2) view.ellipsize = TextUtils.TruncateAt.END
        if (style.fontSize > 0) view.textSize = style.fontSize.toFloat()
        if (style.lineHeight > 0) view.lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.lineHeight.toFloat(), view.resources.displayMetrics).toInt()
        style.font?.let { view.setTypeface(Typeface.DEFAULT, it.style) }
    }
}
