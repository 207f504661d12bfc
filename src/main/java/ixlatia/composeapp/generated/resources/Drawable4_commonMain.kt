/*
 * Declares vector-icon drawables as lazily built DrawableResource values, each exposed as an
 * extension property on Res.drawable. Every entry has the same shape. A private Lazy wraps a
 * constructor call that pairs a "drawable:<name>" key with one ResourceItem pointing at an XML
 * file under composeResources, and the public property delegates to that Lazy. Nothing is built
 * until a property is first read, and every later read returns the same instance. Most names come
 * in two entries, a base name and a _light name, and these are independent resources rather than
 * qualifier variants of one.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ResourceItem

/**
 * The default lazy mode is synchronized, so if two threads read ic_lock_light at the same moment,
 * the block still runs once and both get the same DrawableResource. The key, the file name and the
 * property share one stem. Keep all three in step when renaming, because the path is an ordinary
 * string that the compiler cannot check against the packaged files.
 */
private val ic_lock_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_lock_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_lock_light.xml", -1, -1),
)) }

/**
 * Delegating with by calls getValue on the Lazy, which runs the initializer on the first read. For
 * example, the first lookup of Res.drawable.ic_lock_light builds the resource, and the tenth
 * returns that cached object without building another.
 */
public val Res.drawable.ic_lock_light: DrawableResource by ic_lock_light_delegate

/**
 * The qualifier set given to ResourceItem is empty, so this one XML file is used under every
 * locale, theme and density. With a single item in the set, the resource lookup has nothing to
 * choose between.
 */
private val ic_login_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_login", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_login.xml", -1, -1),
)) }

/**
 * Because this is an extension on Res.drawable rather than a member, icons can be declared in
 * separate files of the same package without changing the receiver type.
 */
public val Res.drawable.ic_login: DrawableResource by ic_login_delegate

/**
 * ic_login_light is a separate resource with its own key and file, not a qualifier variant of
 * ic_login. Both items carry empty qualifiers, so the caller chooses between them by naming the
 * property it wants.
 */
private val ic_login_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_login_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_login_light.xml", -1, -1),
)) }

/**
 * A caller that alternates between ic_login and ic_login_light touches two separate Lazy holders.
 * Each one is built once, on its own first read, and neither shares state with the other.
 */
public val Res.drawable.ic_login_light: DrawableResource by ic_login_light_delegate

/**
 * The two trailing -1 arguments fill the item's offset and size. The resources library treats -1
 * as reading ic_m3u.xml whole rather than a byte slice of a larger file.
 */
private val ic_m3u_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_m3u", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_m3u.xml", -1, -1),
)) }

/**
 * The lazy block only builds objects from constant strings. Reading ic_m3u.xml happens later,
 * wherever the resource is loaded for display, not at this property access.
 */
public val Res.drawable.ic_m3u: DrawableResource by ic_m3u_delegate

/**
 * The path is a plain string literal, so a typo in the ic_m3u_light.xml name would still compile.
 * It would only surface as a failed load when the icon is first used.
 */
private val ic_m3u_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_m3u_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_m3u_light.xml", -1, -1),
)) }

/**
 * Worked example: reading Res.drawable.ic_m3u_light yields key "drawable:ic_m3u_light" and one
 * item with path
 * composeResources/ixlatia.composeapp.generated.resources/drawable/ic_m3u_light.xml. The middle
 * path segment repeats this file's package name.
 */
public val Res.drawable.ic_m3u_light: DrawableResource by ic_m3u_light_delegate

/**
 * setOf with one argument gives a one-entry set. Adding a second ResourceItem carrying a qualifier
 * would give the lookup a choice; as written, ic_maximize always resolves to this single file.
 */
private val ic_maximize_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_maximize", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_maximize.xml", -1, -1),
)) }

/**
 * The delegate is private and the property is public, so code outside the file can reach
 * ic_maximize only through the property. It cannot force initialization or inspect the Lazy
 * directly.
 */
public val Res.drawable.ic_maximize: DrawableResource by ic_maximize_delegate

/**
 * Top-level vals are set up with the file's static state, but at that point only the cheap Lazy
 * wrapper exists. The DrawableResource for ic_maximize_light is not created until the first
 * access.
 */
private val ic_maximize_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_maximize_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_maximize_light.xml", -1, -1),
)) }

