/*
 * Serializable holder for an optional action type string, null by default.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class Action(
    val type: String? = null
)
