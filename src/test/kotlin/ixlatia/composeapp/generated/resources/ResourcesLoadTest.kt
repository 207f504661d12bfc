/*
 * Loads every generated resource through the Compose resources library: strings, plurals,
 * drawables and two raw files. The accessors() helper finds accessors by reflection over the
 * generated String1..5 and Drawable1..7 _commonMainKt classes. It keys them by property name with
 * the get prefix removed and the first letter lower-cased. Every accessor is then read and its
 * content checked. The exact accessor counts are pinned, so adding or removing a resource means
 * updating them.
 */
package ixlatia.composeapp.generated.resources

import androidx.compose.ui.unit.Density
import com.norleren.app.ui.composable.seeting.screen.details.about.loadAboutLibraries
import java.io.BufferedInputStream
import java.net.URI
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.decodeToImageVector
import org.jetbrains.compose.resources.getDrawableResourceBytes
import org.jetbrains.compose.resources.getPluralString
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getSystemResourceEnvironment
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

class ResourcesLoadTest {

    /** Every accessor of the given type in the generated files, by property name. */
    private fun <T> accessors(prefix: String, count: Int, receiver: Any, type: Class<T>): Map<String, T> =
        (1..count).flatMap { i ->
            Class.forName("ixlatia.composeapp.generated.resources.$prefix${i}_commonMainKt").methods
                .filter { it.returnType == type && it.parameterTypes.singleOrNull() == receiver.javaClass }
                .map { it.name.removePrefix("get").replaceFirstChar(Char::lowercaseChar) to type.cast(it.invoke(null, receiver)) }
        }.toMap()

    @Test
    fun everyResourceLoadsThroughTheLibrary() = runBlocking {
        // Strings: a wrong offset or size in an accessor breaks the base64 record it points at.
        assertEquals("Film added to Favourites", getString(Res.string.added_to, "Film", "Favourites"))
        // The prefix and count select the generated classes String1_commonMainKt through
        // String5_commonMainKt.
        val strings = accessors("String", 5, Res.string, StringResource::class.java)
        assertEquals(488, strings.size)
        strings.forEach { (name, res) ->
            val text = runCatching { getString(res, "a", "b") }.getOrElse { throw AssertionError(name, it) }
            // A leftover positional pattern such as %1$ means a placeholder was not replaced.
            assertTrue(text.isNotBlank() && !Regex("%\\d+\\$").containsMatchIn(text), "$name: '$text'")
        }
        // Plurals: the quantity picks the category, the argument fills the number.
        assertEquals("1 episode", getPluralString(Res.plurals.detail_episode_count, 1, 1))
        // The quantity 3 selects the plural category; the second 3 is the number that gets
        // printed.
        assertEquals("3 episodes", getPluralString(Res.plurals.detail_episode_count, 3, 3))
        assertEquals("2 days left", getPluralString(Res.plurals.days_count, 2, 2))

        // Drawables: every file exists and decodes as the screens decode it; a _light twin differs.
        val drawables = accessors("Drawable", 7, Res.drawable, DrawableResource::class.java)
        // Drawables are spread across seven generated accessor classes.
        assertEquals(557, drawables.size)
        // Each drawable's bytes are read once here and reused for both decoding and the comparison
        // of light variants.
        val bytes = drawables.mapValues { (_, res) -> getDrawableResourceBytes(getSystemResourceEnvironment(), res) }
        bytes.forEach { (name, b) ->
            if (name == "ic_launcher") assertEquals(64, b.decodeToImageBitmap().width)
            else assertTrue(b.decodeToImageVector(Density(1f)).root.size > 0, name)
            // A _light variant must differ byte for byte from its base drawable; splash_light is
            // exempt from this check.
            if (name.endsWith("_light") && name != "splash_light") assertFalse(b.contentEquals(bytes.getValue(name.removeSuffix("_light"))), name)
        }
        // The French and German flags must not be the same file.
        assertNotEquals(bytes.getValue("ic_flag_fr").decodeToString(), bytes.getValue("ic_flag_de").decodeToString())

        // Files: the About screen's licence list and the focus click.
        val rows = loadAboutLibraries(
            Res.readBytes("files/aboutlibraries.json").decodeToString(),
            Res.readBytes("files/aboutlibraries-shipped.json").decodeToString(),
        )
        // The two licence lists are merged by loadAboutLibraries; the kotlin-stdlib row must carry
        // its licence name.
        assertTrue(rows.any { it.displayName.startsWith("kotlin-stdlib") && it.licenses == "Apache License 2.0" })
        val uri = Res.getUri("files/WoodenBeaver_stereo_button_pressed.wav")
        // The click sound is opened by URI and read as audio, so it must be a readable file with
        // signed PCM samples and at least one frame.
        AudioSystem.getAudioInputStream(BufferedInputStream(URI(uri).toURL().openStream())).use {
            assertEquals(AudioFormat.Encoding.PCM_SIGNED, it.format.encoding)
            assertTrue(it.frameLength > 0)
        }
    }
}