public val Res.drawable.ic_maximize_light: DrawableResource by ic_maximize_light_delegate

/**
 * ic_menu and ic_menu_open share a prefix but are unrelated here. Each has its own key, file and
 * Lazy, and no code links one to the other.
 */
private val ic_menu_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_menu", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_menu.xml", -1, -1),
)) }

/**
 * Every property in this file has the declared type DrawableResource, so any of them can be passed
 * wherever a DrawableResource is expected, for example swapped for a neighbour without other
 * changes.
 */
public val Res.drawable.ic_menu: DrawableResource by ic_menu_delegate

private val ic_menu_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_menu_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_menu_light.xml", -1, -1),
)) }

public val Res.drawable.ic_menu_light: DrawableResource by ic_menu_light_delegate

/**
 * Entries run alphabetically with the shorter prefix first, which is why the four menu entries
 * appear in the order ic_menu, ic_menu_light, ic_menu_open, ic_menu_open_light. The order has no
 * runtime effect, because no delegate here reads another.
 */
private val ic_menu_open_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_menu_open", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_menu_open.xml", -1, -1),
)) }

public val Res.drawable.ic_menu_open: DrawableResource by ic_menu_open_delegate

/**
 * Like its base entry, ic_menu_open_light names its XML file only by path. Replacing that file
 * with a different vector under the same name needs no Kotlin change.
 */
private val ic_menu_open_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_menu_open_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_menu_open_light.xml", -1, -1),
)) }

public val Res.drawable.ic_menu_open_light: DrawableResource by ic_menu_open_light_delegate

/**
 * Nothing in this file ties ic_minimize to ic_maximize. Code that toggles between the two icons
 * has to reference both properties itself.
 */
private val ic_minimize_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_minimize", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_minimize.xml", -1, -1),
)) }

public val Res.drawable.ic_minimize: DrawableResource by ic_minimize_delegate

/**
 * Renaming ic_minimize_light means editing three places together: the key string, the XML path and
 * the public property name. The private delegate name only has to match its use in the by clause.
 */
private val ic_minimize_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_minimize_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_minimize_light.xml", -1, -1),
)) }

public val Res.drawable.ic_minimize_light: DrawableResource by ic_minimize_light_delegate

/**
 * The key is the prefix drawable: followed by exactly the property name, for example
 * "drawable:ic_mobile_code" for ic_mobile_code. Every entry in this file keeps that match.
 */
private val ic_mobile_code_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_mobile_code", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_mobile_code.xml", -1, -1),
)) }

public val Res.drawable.ic_mobile_code: DrawableResource by ic_mobile_code_delegate

/**
 * As with each _light entry here, the extra suffix appears identically in the key, the file name
 * and the property name. Nothing derives one from another, so all three are spelled out in full.
 */
private val ic_mobile_code_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_mobile_code_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_mobile_code_light.xml", -1, -1),
)) }

public val Res.drawable.ic_mobile_code_light: DrawableResource by ic_mobile_code_light_delegate

/**
 * ic_more_action refers to its XML only by path. Editing that file's vector content changes the
 * icon at the next load without touching this declaration.
 */
private val ic_more_action_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_more_action", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_more_action.xml", -1, -1),
)) }

public val Res.drawable.ic_more_action: DrawableResource by ic_more_action_delegate

/**
 * An unused entry such as ic_more_action_light costs only the small Lazy wrapper. The
 * DrawableResource behind it is never built unless something reads the property.
 */
private val ic_more_action_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_more_action_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_more_action_light.xml", -1, -1),
)) }

public val Res.drawable.ic_more_action_light: DrawableResource by ic_more_action_light_delegate

/**
 * The lazy block has no branches and uses only constant arguments, so every read of ic_movie
 * yields the same key and path. Problems with the file itself appear only where the resource is
 * loaded.
 */
private val ic_movie_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_movie", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_movie.xml", -1, -1),
)) }

public val Res.drawable.ic_movie: DrawableResource by ic_movie_delegate

/**
 * ic_movie_light is declared directly after ic_movie, keeping each base/_light pair adjacent in
 * the alphabetical run.
 */
private val ic_movie_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_movie_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_movie_light.xml", -1, -1),
)) }

public val Res.drawable.ic_movie_light: DrawableResource by ic_movie_light_delegate

