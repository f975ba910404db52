/*
 * Serializable payload with an optional host name and id, both read from single-letter keys.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.xplatform.domain.resolver.impl.data.model.MirrorsHostResponse")
data class MirrorsHostResponse(
    @SerialName("d")
    val hostName: String? = null,
    @SerialName("n")
    val id: Int? = null
)
