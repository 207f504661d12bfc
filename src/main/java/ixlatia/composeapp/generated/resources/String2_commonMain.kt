/*
 * Exposes each string key of one shared resource file as a typed StringResource reachable as a
 * property of Res.string. Each key pairs a private Lazy holder with a public extension property
 * that delegates to it. The StringResource is therefore built on the first read and reused
 * afterwards. Every holder gives one ResourceItem with an empty qualifier set that points at a
 * byte range of strings.commonMain.cvr; nothing here opens that file, the range is only passed on.
 * The records here sit back to back in key order, each offset being the previous offset plus its
 * size plus one newline byte.
 */
package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.StringResource

/*
 * Made in one pass with values/strings.commonMain.cvr (one record a line, type|key|base64 UTF-8 text).
 * Offset and size are the byte offset of the key's line there and its length without the newline,
 * so the file and these numbers change together: a new string is a new line at the file's end and an
 * accessor with that line's offset and size.
 */

private val default_user_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:default_user_title", "default_user_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6129, 46))) }

/**
 * The holder just above records offset 6129 and size 46, so this key's record covers bytes 6129 to
 * 6174 and its newline is byte 6175. Reading the property calls getValue on that Lazy, which
 * builds the StringResource the first time and returns the cached object afterwards.
 */
public val Res.string.default_user_title: StringResource by default_user_titleDelegate

/**
 * 6129 + 46 + 1 = 6176. The id is the key with a "string:" prefix, and every holder keeps that
 * pairing, so renaming a key means changing both the id and the key argument.
 */
private val deleteDelegate: Lazy<StringResource> = lazy { StringResource("string:delete", "delete", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6176, 22))) }

/**
 * Kotlin's default lazy is synchronized, so even concurrent first reads run the holder's
 * initializer only once.
 */
public val Res.string.delete: StringResource by deleteDelegate

/**
 * 6176 + 22 + 1 = 6199. This key sorts after delete because the shorter prefix comes first, and
 * the offsets keep that same order.
 */
private val deleted_successfullyDelegate: Lazy<StringResource> = lazy { StringResource("string:deleted_successfully", "deleted_successfully", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6199, 44))) }

/**
 * The Res.string receiver only scopes the name; Lazy's getValue ignores it, so the property reads
 * no state from it.
 */
public val Res.string.deleted_successfully: StringResource by deleted_successfullyDelegate

/**
 * 6199 + 44 + 1 = 6244: the previous record's last byte is 6242 and its newline is 6243.
 */
private val detail_cast_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:detail_cast_title", "detail_cast_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6244, 33))) }

/**
 * Like every accessor here, it adds no logic; the value is whatever its holder built.
 */
public val Res.string.detail_cast_title: StringResource by detail_cast_titleDelegate

/**
 * 6244 + 33 + 1 = 6278. The size counts the whole record, not just the text. This key takes 17
 * bytes and the two separators take 2 more, leaving 14 of the 33 bytes for the type field and the
 * encoded text.
 */
private val detail_error_networkDelegate: Lazy<StringResource> = lazy { StringResource("string:detail_error_network", "detail_error_network", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6278, 60))) }

/**
 * The holder is private, so this property is the only way to reach this key's StringResource.
 */
public val Res.string.detail_error_network: StringResource by detail_error_networkDelegate

/**
 * 6278 + 60 + 1 = 6339. setOf() with no arguments leaves the item tied to no language, region or
 * theme, and as the single item it is the only candidate for this key.
 */
private val detail_error_provider_unavailableDelegate: Lazy<StringResource> = lazy { StringResource("string:detail_error_provider_unavailable", "detail_error_provider_unavailable", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6339, 81))) }

/**
 * Reading this accessor costs one Lazy lookup after the first access.
 */
public val Res.string.detail_error_provider_unavailable: StringResource by detail_error_provider_unavailableDelegate

/**
 * 6339 + 81 + 1 = 6421. The text is stored base64-encoded, which takes about four bytes for every
 * three, so size does not match the visible text length.
 */
private val detail_error_timeoutDelegate: Lazy<StringResource> = lazy { StringResource("string:detail_error_timeout", "detail_error_timeout", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6421, 80))) }

/**
 * The value is only a description of where the text lives. Getting the displayed string needs a
 * separate resolution step.
 */
public val Res.string.detail_error_timeout: StringResource by detail_error_timeoutDelegate

/**
 * 6421 + 80 + 1 = 6502.
 */
private val detail_error_unknownDelegate: Lazy<StringResource> = lazy { StringResource("string:detail_error_unknown", "detail_error_unknown", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6502, 72))) }

/**
 * The by clause needs Lazy's getValue operator, which Kotlin supplies for any Lazy, so the
 * holder's declared type must stay Lazy<StringResource>.
 */
public val Res.string.detail_error_unknown: StringResource by detail_error_unknownDelegate