/**
 * Kotlin rejects two top-level Res.drawable.ic_name extensions in the same package, so a duplicate
 * property name fails at compile time. A duplicated key string or path in another entry would not
 * be caught that way.
 */
private val ic_name_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_name", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_name.xml", -1, -1),
)) }

public val Res.drawable.ic_name: DrawableResource by ic_name_delegate

/**
 * The _light suffix on ic_name_light is part of the name only. The empty qualifier set means the
 * library itself never selects this entry on its own, for example by theme.
 */
private val ic_name_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_name_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_name_light.xml", -1, -1),
)) }

public val Res.drawable.ic_name_light: DrawableResource by ic_name_light_delegate

/**
 * ic_navigate_next and ic_next are separate entries with separate files and caches, even though
 * their names are similar. Changing one does not affect the other.
 */
private val ic_navigate_next_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_navigate_next", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_navigate_next.xml", -1, -1),
)) }

public val Res.drawable.ic_navigate_next: DrawableResource by ic_navigate_next_delegate

private val ic_navigate_next_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_navigate_next_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_navigate_next_light.xml", -1, -1),
)) }

public val Res.drawable.ic_navigate_next_light: DrawableResource by ic_navigate_next_light_delegate

/**
 * ic_next sorts after ic_navigate_next because "ne" follows "na". Keeping that order makes a name
 * easy to find but is not needed for correctness.
 */
private val ic_next_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_next", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_next.xml", -1, -1),
)) }

public val Res.drawable.ic_next: DrawableResource by ic_next_delegate

private val ic_next_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_next_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_next_light.xml", -1, -1),
)) }

public val Res.drawable.ic_next_light: DrawableResource by ic_next_light_delegate

/**
 * Each Lazy guards exactly one resource. Reading ic_not_initialized has no effect on whether any
 * other entry in this file has been built.
 */
private val ic_not_initialized_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_not_initialized", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_not_initialized.xml", -1, -1),
)) }

public val Res.drawable.ic_not_initialized: DrawableResource by ic_not_initialized_delegate

/**
 * Accessing ic_not_initialized_light through the property always goes through the synchronized
 * Lazy. Once the value exists, later reads do not repeat construction.
 */
private val ic_not_initialized_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_not_initialized_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_not_initialized_light.xml", -1, -1),
)) }

public val Res.drawable.ic_not_initialized_light: DrawableResource by ic_not_initialized_light_delegate

/**
 * ic_paint follows the common shape exactly: one item, empty qualifiers and whole-file offset and
 * size. Its handling matches every other base entry here.
 */
private val ic_paint_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_paint", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_paint.xml", -1, -1),
)) }

public val Res.drawable.ic_paint: DrawableResource by ic_paint_delegate

private val ic_paint_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_paint_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_paint_light.xml", -1, -1),
)) }

public val Res.drawable.ic_paint_light: DrawableResource by ic_paint_light_delegate

/**
 * The property only describes where the ic_password vector lives. Drawing it requires passing this
 * DrawableResource to the resources library's loading functions elsewhere.
 */
private val ic_password_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_password", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_password.xml", -1, -1),
)) }

public val Res.drawable.ic_password: DrawableResource by ic_password_delegate

private val ic_password_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_password_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_password_light.xml", -1, -1),
)) }

public val Res.drawable.ic_password_light: DrawableResource by ic_password_light_delegate

/**
 * ic_paste and ic_paste_light resolve to two different XML files. Loading one does not load or
 * cache the other.
 */
private val ic_paste_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_paste", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_paste.xml", -1, -1),
)) }

public val Res.drawable.ic_paste: DrawableResource by ic_paste_delegate

private val ic_paste_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_paste_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_paste_light.xml", -1, -1),
)) }

public val Res.drawable.ic_paste_light: DrawableResource by ic_paste_light_delegate

/**
 * ic_pause sorts before ic_pause_circle and ic_pause_circle_light, which in turn precede
 * ic_pause_light, because "c" comes before "l". The same rule places the play_circle pair between
 * ic_play and ic_play_light further down.
 */
private val ic_pause_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_pause", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_pause.xml", -1, -1),
)) }

public val Res.drawable.ic_pause: DrawableResource by ic_pause_delegate

/**
 * ic_pause_circle is its own stem, not a qualifier of ic_pause. Its key "drawable:ic_pause_circle"
 * and file name carry the full longer name.
 */
