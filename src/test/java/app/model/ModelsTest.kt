/*
 * Checks the equality, hashing, string form, resource lookup and JSON contracts of several model
 * classes. Each test compares freshly built instances, so only the generated members and the
 * serializers are exercised.
 */
package app.model

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModelsTest {
    @Test
    fun addTeamItemHasConstantKeyAndComparesByModel() {
        val item = AddTeamUiItem(TeamModel("7", "Lions"))
        // The key is the same whatever the team, so it cannot tell two add-team items apart;
        // equality depends on the model.
        assertEquals("KEY_ADD_TEAM", AddTeamUiItem(TeamModel("8", "Bears")).key)
        assertEquals(item, AddTeamUiItem(TeamModel("7", "Lions")))
        assertNotEquals(item, AddTeamUiItem(TeamModel("7", "Tigers")))
        // The expected hash is the team id's hash times 31 plus a fixed number for this item's
        // other fields.
        assertEquals("7".hashCode() * 31 + 1012712795, item.hashCode())
        // toString lists model before key.
        assertEquals("AddTeamUiItem(model=TeamModel(id=7, name=Lions), key=KEY_ADD_TEAM)", item.toString())
    }

    @Test
    fun luckyWheelPrizeUsesAllFiveFields() {
        val bonus = WheelBonus(1, "Spins")
        val prize = LuckyWheelPrizeUiItem(4, 3, bonus, "Three spins", true)
        assertEquals(prize, LuckyWheelPrizeUiItem(4, 3, bonus, "Three spins", true))
        assertEquals(prize.hashCode(), LuckyWheelPrizeUiItem(4, 3, bonus, "Three spins", true).hashCode())
        // Each variant changes exactly one of the five constructor arguments, so every field must
        // take part in both equals and hashCode.
        listOf(
            LuckyWheelPrizeUiItem(5, 3, bonus, "Three spins", true), LuckyWheelPrizeUiItem(4, 2, bonus, "Three spins", true),
            LuckyWheelPrizeUiItem(4, 3, WheelBonus(2, "Spins"), "Three spins", true),
            LuckyWheelPrizeUiItem(4, 3, bonus, "Two spins", true), LuckyWheelPrizeUiItem(4, 3, bonus, "Three spins", false)
        ).forEach {
            assertNotEquals(prize, it)
            assertNotEquals(prize.hashCode(), it.hashCode())
        }
        // The string lists bonus first and count after message, an order that differs from the
        // constructor's argument order.
        assertEquals(
            "LuckyWheelPrizeUiItem(bonus=WheelBonus(id=1, title=Spins), iconResId=4, message=Three spins, count=3, clickable=true)",
            prize.toString())
    }

    @Test
    fun moneyLimitTabIsTitledByItsResource() {
        // The title is resolved through the Robolectric application's real resources, so a wrong
        // resource id fails here.
        assertEquals("Money limit", RuntimeEnvironment.getApplication().getString(MoneyLimits.INSTANCE.titleRes))
    }

    @Test
    fun payloadsReadAndWriteTheirKeys() {
        // The short keys d and n map onto the two fields, and encoding writes them back under the
        // same keys.
        val response = Json.decodeFromString<MirrorsHostResponse>("""{"d":"mirror.example","n":3}""")
        assertEquals(MirrorsHostResponse("mirror.example", 3), response)
        assertEquals("""{"d":"mirror.example","n":3}""", Json.encodeToString(response))
        // An empty object decodes to the no-argument instance, so both fields have defaults.
        assertEquals(MirrorsHostResponse(), Json.decodeFromString<MirrorsHostResponse>("{}"))
        // An Action round-trips its type field unchanged.
        assertEquals("""{"type":"open"}""", Json.encodeToString(Json.decodeFromString<Action>("""{"type":"open"}""")))
    }

    @Test
    fun gameToOpenComparesGameSubcategoryAndUid() {
        val game = Game(7, "Roulette")
        // Equal game, subcategory and uid give equal values; a different uid alone breaks
        // equality.
        assertEquals(GameToOpen(game, 2, "r-7"), GameToOpen(game, 2, "r-7"))
        assertNotEquals(GameToOpen(game, 2, "r-7"), GameToOpen(game, 2, "r-8"))
    }
}