/**
 * 6502 + 72 + 1 = 6575.
 */
private val detail_imdbDelegate: Lazy<StringResource> = lazy { StringResource("string:detail_imdb", "detail_imdb", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6575, 27))) }

/**
 * An empty initializer body or a swapped holder here would silently give another key's text,
 * because the accessor trusts the delegate it names.
 */
public val Res.string.detail_imdb: StringResource by detail_imdbDelegate

/**
 * 6575 + 27 + 1 = 6603. Its 19 bytes hold a 7-byte key plus two separators, leaving 10 for the
 * type field and the text.
 */
private val disableDelegate: Lazy<StringResource> = lazy { StringResource("string:disable", "disable", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6603, 19))) }

/**
 * Same pattern as the others: the accessor name, holder name and key all use the same word.
 */
public val Res.string.disable: StringResource by disableDelegate

/**
 * 6603 + 19 + 1 = 6623.
 */
private val discardDelegate: Lazy<StringResource> = lazy { StringResource("string:discard", "discard", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6623, 27))) }

/**
 * Properties are resolved on first read, so an offset error here shows up only when this string is
 * requested.
 */
public val Res.string.discard: StringResource by discardDelegate

/**
 * 6623 + 27 + 1 = 6651.
 */
private val download_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:download_subtitle", "download_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6651, 81))) }

/**
 * The accessor takes its name from the key, so the key must remain a valid Kotlin identifier.
 */
public val Res.string.download_subtitle: StringResource by download_subtitleDelegate

/**
 * 6651 + 81 + 1 = 6733. The path literal repeats in every holder, so moving or renaming the file
 * means editing each one.
 */
private val download_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:download_title", "download_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6733, 34))) }

/**
 * Extension properties on an object can't hold a backing field, so the value lives in the private
 * holder instead.
 */
public val Res.string.download_title: StringResource by download_titleDelegate

/**
 * 6733 + 34 + 1 = 6768. download_title sorts before downloads because the underscore byte is lower
 * than the letter s.
 */
private val downloadsDelegate: Lazy<StringResource> = lazy { StringResource("string:downloads", "downloads", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6768, 29))) }

/**
 * No qualifiers are given, so this is the only item offered for any locale.
 */
public val Res.string.downloads: StringResource by downloadsDelegate

/**
 * 6768 + 29 + 1 = 6798. Its 20 bytes minus the 4-byte key and two separators leave 14.
 */
private val editDelegate: Lazy<StringResource> = lazy { StringResource("string:edit", "edit", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6798, 20))) }

/**
 * The value is built once and then shared by all callers.
 */
public val Res.string.edit: StringResource by editDelegate

/**
 * 6798 + 20 + 1 = 6819.
 */
private val empty_dataDelegate: Lazy<StringResource> = lazy { StringResource("string:empty_data", "empty_data", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6819, 42))) }

/**
 * The key is passed as the StringResource's second argument, and the accessor name is the same
 * word.
 */
public val Res.string.empty_data: StringResource by empty_dataDelegate

/**
 * 6819 + 42 + 1 = 6862. end_of_list sorts before ended because the underscore byte is lower than
 * e.
 */
private val end_of_listDelegate: Lazy<StringResource> = lazy { StringResource("string:end_of_list", "end_of_list", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6862, 35))) }

/**
 * Reading the property never touches the file; it only returns the descriptor.
 */
public val Res.string.end_of_list: StringResource by end_of_listDelegate

/**
 * 6862 + 35 + 1 = 6898.
 */
private val endedDelegate: Lazy<StringResource> = lazy { StringResource("string:ended", "ended", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6898, 21))) }

/**
 * Only the first read builds the descriptor; later reads return the cached one.
 */
public val Res.string.ended: StringResource by endedDelegate

/**
 * 6898 + 21 + 1 = 6920.
 */
private val enter_favorite_nameDelegate: Lazy<StringResource> = lazy { StringResource("string:enter_favorite_name", "enter_favorite_name", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6920, 39))) }

/**
 * The receiver exists only so the property can be written as Res.string.enter_favorite_name.
 */
public val Res.string.enter_favorite_name: StringResource by enter_favorite_nameDelegate

/**
 * 6920 + 39 + 1 = 6960. episode comes before the longer episode_ keys because it is their prefix.
 */
private val episodeDelegate: Lazy<StringResource> = lazy { StringResource("string:episode", "episode", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6960, 27))) }

/**
 * This accessor has the same shape as all the others.
 */
public val Res.string.episode: StringResource by episodeDelegate

/**
 * 6960 + 27 + 1 = 6988.
 */
private val episode_now_playingDelegate: Lazy<StringResource> = lazy { StringResource("string:episode_now_playing", "episode_now_playing", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 6988, 43))) }

/**
 * The accessor's type matches its holder's value type, StringResource.
 */
public val Res.string.episode_now_playing: StringResource by episode_now_playingDelegate