private val ic_pause_circle_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_pause_circle", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_pause_circle.xml", -1, -1),
)) }

public val Res.drawable.ic_pause_circle: DrawableResource by ic_pause_circle_delegate

private val ic_pause_circle_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_pause_circle_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_pause_circle_light.xml", -1, -1),
)) }

public val Res.drawable.ic_pause_circle_light: DrawableResource by ic_pause_circle_light_delegate

/**
 * The shorter base ic_pause gets its _light partner only after the circle pair, following the
 * alphabetical ordering rather than grouping by base name.
 */
private val ic_pause_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_pause_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_pause_light.xml", -1, -1),
)) }

public val Res.drawable.ic_pause_light: DrawableResource by ic_pause_light_delegate

/**
 * As with every entry here, the set holds a single ResourceItem. ic_person therefore never varies
 * with locale or screen density.
 */
private val ic_person_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_person", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_person.xml", -1, -1),
)) }

public val Res.drawable.ic_person: DrawableResource by ic_person_delegate

private val ic_person_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_person_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_person_light.xml", -1, -1),
)) }

public val Res.drawable.ic_person_light: DrawableResource by ic_person_light_delegate

/**
 * ic_pip keeps the three-letter stem unchanged in its key, path and property. Nothing abbreviates
 * or expands names between those three places.
 */
private val ic_pip_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_pip", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_pip.xml", -1, -1),
)) }

public val Res.drawable.ic_pip: DrawableResource by ic_pip_delegate

private val ic_pip_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_pip_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_pip_light.xml", -1, -1),
)) }

public val Res.drawable.ic_pip_light: DrawableResource by ic_pip_light_delegate

/**
 * ic_placeholder is an ordinary entry here. Whatever role callers give it, its resource is built
 * lazily like the rest.
 */
private val ic_placeholder_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_placeholder", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_placeholder.xml", -1, -1),
)) }

public val Res.drawable.ic_placeholder: DrawableResource by ic_placeholder_delegate

private val ic_placeholder_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_placeholder_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_placeholder_light.xml", -1, -1),
)) }

public val Res.drawable.ic_placeholder_light: DrawableResource by ic_placeholder_light_delegate

/**
 * ic_play is followed by its circle pair and only then by ic_play_light, the same "c" before "l"
 * ordering seen with the pause entries.
 */
private val ic_play_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_play", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_play.xml", -1, -1),
)) }

public val Res.drawable.ic_play: DrawableResource by ic_play_delegate

private val ic_play_circle_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_play_circle", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_play_circle.xml", -1, -1),
)) }

public val Res.drawable.ic_play_circle: DrawableResource by ic_play_circle_delegate

private val ic_play_circle_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_play_circle_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_play_circle_light.xml", -1, -1),
)) }

public val Res.drawable.ic_play_circle_light: DrawableResource by ic_play_circle_light_delegate

private val ic_play_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_play_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_play_light.xml", -1, -1),
)) }

public val Res.drawable.ic_play_light: DrawableResource by ic_play_light_delegate

/**
 * Unlike most neighbours, ic_player has no _light entry. A caller wanting a light variant has only
 * this one resource to use.
 */
private val ic_player_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_player", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_player.xml", -1, -1),
)) }

public val Res.drawable.ic_player: DrawableResource by ic_player_delegate

/**
 * ic_playlist_add also has no _light partner. It is the single resource for that name in either
 * case.
 */
private val ic_playlist_add_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_playlist_add", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_playlist_add.xml", -1, -1),
)) }

public val Res.drawable.ic_playlist_add: DrawableResource by ic_playlist_add_delegate

/**
 * ic_playlist_remove is independent of ic_playlist_add. Each has its own Lazy, so using one never
 * builds the other.
 */
private val ic_playlist_remove_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_playlist_remove", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_playlist_remove.xml", -1, -1),
)) }

public val Res.drawable.ic_playlist_remove: DrawableResource by ic_playlist_remove_delegate

/**
 * ic_port resumes the paired pattern, with ic_port_light declared directly below.
 */
private val ic_port_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_port", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_port.xml", -1, -1),
)) }

public val Res.drawable.ic_port: DrawableResource by ic_port_delegate

private val ic_port_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_port_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_port_light.xml", -1, -1),
)) }

