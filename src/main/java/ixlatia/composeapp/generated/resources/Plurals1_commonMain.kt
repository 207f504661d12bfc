package ixlatia.composeapp.generated.resources

import org.jetbrains.compose.resources.PluralStringResource

/*
 * Made in one pass with values/strings.commonMain.cvr (one record a line, type|key|base64 UTF-8 text).
 * Offset and size are the byte offset of the key's line there and its length without the newline,
 * so the file and these numbers change together: a new string is a new line at the file's end and an
 * accessor with that line's offset and size.
 */

private val days_countDelegate: Lazy<PluralStringResource> = lazy { PluralStringResource("plurals:days_count", "days_count", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 0, 70))) }

public val Res.plurals.days_count: PluralStringResource by days_countDelegate

private val detail_episode_countDelegate: Lazy<PluralStringResource> = lazy { PluralStringResource("plurals:detail_episode_count", "detail_episode_count", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 71, 76))) }

public val Res.plurals.detail_episode_count: PluralStringResource by detail_episode_countDelegate

private val detail_season_countDelegate: Lazy<PluralStringResource> = lazy { PluralStringResource("plurals:detail_season_count", "detail_season_count", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 148, 71))) }

public val Res.plurals.detail_season_count: PluralStringResource by detail_season_countDelegate

private val resume_dialog_messageDelegate: Lazy<PluralStringResource> = lazy { PluralStringResource("plurals:resume_dialog_message", "resume_dialog_message", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/ixlatia.composeapp.generated.resources/values/strings.commonMain.cvr", 220, 189))) }

public val Res.plurals.resume_dialog_message: PluralStringResource by resume_dialog_messageDelegate
