/*
 * Exposes a set of vector drawables as extension properties on Res.drawable, each backed by a
 * private Lazy that builds a DrawableResource the first time the property is read. Every entry
 * pairs an id of the form "drawable:<name>" with exactly one ResourceItem whose qualifier set is
 * empty and whose path points at an XML file in this package's drawable folder under
 * composeResources. Because no qualifiers are attached, each id has a single candidate whatever
 * the language, theme or density. Icons with a _light twin are therefore distinct resources, and
 * the caller picks which of the pair to load. The delegates share no mutable state, and none
 * depends on another or on any order of access.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ResourceItem

/**
 * Kotlin's lazy with no mode argument is synchronized, so if two threads read ic_switch_account
 * for the first time together, the initializer still runs once and both receive the same
 * DrawableResource. Before that first read nothing inside the block is allocated, and every later
 * read returns the cached instance.
 */
private val ic_switch_account_delegate: Lazy<DrawableResource> = lazy {
      // ResourceItem takes qualifiers, path, offset and size in that order. Offset -1 with size -1
      // means the whole file at the path is read, not a byte range inside a larger packed file.
      // Building the DrawableResource only stores these values and does no I/O.
      DrawableResource(
  "drawable:ic_switch_account",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_switch_account.xml", -1, -1),
    )
)
    }

/**
 * Reading Res.drawable.ic_switch_account calls getValue on the Lazy above, which returns the
 * stored instance. The property has no backing field of its own, so renaming the private delegate
 * means changing the name after `by` as well, or the declaration will not compile.
 */
public val Res.drawable.ic_switch_account: DrawableResource by ic_switch_account_delegate

/**
 * The _light variant has its own id rather than being a qualified item under ic_switch_account. A
 * theme change therefore never swaps one for the other automatically; whoever reads these
 * properties must select the light or default name explicitly.
 */
private val ic_switch_account_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_switch_account_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_switch_account_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_switch_account_light: DrawableResource by ic_switch_account_light_delegate

/**
 * The id joins the resource type and the file stem with a colon. For example, type drawable and
 * stem ic_table_row give "drawable:ic_table_row". Two entries must not share an id, because the id
 * is what distinguishes one resource from another.
 */