public val Res.drawable.ic_port_light: DrawableResource by ic_port_light_delegate

/**
 * ic_previous is declared apart from ic_next. A caller offering both directions must read the two
 * properties separately.
 */
private val ic_previous_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_previous", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_previous.xml", -1, -1),
)) }

public val Res.drawable.ic_previous: DrawableResource by ic_previous_delegate

private val ic_previous_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_previous_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_previous_light.xml", -1, -1),
)) }

public val Res.drawable.ic_previous_light: DrawableResource by ic_previous_light_delegate

/**
 * The item path for ic_qr_code uses the same composeResources/<package>/drawable/ prefix as every
 * other entry. Only the final file name changes between entries.
 */
private val ic_qr_code_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_qr_code", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_qr_code.xml", -1, -1),
)) }

public val Res.drawable.ic_qr_code: DrawableResource by ic_qr_code_delegate

private val ic_qr_code_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_qr_code_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_qr_code_light.xml", -1, -1),
)) }

public val Res.drawable.ic_qr_code_light: DrawableResource by ic_qr_code_light_delegate

/**
 * If ic_question.xml were absent from the packaged resources, this declaration would still compile
 * and the Lazy would still build. The failure would arise only on load.
 */
private val ic_question_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_question", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_question.xml", -1, -1),
)) }

public val Res.drawable.ic_question: DrawableResource by ic_question_delegate

private val ic_question_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_question_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_question_light.xml", -1, -1),
)) }

public val Res.drawable.ic_question_light: DrawableResource by ic_question_light_delegate

/**
 * ic_redo has no _light entry. Callers use this single resource regardless of appearance.
 */
private val ic_redo_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_redo", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_redo.xml", -1, -1),
)) }

public val Res.drawable.ic_redo: DrawableResource by ic_redo_delegate

/**
 * ic_refresh is paired with ic_refresh_light. The two share nothing beyond the naming pattern.
 */
private val ic_refresh_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_refresh", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_refresh.xml", -1, -1),
)) }

public val Res.drawable.ic_refresh: DrawableResource by ic_refresh_delegate

private val ic_refresh_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_refresh_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_refresh_light.xml", -1, -1),
)) }

public val Res.drawable.ic_refresh_light: DrawableResource by ic_refresh_light_delegate

/**
 * ic_replay, ic_replay_10 and ic_replay_light sort in that order because the digit 1 precedes the
 * letter l.
 */
private val ic_replay_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_replay", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_replay.xml", -1, -1),
)) }

public val Res.drawable.ic_replay: DrawableResource by ic_replay_delegate

/**
 * The digits in ic_replay_10 are copied unchanged into the key, the file name and the property.
 * ic_replay_10 also has no _light partner.
 */
private val ic_replay_10_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_replay_10", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_replay_10.xml", -1, -1),
)) }

public val Res.drawable.ic_replay_10: DrawableResource by ic_replay_10_delegate

private val ic_replay_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_replay_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_replay_light.xml", -1, -1),
)) }

public val Res.drawable.ic_replay_light: DrawableResource by ic_replay_light_delegate

/**
 * ic_resume is distinct from ic_play and ic_replay. Each name maps to its own XML file, even where
 * the uses may overlap.
 */
private val ic_resume_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_resume", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_resume.xml", -1, -1),
)) }

public val Res.drawable.ic_resume: DrawableResource by ic_resume_delegate

private val ic_resume_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_resume_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_resume_light.xml", -1, -1),
)) }

public val Res.drawable.ic_resume_light: DrawableResource by ic_resume_light_delegate

/**
 * ic_rocket_launch keeps its multi-word stem joined by underscores in all three places, matching
 * the XML file name exactly.
 */
private val ic_rocket_launch_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_rocket_launch", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_rocket_launch.xml", -1, -1),
)) }

public val Res.drawable.ic_rocket_launch: DrawableResource by ic_rocket_launch_delegate

private val ic_rocket_launch_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_rocket_launch_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_rocket_launch_light.xml", -1, -1),
)) }

public val Res.drawable.ic_rocket_launch_light: DrawableResource by ic_rocket_launch_light_delegate

/**
 * ic_screen_rotation and its _light partner each hold one item, so the library never switches
 * between them by orientation or theme.
 */
private val ic_screen_rotation_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_screen_rotation", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_screen_rotation.xml", -1, -1),
)) }