/**
 * 6988 + 43 + 1 = 7032.
 */
private val episode_numberDelegate: Lazy<StringResource> = lazy { StringResource("string:episode_number", "episode_number", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7032, 38))) }

/**
 * Same one-time lazy build as every other key.
 */
public val Res.string.episode_number: StringResource by episode_numberDelegate

/**
 * 7032 + 38 + 1 = 7071.
 */
private val episode_positionDelegate: Lazy<StringResource> = lazy { StringResource("string:episode_position", "episode_position", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7071, 52))) }

/**
 * A wrong delegate name would fail to compile only if it were missing. Pointing at another
 * existing holder would compile and return the wrong key.
 */
public val Res.string.episode_position: StringResource by episode_positionDelegate

/**
 * 7071 + 52 + 1 = 7124. Its 21 bytes minus the 5-byte key and two separators leave 14.
 */
private val errorDelegate: Lazy<StringResource> = lazy { StringResource("string:error", "error", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7124, 21))) }

/**
 * The name shadows nothing inside Res.string itself, because each key appears once.
 */
public val Res.string.error: StringResource by errorDelegate

/**
 * 7124 + 21 + 1 = 7146.
 */
private val error_access_deniedDelegate: Lazy<StringResource> = lazy { StringResource("string:error_access_denied", "error_access_denied", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7146, 67))) }

/**
 * This accessor returns the descriptor built by its own holder.
 */
public val Res.string.error_access_denied: StringResource by error_access_deniedDelegate

/**
 * 7146 + 67 + 1 = 7214.
 */
private val error_browser_unsupportedDelegate: Lazy<StringResource> = lazy { StringResource("string:error_browser_unsupported", "error_browser_unsupported", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7214, 81))) }

/**
 * The same single default item applies on every platform that reads commonMain resources.
 */
public val Res.string.error_browser_unsupported: StringResource by error_browser_unsupportedDelegate

/**
 * 7214 + 81 + 1 = 7296.
 */
private val error_cleartext_blockedDelegate: Lazy<StringResource> = lazy { StringResource("string:error_cleartext_blocked", "error_cleartext_blocked", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7296, 83))) }

/**
 * Lookup happens once, and the cached value is reused afterwards.
 */
public val Res.string.error_cleartext_blocked: StringResource by error_cleartext_blockedDelegate

/**
 * 7296 + 83 + 1 = 7380. A 98-byte record with a 22-byte key and two separators leaves 74 bytes for
 * the type field and text.
 */
private val error_connection_limitDelegate: Lazy<StringResource> = lazy { StringResource("string:error_connection_limit", "error_connection_limit", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7380, 98))) }

/**
 * Plain delegation; no formatting arguments are bound here.
 */
public val Res.string.error_connection_limit: StringResource by error_connection_limitDelegate

/**
 * 7380 + 98 + 1 = 7479.
 */
private val error_decoder_failedDelegate: Lazy<StringResource> = lazy { StringResource("string:error_decoder_failed", "error_decoder_failed", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7479, 72))) }

/**
 * Built lazily like the others.
 */
public val Res.string.error_decoder_failed: StringResource by error_decoder_failedDelegate

/**
 * 7479 + 72 + 1 = 7552.
 */
private val error_drm_failedDelegate: Lazy<StringResource> = lazy { StringResource("string:error_drm_failed", "error_drm_failed", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7552, 88))) }

/**
 * The descriptor is shared by all callers.
 */
public val Res.string.error_drm_failed: StringResource by error_drm_failedDelegate

/**
 * 7552 + 88 + 1 = 7641.
 */
private val error_encounteredDelegate: Lazy<StringResource> = lazy { StringResource("string:error_encountered", "error_encountered", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7641, 49))) }

/**
 * Same delegation pattern as the other accessors.
 */
public val Res.string.error_encountered: StringResource by error_encounteredDelegate

/**
 * 7641 + 49 + 1 = 7691. Its 99 bytes minus the 27-byte key and two separators leave 70.
 */
private val error_html_instead_of_mediaDelegate: Lazy<StringResource> = lazy { StringResource("string:error_html_instead_of_media", "error_html_instead_of_media", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7691, 99))) }

/**
 * Returns this key's cached descriptor.
 */
public val Res.string.error_html_instead_of_media: StringResource by error_html_instead_of_mediaDelegate

/**
 * 7691 + 99 + 1 = 7791.
 */
private val error_live_windowDelegate: Lazy<StringResource> = lazy { StringResource("string:error_live_window", "error_live_window", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7791, 97))) }

/**
 * Built on first read only.
 */
public val Res.string.error_live_window: StringResource by error_live_windowDelegate

/**
 * 7791 + 97 + 1 = 7889.
 */
private val error_manifest_malformedDelegate: Lazy<StringResource> = lazy { StringResource("string:error_manifest_malformed", "error_manifest_malformed", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7889, 80))) }

