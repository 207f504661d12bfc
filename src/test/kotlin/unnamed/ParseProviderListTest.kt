/*
 * Runs JSON bodies through parseProviderList with the CategoryReponse serializer. The tests check
 * which root shapes yield items, how many unreadable items are tolerated, and which bodies count
 * as errors. Each call hands the parser a fresh kotlinx.io Buffer holding the body.
 */
package unnamed

import com.norleren.app.ktor.LocalizedThrowable
import com.norleren.app.ktor.XtreamProviderException
import com.norleren.app.response.category.CategoryReponse
import kotlinx.io.Buffer
import kotlinx.io.writeString
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

/** J5: a provider list (categories here) read incrementally from its cached body. */
class ParseProviderListTest {
    private fun parse(body: String): List<CategoryReponse> =
        parseProviderList(CategoryReponse.serializer()) { Buffer().apply { writeString(body) } }

    @Test
    fun arraysAndKeyedObjectsGiveTheirItems() {
        // A leading byte-order mark and whitespace are accepted; an id given as a string or as a
        // number both become a Long.
        val array = parse("\uFEFF [{\"category_id\":\"1\",\"category_name\":\"News\",\"parent_id\":0},{\"category_id\":2,\"category_name\":\"Sport\"}]")
        assertEquals(listOf(1L, 2L), array.map { it.category_id })
        // For an object root, each value is read as an item and its key is ignored.
        val keyed = parse("{\"a\":{\"category_id\":\"3\",\"category_name\":\"Films\"},\"b\":{\"category_id\":\"4\"}}")
        assertEquals(listOf(3L, 4L), keyed.map { it.category_id })
    }

    @Test
    fun aFewUnreadableItemsAreSkippedButManyFailTheList() {
        val good = (1..20).joinToString(",") { "{\"category_id\":$it}" }
        // One item whose name is an object is skipped, and the 20 good items remain.
        assertEquals(20, parse("[$good,{\"category_name\":{\"x\":1}}]").size)
        val bad = (1..11).joinToString(",") { "{\"category_name\":{\"x\":$it}}" }
        // Eleven such items alongside the same 20 good ones fail the whole list.
        assertFailsWith<Exception> { parse("[$good,$bad]") }
    }

    @Test
    fun emptyRootsAreEmptyAndErrorBodiesThrow() {
        // A literal null root and a blank body both give an empty list.
        assertEquals(emptyList(), parse("null"))
        assertEquals(emptyList(), parse("  "))
        // An HTML page is treated as a provider error, not as unreadable JSON.
        assertFailsWith<XtreamProviderException> { parse("<html>Service unavailable</html>") }
        // An account-status object in place of a list throws a localized error.
        assertFailsWith<LocalizedThrowable> { parse("{\"user_info\":{\"auth\":1,\"status\":\"Expired\"}}") }
    }
}