public val Res.drawable.ic_screen_rotation: DrawableResource by ic_screen_rotation_delegate

private val ic_screen_rotation_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_screen_rotation_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_screen_rotation_light.xml", -1, -1),
)) }

public val Res.drawable.ic_screen_rotation_light: DrawableResource by ic_screen_rotation_light_delegate

/**
 * ic_sd has a short stem and no _light entry. It follows the same single-item shape as the rest.
 */
private val ic_sd_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_sd", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_sd.xml", -1, -1),
)) }

public val Res.drawable.ic_sd: DrawableResource by ic_sd_delegate

/**
 * The first read of ic_search returns the instance that every later read shares. Comparing two
 * reads by identity gives the same object.
 */
private val ic_search_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_search", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_search.xml", -1, -1),
)) }

public val Res.drawable.ic_search: DrawableResource by ic_search_delegate

private val ic_search_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_search_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_search_light.xml", -1, -1),
)) }

public val Res.drawable.ic_search_light: DrawableResource by ic_search_light_delegate

/**
 * ic_settingmode is a separate stem from ic_settings, not a variant of it, and it has no _light
 * entry.
 */
private val ic_settingmode_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_settingmode", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_settingmode.xml", -1, -1),
)) }

public val Res.drawable.ic_settingmode: DrawableResource by ic_settingmode_delegate

/**
 * ic_settings sorts after ic_settingmode because "m" precedes "s" at the point where the two names
 * differ.
 */
private val ic_settings_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_settings", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_settings.xml", -1, -1),
)) }

public val Res.drawable.ic_settings: DrawableResource by ic_settings_delegate

private val ic_settings_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_settings_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_settings_light.xml", -1, -1),
)) }

public val Res.drawable.ic_settings_light: DrawableResource by ic_settings_light_delegate

/**
 * ic_shopping_bag_speed is the longest stem here. Nothing in this code shortens or limits names,
 * so the full stem appears in the key and the path.
 */
private val ic_shopping_bag_speed_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_shopping_bag_speed", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_shopping_bag_speed.xml", -1, -1),
)) }

public val Res.drawable.ic_shopping_bag_speed: DrawableResource by ic_shopping_bag_speed_delegate

private val ic_shopping_bag_speed_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_shopping_bag_speed_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_shopping_bag_speed_light.xml", -1, -1),
)) }

public val Res.drawable.ic_shopping_bag_speed_light: DrawableResource by ic_shopping_bag_speed_light_delegate

/**
 * ic_signin and ic_login are unrelated entries with separate files. Choosing between them is left
 * to the callers.
 */
private val ic_signin_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_signin", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_signin.xml", -1, -1),
)) }

public val Res.drawable.ic_signin: DrawableResource by ic_signin_delegate

private val ic_signin_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_signin_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_signin_light.xml", -1, -1),
)) }

public val Res.drawable.ic_signin_light: DrawableResource by ic_signin_light_delegate

/**
 * The sort family has six entries: ic_sort, ic_sort_by_alpha, ic_sort_by_desc and a _light for
 * each. They appear in alphabetical order, with ic_sort_light last.
 */
private val ic_sort_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_sort", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_sort.xml", -1, -1),
)) }

public val Res.drawable.ic_sort: DrawableResource by ic_sort_delegate

/**
 * ic_sort_by_alpha is built independently of ic_sort. Reading it does not initialize the base sort
 * icon.
 */
private val ic_sort_by_alpha_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_sort_by_alpha", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_sort_by_alpha.xml", -1, -1),
)) }

public val Res.drawable.ic_sort_by_alpha: DrawableResource by ic_sort_by_alpha_delegate

private val ic_sort_by_alpha_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_sort_by_alpha_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_sort_by_alpha_light.xml", -1, -1),
)) }

public val Res.drawable.ic_sort_by_alpha_light: DrawableResource by ic_sort_by_alpha_light_delegate

/**
 * ic_sort_by_desc follows ic_sort_by_alpha_light because "d" comes after "a".
 */
private val ic_sort_by_desc_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_sort_by_desc", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_sort_by_desc.xml", -1, -1),
)) }

public val Res.drawable.ic_sort_by_desc: DrawableResource by ic_sort_by_desc_delegate

