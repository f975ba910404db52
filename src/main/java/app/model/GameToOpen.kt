/*
 * Bundles a game with its subcategory id and metrics uid for opening.
 */
package app.model

data class GameToOpen(
    val game: Game,
    val subCategoryId: Int,
    val gameMetricsUid: String
)