/**
 * Another lazy-backed accessor.
 */
public val Res.string.error_manifest_malformed: StringResource by error_manifest_malformedDelegate

/**
 * 7889 + 80 + 1 = 7970.
 */
private val error_network_unavailableDelegate: Lazy<StringResource> = lazy { StringResource("string:error_network_unavailable", "error_network_unavailable", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 7970, 65))) }

/**
 * Returns the same instance on every read.
 */
public val Res.string.error_network_unavailable: StringResource by error_network_unavailableDelegate

/**
 * 7970 + 65 + 1 = 8036.
 */
private val error_not_foundDelegate: Lazy<StringResource> = lazy { StringResource("string:error_not_found", "error_not_found", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8036, 47))) }

/**
 * Delegates to the holder above.
 */
public val Res.string.error_not_found: StringResource by error_not_foundDelegate

/**
 * 8036 + 47 + 1 = 8084.
 */
private val error_playback_genericDelegate: Lazy<StringResource> = lazy { StringResource("string:error_playback_generic", "error_playback_generic", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8084, 54))) }

/**
 * Holds no state of its own; the Lazy holds it.
 */
public val Res.string.error_playback_generic: StringResource by error_playback_genericDelegate

/**
 * 8084 + 54 + 1 = 8139.
 */
private val error_player_unavailableDelegate: Lazy<StringResource> = lazy { StringResource("string:error_player_unavailable", "error_player_unavailable", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8139, 72))) }

/**
 * Same shape as the other accessors.
 */
public val Res.string.error_player_unavailable: StringResource by error_player_unavailableDelegate

/**
 * 8139 + 72 + 1 = 8212. This key sorts before error_retry_hint_ok and error_retry_hint_tap because
 * it is their prefix.
 */
private val error_retryDelegate: Lazy<StringResource> = lazy { StringResource("string:error_retry", "error_retry", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8212, 27))) }

/**
 * Builds the descriptor lazily on first read.
 */
public val Res.string.error_retry: StringResource by error_retryDelegate

/**
 * 8212 + 27 + 1 = 8240.
 */
private val error_retry_hint_okDelegate: Lazy<StringResource> = lazy { StringResource("string:error_retry_hint_ok", "error_retry_hint_ok", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8240, 51))) }

/**
 * Delegation only.
 */
public val Res.string.error_retry_hint_ok: StringResource by error_retry_hint_okDelegate

/**
 * 8240 + 51 + 1 = 8292. hint_ok sorts before hint_tap because o is lower than t.
 */
private val error_retry_hint_tapDelegate: Lazy<StringResource> = lazy { StringResource("string:error_retry_hint_tap", "error_retry_hint_tap", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8292, 48))) }

/**
 * Returns the cached descriptor.
 */
public val Res.string.error_retry_hint_tap: StringResource by error_retry_hint_tapDelegate

/**
 * 8292 + 48 + 1 = 8341.
 */
private val error_stream_endedDelegate: Lazy<StringResource> = lazy { StringResource("string:error_stream_ended", "error_stream_ended", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8341, 54))) }

/**
 * Same as the others.
 */
public val Res.string.error_stream_ended: StringResource by error_stream_endedDelegate

/**
 * 8341 + 54 + 1 = 8396.
 */
private val error_stream_stalledDelegate: Lazy<StringResource> = lazy { StringResource("string:error_stream_stalled", "error_stream_stalled", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8396, 72))) }

/**
 * The descriptor is built once.
 */
public val Res.string.error_stream_stalled: StringResource by error_stream_stalledDelegate

/**
 * 8396 + 72 + 1 = 8469.
 */
private val error_timeoutDelegate: Lazy<StringResource> = lazy { StringResource("string:error_timeout", "error_timeout", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8469, 49))) }

/**
 * Delegates to its holder.
 */
public val Res.string.error_timeout: StringResource by error_timeoutDelegate

/**
 * 8469 + 49 + 1 = 8519.
 */
private val error_unsupported_formatDelegate: Lazy<StringResource> = lazy { StringResource("string:error_unsupported_format", "error_unsupported_format", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8519, 72))) }

/**
 * The error_ group ends with this key, and exit_ follows in byte order.
 */
public val Res.string.error_unsupported_format: StringResource by error_unsupported_formatDelegate

/**
 * 8519 + 72 + 1 = 8592.
 */
private val exit_confirm_quitDelegate: Lazy<StringResource> = lazy { StringResource("string:exit_confirm_quit", "exit_confirm_quit", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8592, 33))) }

/**
 * Lazy-backed like every other key.
 */
public val Res.string.exit_confirm_quit: StringResource by exit_confirm_quitDelegate

/**
 * 8592 + 33 + 1 = 8626.
 */
private val exit_confirm_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:exit_confirm_title", "exit_confirm_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8626, 46))) }

/**
 * Returns this key's descriptor.
 */
public val Res.string.exit_confirm_title: StringResource by exit_confirm_titleDelegate