private val ic_sort_by_desc_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_sort_by_desc_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_sort_by_desc_light.xml", -1, -1),
)) }

public val Res.drawable.ic_sort_by_desc_light: DrawableResource by ic_sort_by_desc_light_delegate

/**
 * ic_sort_light comes after all the sort_by entries because "l" follows "b". As a result, it is
 * not adjacent to ic_sort.
 */
private val ic_sort_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_sort_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_sort_light.xml", -1, -1),
)) }

public val Res.drawable.ic_sort_light: DrawableResource by ic_sort_light_delegate

/**
 * The star family has three stems, ic_star, ic_star_empty and ic_star_half, each with a _light
 * entry. Every one of the six is a separate lazily built resource.
 */
private val ic_star_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_star", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_star.xml", -1, -1),
)) }

public val Res.drawable.ic_star: DrawableResource by ic_star_delegate

/**
 * ic_star_empty and ic_star are distinct files. Code that shows filled and unfilled states reads
 * two properties.
 */
private val ic_star_empty_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_star_empty", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_star_empty.xml", -1, -1),
)) }

public val Res.drawable.ic_star_empty: DrawableResource by ic_star_empty_delegate

private val ic_star_empty_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_star_empty_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_star_empty_light.xml", -1, -1),
)) }

public val Res.drawable.ic_star_empty_light: DrawableResource by ic_star_empty_light_delegate

/**
 * ic_star_half sorts after ic_star_empty and before ic_star_light, following the same alphabetical
 * rule.
 */
private val ic_star_half_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_star_half", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_star_half.xml", -1, -1),
)) }

public val Res.drawable.ic_star_half: DrawableResource by ic_star_half_delegate

private val ic_star_half_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_star_half_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_star_half_light.xml", -1, -1),
)) }

public val Res.drawable.ic_star_half_light: DrawableResource by ic_star_half_light_delegate

private val ic_star_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_star_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_star_light.xml", -1, -1),
)) }

public val Res.drawable.ic_star_light: DrawableResource by ic_star_light_delegate

/**
 * ic_stop is paired with ic_stop_light. Like the pause and play entries, it uses the same
 * single-item, whole-file pattern.
 */
private val ic_stop_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_stop", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_stop.xml", -1, -1),
)) }

public val Res.drawable.ic_stop: DrawableResource by ic_stop_delegate

private val ic_stop_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_stop_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_stop_light.xml", -1, -1),
)) }

public val Res.drawable.ic_stop_light: DrawableResource by ic_stop_light_delegate

/**
 * ic_subtitles is followed by ic_subtitles_gear and its light entry before ic_subtitles_light,
 * again because "g" precedes "l".
 */
private val ic_subtitles_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_subtitles", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_subtitles.xml", -1, -1),
)) }

public val Res.drawable.ic_subtitles: DrawableResource by ic_subtitles_delegate

/**
 * ic_subtitles_gear is its own resource. Nothing links it to ic_subtitles apart from the shared
 * prefix in the name.
 */
private val ic_subtitles_gear_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_subtitles_gear", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_subtitles_gear.xml", -1, -1),
)) }

public val Res.drawable.ic_subtitles_gear: DrawableResource by ic_subtitles_gear_delegate

private val ic_subtitles_gear_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_subtitles_gear_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_subtitles_gear_light.xml", -1, -1),
)) }

public val Res.drawable.ic_subtitles_gear_light: DrawableResource by ic_subtitles_gear_light_delegate

private val ic_subtitles_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_subtitles_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_subtitles_light.xml", -1, -1),
)) }

public val Res.drawable.ic_subtitles_light: DrawableResource by ic_subtitles_light_delegate

/**
 * ic_success follows the same shape as every other entry. Its only specific data is the stem in
 * the key, the path and the property.
 */
private val ic_success_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_success", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_success.xml", -1, -1),
)) }

public val Res.drawable.ic_success: DrawableResource by ic_success_delegate

private val ic_success_light_delegate: Lazy<DrawableResource> = lazy { DrawableResource("drawable:ic_success_light", setOf(
    ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_success_light.xml", -1, -1),
)) }

/**
 * ic_success_light ends the list. A new icon needs another delegate and property pair in this same
 * shape, plus an XML file of the same stem under the drawable folder that the path names.
 */
public val Res.drawable.ic_success_light: DrawableResource by ic_success_light_delegate