private val ic_table_row_delegate: Lazy<DrawableResource> = lazy {
      // The path is built from composeResources, then the package name, then drawable, then the
      // file name with its .xml extension, which gives ".../drawable/ic_table_row.xml" here. If
      // the XML file is renamed or moved, this string must change with it. Otherwise the error
      // appears only when the drawable is loaded, not when the property is first accessed.
      DrawableResource(
  "drawable:ic_table_row",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_table_row.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_table_row: DrawableResource by ic_table_row_delegate

private val ic_table_row_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_table_row_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_table_row_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_table_row_light: DrawableResource by ic_table_row_light_delegate

/**
 * ic_theme and ic_theme_mode below are unrelated ids that point at different XML files. Each is
 * paired only with its own _light twin, and neither resolves to the other.
 */
private val ic_theme_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_theme",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_theme.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_theme: DrawableResource by ic_theme_delegate

private val ic_theme_light_delegate: Lazy<DrawableResource> = lazy {
      // The set passed as the second argument holds a single ResourceItem, so its size is 1.
      // Adding a second item here with non-empty qualifiers is how a variant would be selected by
      // the environment instead of by a separate property.
      DrawableResource(
  "drawable:ic_theme_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_theme_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_theme_light: DrawableResource by ic_theme_light_delegate

private val ic_theme_mode_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_theme_mode",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_theme_mode.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_theme_mode: DrawableResource by ic_theme_mode_delegate

private val ic_theme_mode_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_theme_mode_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_theme_mode_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_theme_mode_light: DrawableResource by ic_theme_mode_light_delegate

/**
 * ic_tile follows the same shape as the other entries. The id stem, the file name and the property
 * name are all the same word, so these three strings must be kept in step when the icon is
 * renamed.
 */
private val ic_tile_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_tile",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_tile.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_tile: DrawableResource by ic_tile_delegate

private val ic_tile_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_tile_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_tile_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_tile_light: DrawableResource by ic_tile_light_delegate

/**
 * ic_transcribe and ic_transcribe_light each hold one unqualified item. Reading one of the two
 * properties never initializes the other, because each has its own Lazy.
 */
private val ic_transcribe_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_transcribe",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_transcribe.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_transcribe: DrawableResource by ic_transcribe_delegate

private val ic_transcribe_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_transcribe_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_transcribe_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_transcribe_light: DrawableResource by ic_transcribe_light_delegate

/**
 * ic_trending_down and ic_trending_up are separate resources with separate files. Nothing here
 * links them or their _light variants, beyond the naming pattern.
 */
private val ic_trending_down_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_trending_down",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_trending_down.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_trending_down: DrawableResource by ic_trending_down_delegate

private val ic_trending_down_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_trending_down_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_trending_down_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_trending_down_light: DrawableResource by ic_trending_down_light_delegate

private val ic_trending_up_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_trending_up",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_trending_up.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_trending_up: DrawableResource by ic_trending_up_delegate

private val ic_trending_up_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_trending_up_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_trending_up_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_trending_up_light: DrawableResource by ic_trending_up_light_delegate

private val ic_tv_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_tv",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_tv.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_tv: DrawableResource by ic_tv_delegate

/**
 * ic_tv_gen has no _light counterpart among these declarations, unlike its neighbours ic_tv and
 * ic_tv_light. Code that builds the light name by appending _light to a base name would find no
 * such property for this icon.
 */
private val ic_tv_gen_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_tv_gen",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_tv_gen.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_tv_gen: DrawableResource by ic_tv_gen_delegate

private val ic_tv_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_tv_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_tv_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_tv_light: DrawableResource by ic_tv_light_delegate

private val ic_tvshow_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_tvshow",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_tvshow.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_tvshow: DrawableResource by ic_tvshow_delegate

private val ic_tvshow_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_tvshow_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_tvshow_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_tvshow_light: DrawableResource by ic_tvshow_light_delegate

/**
 * The id "drawable:ic_url" and the path ending in ic_url.xml differ only in prefix and extension.
 * That correspondence holds for every entry here, and nothing checks it at runtime.
 */
private val ic_url_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_url",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_url.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_url: DrawableResource by ic_url_delegate

private val ic_url_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_url_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_url_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_url_light: DrawableResource by ic_url_light_delegate

private val ic_username_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_username",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_username.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_username: DrawableResource by ic_username_delegate

private val ic_username_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_username_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_username_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_username_light: DrawableResource by ic_username_light_delegate

private val ic_video_label_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_video_label",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_video_label.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_video_label: DrawableResource by ic_video_label_delegate

private val ic_video_label_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_video_label_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_video_label_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_video_label_light: DrawableResource by ic_video_label_light_delegate

/**
 * ic_voice_off is distinct from ic_volume_off further down, with a different id and a different
 * file. Mixing up the two names compiles fine and loads the wrong icon.
 */
private val ic_voice_off_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_voice_off",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_voice_off.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_voice_off: DrawableResource by ic_voice_off_delegate

private val ic_voice_off_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_voice_off_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_voice_off_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_voice_off_light: DrawableResource by ic_voice_off_light_delegate

private val ic_volume_off_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_volume_off",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_volume_off.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_volume_off: DrawableResource by ic_volume_off_delegate

private val ic_volume_off_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_volume_off_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_volume_off_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_volume_off_light: DrawableResource by ic_volume_off_light_delegate

/**
 * ic_volume_up and ic_volume_off form separate light/default pairs, giving four resources in all.
 * Toggling between the two states means choosing among four properties, not two.
 */
private val ic_volume_up_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_volume_up",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_volume_up.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_volume_up: DrawableResource by ic_volume_up_delegate

private val ic_volume_up_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_volume_up_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_volume_up_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_volume_up_light: DrawableResource by ic_volume_up_light_delegate

private val ic_vpn_key_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_vpn_key",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_vpn_key.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_vpn_key: DrawableResource by ic_vpn_key_delegate

private val ic_vpn_key_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_vpn_key_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_vpn_key_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_vpn_key_light: DrawableResource by ic_vpn_key_light_delegate

/**
 * ic_warning, like the other icons, resolves to the same single item on every platform and in
 * every theme, because its qualifier set is empty.
 */
private val ic_warning_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_warning",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_warning.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_warning: DrawableResource by ic_warning_delegate

private val ic_warning_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_warning_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_warning_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_warning_light: DrawableResource by ic_warning_light_delegate

private val ic_xtream_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_xtream",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_xtream.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_xtream: DrawableResource by ic_xtream_delegate

private val ic_xtream_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_xtream_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_xtream_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_xtream_light: DrawableResource by ic_xtream_light_delegate

/**
 * Each top-level private delegate is visible only inside this file. Other code reaches the
 * drawable solely through the public Res.drawable extension property declared after it.
 */
private val ic_youtube_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_youtube",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_youtube.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_youtube: DrawableResource by ic_youtube_delegate

private val ic_youtube_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_youtube_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_youtube_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_youtube_light: DrawableResource by ic_youtube_light_delegate

private val ic_zoom_in_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_zoom_in",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_zoom_in.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_zoom_in: DrawableResource by ic_zoom_in_delegate

private val ic_zoom_in_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_zoom_in_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_zoom_in_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_zoom_in_light: DrawableResource by ic_zoom_in_light_delegate

private val ic_zoom_out_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_zoom_out",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_zoom_out.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_zoom_out: DrawableResource by ic_zoom_out_delegate

/**
 * ic_zoom_out_light is the last name in the ic_ base/_light series. The declarations that follow
 * use other prefixes and do not follow that pairing.
 */
private val ic_zoom_out_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:ic_zoom_out_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/ic_zoom_out_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.ic_zoom_out_light: DrawableResource by ic_zoom_out_light_delegate

/**
 * logo_picto_center and logo_picto_ring are two separate resources, each with its own XML file.
 * Nothing in these declarations combines them into one drawable.
 */
private val logo_picto_center_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:logo_picto_center",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/logo_picto_center.xml", -1, -1),
    )
)
    }