/**
 * 8626 + 46 + 1 = 8673.
 */
private val expiredDelegate: Lazy<StringResource> = lazy { StringResource("string:expired", "expired", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8673, 27))) }

/**
 * Plain delegation.
 */
public val Res.string.expired: StringResource by expiredDelegate

/**
 * 8673 + 27 + 1 = 8701.
 */
private val expires_inDelegate: Lazy<StringResource> = lazy { StringResource("string:expires_in", "expires_in", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8701, 30))) }

/**
 * Built once, then cached.
 */
public val Res.string.expires_in: StringResource by expires_inDelegate

/**
 * 8701 + 30 + 1 = 8732. favorite_name sorts before the favorites_ keys because the underscore byte
 * is lower than s.
 */
private val favorite_nameDelegate: Lazy<StringResource> = lazy { StringResource("string:favorite_name", "favorite_name", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8732, 41))) }

/**
 * Same accessor shape.
 */
public val Res.string.favorite_name: StringResource by favorite_nameDelegate

/**
 * 8732 + 41 + 1 = 8774.
 */
private val favorites_added_countDelegate: Lazy<StringResource> = lazy { StringResource("string:favorites_added_count", "favorites_added_count", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8774, 53))) }

/**
 * Only a descriptor; any count inserted into the text is supplied where the string is resolved.
 */
public val Res.string.favorites_added_count: StringResource by favorites_added_countDelegate

/**
 * 8774 + 53 + 1 = 8828.
 */
private val favorites_none_addedDelegate: Lazy<StringResource> = lazy { StringResource("string:favorites_none_added", "favorites_none_added", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8828, 64))) }

/**
 * Delegates to its holder.
 */
public val Res.string.favorites_none_added: StringResource by favorites_none_addedDelegate

/**
 * 8828 + 64 + 1 = 8893.
 */
private val favorites_removed_countDelegate: Lazy<StringResource> = lazy { StringResource("string:favorites_removed_count", "favorites_removed_count", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8893, 71))) }

/**
 * Cached after the first read.
 */
public val Res.string.favorites_removed_count: StringResource by favorites_removed_countDelegate

/**
 * 8893 + 71 + 1 = 8965.
 */
private val favorites_shortDelegate: Lazy<StringResource> = lazy { StringResource("string:favorites_short", "favorites_short", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 8965, 39))) }

/**
 * Same delegation.
 */
public val Res.string.favorites_short: StringResource by favorites_shortDelegate

/**
 * 8965 + 39 + 1 = 9005.
 */
private val fetching_audio_trackDelegate: Lazy<StringResource> = lazy { StringResource("string:fetching_audio_track", "fetching_audio_track", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9005, 60))) }

/**
 * Returns the shared descriptor.
 */
public val Res.string.fetching_audio_track: StringResource by fetching_audio_trackDelegate

/**
 * 9005 + 60 + 1 = 9066.
 */
private val fetching_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:fetching_subtitle", "fetching_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9066, 53))) }

/**
 * Lazy-backed.
 */
public val Res.string.fetching_subtitle: StringResource by fetching_subtitleDelegate

/**
 * 9066 + 53 + 1 = 9120. Its 97 bytes minus the 33-byte key and two separators leave 62.
 */
private val forced_off_because_other_disabledDelegate: Lazy<StringResource> = lazy { StringResource("string:forced_off_because_other_disabled", "forced_off_because_other_disabled", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9120, 97))) }

/**
 * Delegation only.
 */
public val Res.string.forced_off_because_other_disabled: StringResource by forced_off_because_other_disabledDelegate

/**
 * 9120 + 97 + 1 = 9218.
 */
private val forwardDelegate: Lazy<StringResource> = lazy { StringResource("string:forward", "forward", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9218, 27))) }

/**
 * Same accessor shape as the rest.
 */
public val Res.string.forward: StringResource by forwardDelegate

/**
 * 9218 + 27 + 1 = 9246.
 */
private val fullscreen_windowDelegate: Lazy<StringResource> = lazy { StringResource("string:fullscreen_window", "fullscreen_window", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9246, 41))) }

/**
 * Built on first access.
 */
public val Res.string.fullscreen_window: StringResource by fullscreen_windowDelegate

/**
 * 9246 + 41 + 1 = 9288.
 */
private val http_errorDelegate: Lazy<StringResource> = lazy { StringResource("string:http_error", "http_error", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9288, 34))) }

/**
 * Returns its holder's value.
 */
public val Res.string.http_error: StringResource by http_errorDelegate

/**
 * 9288 + 34 + 1 = 9323.
 */
private val immersive_current_programmeDelegate: Lazy<StringResource> = lazy { StringResource("string:immersive_current_programme", "immersive_current_programme", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9323, 59))) }

/**
 * The immersive_ group starts here in byte order.
 */
public val Res.string.immersive_current_programme: StringResource by immersive_current_programmeDelegate

