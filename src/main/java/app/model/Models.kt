/*
 * Value types that the list items and GameToOpen carry.
 */
package app.model

/** A team; AddTeamUiItem hashes by its id. */
data class TeamModel(@JvmField val id: String, val name: String)

/** The bonus that a lucky-wheel prize pays out. */
data class WheelBonus(val id: Int, val title: String)

/** A game of the catalogue. */
data class Game(val id: Long, val name: String)