public val Res.drawable.logo_picto_center: DrawableResource by logo_picto_center_delegate

private val logo_picto_ring_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:logo_picto_ring",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/logo_picto_ring.xml", -1, -1),
    )
)
    }

public val Res.drawable.logo_picto_ring: DrawableResource by logo_picto_ring_delegate

/**
 * logo_wordmark and logo_wordmark_dot are likewise independent ids. The _dot entry is not a
 * qualifier or variant of logo_wordmark and must be requested by its own property.
 */
private val logo_wordmark_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:logo_wordmark",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/logo_wordmark.xml", -1, -1),
    )
)
    }

public val Res.drawable.logo_wordmark: DrawableResource by logo_wordmark_delegate

private val logo_wordmark_dot_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:logo_wordmark_dot",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/logo_wordmark_dot.xml", -1, -1),
    )
)
    }

public val Res.drawable.logo_wordmark_dot: DrawableResource by logo_wordmark_dot_delegate

/**
 * The splash drawables name their theme pair with explicit _dark and _light suffixes, rather than
 * a bare base name plus _light. Code that picks a variant by appending _light to a base name would
 * not find these.
 */
private val splash_dark_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:splash_dark",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/splash_dark.xml", -1, -1),
    )
)
    }

public val Res.drawable.splash_dark: DrawableResource by splash_dark_delegate

/**
 * splash_frame has no dark or light twin here, so the same file is returned regardless of the
 * theme the caller is using.
 */
private val splash_frame_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:splash_frame",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/splash_frame.xml", -1, -1),
    )
)
    }

public val Res.drawable.splash_frame: DrawableResource by splash_frame_delegate

private val splash_light_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:splash_light",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/splash_light.xml", -1, -1),
    )
)
    }

public val Res.drawable.splash_light: DrawableResource by splash_light_delegate

/**
 * splash_pastille, like splash_frame, is a single unpaired resource with one unqualified item and
 * a whole-file read.
 */
private val splash_pastille_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:splash_pastille",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/splash_pastille.xml", -1, -1),
    )
)
    }

public val Res.drawable.splash_pastille: DrawableResource by splash_pastille_delegate

/**
 * subtitles_not_available is the only name here without an ic_, logo_ or splash_ prefix, and it
 * has no _light variant. Its delegate works like every other one: the resource is built once on
 * the first read and cached afterwards.
 */
private val subtitles_not_available_delegate: Lazy<DrawableResource> = lazy {
      DrawableResource(
  "drawable:subtitles_not_available",
    setOf(
      ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/drawable/subtitles_not_available.xml", -1, -1),
    )
)
    }

/**
 * Accessing this property triggers the Lazy above only on the first read. The DrawableResource it
 * returns is a descriptor holding an id and a path; the XML itself is read only when the resource
 * is loaded.
 */
public val Res.drawable.subtitles_not_available: DrawableResource by subtitles_not_available_delegate