/**
 * 9323 + 59 + 1 = 9383.
 */
private val immersive_liveDelegate: Lazy<StringResource> = lazy { StringResource("string:immersive_live", "immersive_live", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9383, 30))) }

/**
 * Cached descriptor.
 */
public val Res.string.immersive_live: StringResource by immersive_liveDelegate

/**
 * 9383 + 30 + 1 = 9414.
 */
private val immersive_minutes_leftDelegate: Lazy<StringResource> = lazy { StringResource("string:immersive_minutes_left", "immersive_minutes_left", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9414, 50))) }

/**
 * Same delegation pattern.
 */
public val Res.string.immersive_minutes_left: StringResource by immersive_minutes_leftDelegate

/**
 * 9414 + 50 + 1 = 9465.
 */
private val immersive_modeDelegate: Lazy<StringResource> = lazy { StringResource("string:immersive_mode", "immersive_mode", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9465, 42))) }

/**
 * Lazy-backed accessor.
 */
public val Res.string.immersive_mode: StringResource by immersive_modeDelegate

/**
 * 9465 + 42 + 1 = 9508.
 */
private val immersive_no_guideDelegate: Lazy<StringResource> = lazy { StringResource("string:immersive_no_guide", "immersive_no_guide", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9508, 74))) }

/**
 * Returns the shared descriptor.
 */
public val Res.string.immersive_no_guide: StringResource by immersive_no_guideDelegate

/**
 * 9508 + 74 + 1 = 9583.
 */
private val immersive_starts_atDelegate: Lazy<StringResource> = lazy { StringResource("string:immersive_starts_at", "immersive_starts_at", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9583, 47))) }

/**
 * Delegation only.
 */
public val Res.string.immersive_starts_at: StringResource by immersive_starts_atDelegate

/**
 * 9583 + 47 + 1 = 9631. up_next sorts before upcoming because the underscore byte is lower than c.
 */
private val immersive_up_nextDelegate: Lazy<StringResource> = lazy { StringResource("string:immersive_up_next", "immersive_up_next", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9631, 37))) }

/**
 * Built once.
 */
public val Res.string.immersive_up_next: StringResource by immersive_up_nextDelegate

/**
 * 9631 + 37 + 1 = 9669.
 */
private val immersive_upcomingDelegate: Lazy<StringResource> = lazy { StringResource("string:immersive_upcoming", "immersive_upcoming", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9669, 38))) }

/**
 * Same shape as the others.
 */
public val Res.string.immersive_upcoming: StringResource by immersive_upcomingDelegate

/**
 * 9669 + 38 + 1 = 9708.
 */
private val important_disclaimer_accept_buttonDelegate: Lazy<StringResource> = lazy { StringResource("string:important_disclaimer_accept_button", "important_disclaimer_accept_button", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9708, 58))) }

/**
 * Returns this key's descriptor.
 */
public val Res.string.important_disclaimer_accept_button: StringResource by important_disclaimer_accept_buttonDelegate

/**
 * 9708 + 58 + 1 = 9767. At 143 bytes, minus the 27-byte key and two separators, 114 bytes remain
 * for the type field and text.
 */
private val important_disclaimer_body_1Delegate: Lazy<StringResource> = lazy { StringResource("string:important_disclaimer_body_1", "important_disclaimer_body_1", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9767, 143))) }

/**
 * Delegates to its holder.
 */
public val Res.string.important_disclaimer_body_1: StringResource by important_disclaimer_body_1Delegate

/**
 * 9767 + 143 + 1 = 9911. A 147-byte record minus 29 leaves 118.
 */
private val important_disclaimer_body_2Delegate: Lazy<StringResource> = lazy { StringResource("string:important_disclaimer_body_2", "important_disclaimer_body_2", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 9911, 147))) }

/**
 * Lazy-backed.
 */
public val Res.string.important_disclaimer_body_2: StringResource by important_disclaimer_body_2Delegate

/**
 * 9911 + 147 + 1 = 10059. This is the largest size here, 155 bytes, leaving 126 after the key and
 * separators.
 */
private val important_disclaimer_body_3Delegate: Lazy<StringResource> = lazy { StringResource("string:important_disclaimer_body_3", "important_disclaimer_body_3", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10059, 155))) }

/**
 * Returns the cached descriptor.
 */
public val Res.string.important_disclaimer_body_3: StringResource by important_disclaimer_body_3Delegate

/**
 * 10059 + 155 + 1 = 10215.
 */
private val important_disclaimer_body_4Delegate: Lazy<StringResource> = lazy { StringResource("string:important_disclaimer_body_4", "important_disclaimer_body_4", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10215, 107))) }

/**
 * Same delegation.
 */
public val Res.string.important_disclaimer_body_4: StringResource by important_disclaimer_body_4Delegate

/**
 * 10215 + 107 + 1 = 10323.
 */
