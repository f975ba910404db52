/*
 * Immutable UI value for one lucky-wheel prize, pairing a WheelBonus with an icon resource, a
 * message, a count and a clickable flag; equality, hashing and text all use these five fields.
 */
package app.model;

/**
 * Модель приза для колеса.
 */
public final class LuckyWheelPrizeUiItem {
    public final WheelBonus bonus;     // исходный бонус
    public final int iconResId;      // ресурс иконки
    public final String message;  // сообщение
    public final int count;           // количество
    public final boolean clickable;    // можно ли кликнуть

    /**
     * The parameter order differs from the field order (icon, count, bonus, message, clickable),
     * so positional calls must follow this list.
     */
    public LuckyWheelPrizeUiItem(int iconResId, int count, WheelBonus bonus, String message, boolean clickable) {
        this.bonus = bonus;
        this.iconResId = iconResId;
        this.message = message;
        this.count = count;
        this.clickable = clickable;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LuckyWheelPrizeUiItem) {
                LuckyWheelPrizeUiItem other = (LuckyWheelPrizeUiItem) o;
                // bonus and message are dereferenced directly, so they must be non-null or equals
                // throws.
                if (bonus.equals(other.bonus) && iconResId == other.iconResId && message.equals(other.message)
                        && count == other.count && clickable == other.clickable) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from the bonus hash times 31, mixes in icon, message and count with factor 31
        // through the helpers, then adds the clickable hash, which keeps it on the same fields as
        // equals.
        int result = bonus.hashCode() * 31;
        int withMessage = StringHashes.mix(IntHashes.mix(this.iconResId, result, 31), 31, this.message);
        int withCount = IntHashes.mix(count, withMessage, 31);
        return Boolean.hashCode(clickable) + withCount;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LuckyWheelPrizeUiItem(bonus=");
        builder.append(bonus);
        builder.append(", iconResId=");
        builder.append(iconResId);
        builder.append(", message=");
        StringFormats.appendWithInt(builder, count, message, ", count=", ", clickable=");
        return StringEnds.appendAndClose(builder, clickable, ")");
    }
}