private val important_disclaimer_body_5Delegate: Lazy<StringResource> = lazy { StringResource("string:important_disclaimer_body_5", "important_disclaimer_body_5", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10323, 103))) }

/**
 * Built on first read.
 */
public val Res.string.important_disclaimer_body_5: StringResource by important_disclaimer_body_5Delegate

/**
 * 10323 + 103 + 1 = 10427.
 */
private val important_disclaimer_subtitleDelegate: Lazy<StringResource> = lazy { StringResource("string:important_disclaimer_subtitle", "important_disclaimer_subtitle", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10427, 81))) }

/**
 * Returns its holder's value.
 */
public val Res.string.important_disclaimer_subtitle: StringResource by important_disclaimer_subtitleDelegate

/**
 * 10427 + 81 + 1 = 10509. subtitle sorts before title because s is lower than t.
 */
private val important_disclaimer_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:important_disclaimer_title", "important_disclaimer_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10509, 46))) }

/**
 * Delegation only.
 */
public val Res.string.important_disclaimer_title: StringResource by important_disclaimer_titleDelegate

/**
 * 10509 + 46 + 1 = 10556.
 */
private val instruction_step_1Delegate: Lazy<StringResource> = lazy { StringResource("string:instruction_step_1", "instruction_step_1", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10556, 62))) }

/**
 * Same accessor pattern.
 */
public val Res.string.instruction_step_1: StringResource by instruction_step_1Delegate

/**
 * 10556 + 62 + 1 = 10619.
 */
private val instruction_step_2Delegate: Lazy<StringResource> = lazy { StringResource("string:instruction_step_2", "instruction_step_2", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10619, 46))) }

/**
 * Cached after the first read.
 */
public val Res.string.instruction_step_2: StringResource by instruction_step_2Delegate

/**
 * 10619 + 46 + 1 = 10666.
 */
private val instruction_step_3Delegate: Lazy<StringResource> = lazy { StringResource("string:instruction_step_3", "instruction_step_3", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10666, 78))) }

/**
 * Returns the shared descriptor.
 */
public val Res.string.instruction_step_3: StringResource by instruction_step_3Delegate

/**
 * 10666 + 78 + 1 = 10745. The instructions_ keys follow the instruction_step keys because the
 * underscore byte is lower than s.
 */
private val instructions_timer_expired_noteDelegate: Lazy<StringResource> = lazy { StringResource("string:instructions_timer_expired_note", "instructions_timer_expired_note", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10745, 95))) }

/**
 * Lazy-backed.
 */
public val Res.string.instructions_timer_expired_note: StringResource by instructions_timer_expired_noteDelegate

/**
 * 10745 + 95 + 1 = 10841. timer sorts before title because m is lower than t.
 */
private val instructions_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:instructions_title", "instructions_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10841, 42))) }

/**
 * Delegates to its holder.
 */
public val Res.string.instructions_title: StringResource by instructions_titleDelegate

/**
 * 10841 + 42 + 1 = 10884.
 */
private val is_removedDelegate: Lazy<StringResource> = lazy { StringResource("string:is_removed", "is_removed", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10884, 34))) }

/**
 * Same shape.
 */
public val Res.string.is_removed: StringResource by is_removedDelegate

/**
 * 10884 + 34 + 1 = 10919.
 */
private val label_expires_onDelegate: Lazy<StringResource> = lazy { StringResource("string:label_expires_on", "label_expires_on", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10919, 44))) }

/**
 * Built once.
 */
public val Res.string.label_expires_on: StringResource by label_expires_onDelegate

/**
 * 10919 + 44 + 1 = 10964.
 */
private val label_last_syncDelegate: Lazy<StringResource> = lazy { StringResource("string:label_last_sync", "label_last_sync", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 10964, 43))) }

/**
 * Returns the cached descriptor.
 */
public val Res.string.label_last_sync: StringResource by label_last_syncDelegate

/**
 * 10964 + 43 + 1 = 11008.
 */
private val label_lifetime_accessDelegate: Lazy<StringResource> = lazy { StringResource("string:label_lifetime_access", "label_lifetime_access", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11008, 49))) }

/**
 * Delegation only.
 */
public val Res.string.label_lifetime_access: StringResource by label_lifetime_accessDelegate

/**
 * 11008 + 49 + 1 = 11058.
 */
private val label_token_prefixDelegate: Lazy<StringResource> = lazy { StringResource("string:label_token_prefix", "label_token_prefix", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11058, 42))) }

/**
 * Lazy-backed accessor.
 */
public val Res.string.label_token_prefix: StringResource by label_token_prefixDelegate

/**
 * 11058 + 42 + 1 = 11101.
 */
private val label_with_valueDelegate: Lazy<StringResource> = lazy { StringResource("string:label_with_value", "label_with_value", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11101, 40))) }

/**
 * Same pattern as the rest.
 */
public val Res.string.label_with_value: StringResource by label_with_valueDelegate

/**
 * 11101 + 40 + 1 = 11142.
 */
private val languageDelegate: Lazy<StringResource> = lazy { StringResource("string:language", "language", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11142, 28))) }

/**
 * Returns its holder's value.
 */
public val Res.string.language: StringResource by languageDelegate

/**
 * 11142 + 28 + 1 = 11171.
 */
private val language_systemDelegate: Lazy<StringResource> = lazy { StringResource("string:language_system", "language_system", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11171, 43))) }

/**
 * Cached after first access.
 */
public val Res.string.language_system: StringResource by language_systemDelegate

/**
 * 11171 + 43 + 1 = 11215. last sorts before launch because s is lower than u.
 */
private val last_refreshDelegate: Lazy<StringResource> = lazy { StringResource("string:last_refresh", "last_refresh", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11215, 36))) }

/**
 * Delegation only.
 */
public val Res.string.last_refresh: StringResource by last_refreshDelegate

/**
 * 11215 + 36 + 1 = 11252.
 */
private val launch_settings_titleDelegate: Lazy<StringResource> = lazy { StringResource("string:launch_settings_title", "launch_settings_title", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11252, 41))) }

/**
 * Same accessor shape.
 */
public val Res.string.launch_settings_title: StringResource by launch_settings_titleDelegate

/**
 * 11252 + 41 + 1 = 11294. Its 22 bytes minus the 6-byte key and two separators leave 14.
 */
private val layoutDelegate: Lazy<StringResource> = lazy { StringResource("string:layout", "layout", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11294, 22))) }

/**
 * Returns the shared descriptor.
 */
public val Res.string.layout: StringResource by layoutDelegate

/**
 * 11294 + 22 + 1 = 11317. 113 bytes minus the 17-byte key and two separators leave 94.
 */
private val legal_links_plainDelegate: Lazy<StringResource> = lazy { StringResource("string:legal_links_plain", "legal_links_plain", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11317, 113))) }

/**
 * Lazy-backed.
 */
public val Res.string.legal_links_plain: StringResource by legal_links_plainDelegate

/**
 * 11317 + 113 + 1 = 11431. Offsets count from the start of the file, so inserting a 30-byte record
 * anywhere earlier would push this and every later offset up by 31.
 */
private val license_add_channel_keyDelegate: Lazy<StringResource> = lazy { StringResource("string:license_add_channel_key", "license_add_channel_key", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11431, 59))) }

/**
 * Delegates to its holder.
 */
public val Res.string.license_add_channel_key: StringResource by license_add_channel_keyDelegate

/**
 * 11431 + 59 + 1 = 11491.
 */
private val license_add_channel_pairDelegate: Lazy<StringResource> = lazy { StringResource("string:license_add_channel_pair", "license_add_channel_pair", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11491, 60))) }

/**
 * Built once.
 */
public val Res.string.license_add_channel_pair: StringResource by license_add_channel_pairDelegate

/**
 * 11491 + 60 + 1 = 11552.
 */
private val license_add_channel_qrDelegate: Lazy<StringResource> = lazy { StringResource("string:license_add_channel_qr", "license_add_channel_qr", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11552, 50))) }

/**
 * Same delegation.
 */
public val Res.string.license_add_channel_qr: StringResource by license_add_channel_qrDelegate

/**
 * 11552 + 50 + 1 = 11603.
 */
private val license_cancel_supersededDelegate: Lazy<StringResource> = lazy { StringResource("string:license_cancel_superseded", "license_cancel_superseded", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11603, 77))) }

/**
 * Returns the cached descriptor.
 */
public val Res.string.license_cancel_superseded: StringResource by license_cancel_supersededDelegate

/**
 * 11603 + 77 + 1 = 11681. cancel sorts before change because a is lower than h.
 */
private val license_change_planDelegate: Lazy<StringResource> = lazy { StringResource("string:license_change_plan", "license_change_plan", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11681, 43))) }

/**
 * Lazy-backed accessor.
 */
public val Res.string.license_change_plan: StringResource by license_change_planDelegate

/**
 * 11681 + 43 + 1 = 11725.
 */
private val license_device_added_onDelegate: Lazy<StringResource> = lazy { StringResource("string:license_device_added_on", "license_device_added_on", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11725, 51))) }

/**
 * Same shape as the others.
 */
public val Res.string.license_device_added_on: StringResource by license_device_added_onDelegate

/**
 * 11725 + 51 + 1 = 11777. This record ends at byte 11817 and its newline is 11818, so any record
 * after it starts at 11819.
 */
private val license_key_labelDelegate: Lazy<StringResource> = lazy { StringResource("string:license_key_label", "license_key_label", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 11777, 41))) }

/**
 * The last accessor here. Like the rest, it returns the descriptor its holder builds on the first
 * read.
 */
public val Res.string.license_key_label: StringResource by license_key_labelDelegate
