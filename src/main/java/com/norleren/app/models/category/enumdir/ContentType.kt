package com.norleren.app.models.category.enumdir

import kotlinx.serialization.Serializable

/**
 * Kind of content a screen, a category or a stored row belongs to. [id] is the value stored in the
 * database (`contentType` columns); it never changes once written.
 */
@Serializable
enum class ContentType(val id: Int) {
    CHOICE_CHANNEL(0),
    CHOICE_VOD(1),
    CHOICE_SERIE(2),
    CHOICE_EPG(3),
    CHOICE_PLAYLIST(4),
    CHOICE_ARCHIVE(5),
    CHOICE_CATEGORY(6),
    CHOICE_ACCOUNT(7),
    CHOICE_EMPTY(8);

    /** On-demand content (films and series): seekable, with a details page. */
    fun isOTT(): Boolean = this == CHOICE_VOD || this == CHOICE_SERIE

    companion object {
        /** Types a user browses from Home, in the order the navigation shows them. */
        val listContentToPlay = listOf(CHOICE_CHANNEL, CHOICE_VOD, CHOICE_SERIE, CHOICE_EPG, CHOICE_PLAYLIST)

        /** Types an Xtream source downloads when it names none of its own. */
        val listContentToDownload = listOf(CHOICE_CHANNEL, CHOICE_VOD, CHOICE_SERIE, CHOICE_EPG)

        /** Types whose rows a source deletion sweeps, the account itself last. */
        val listContentToDelete = listOf(CHOICE_CHANNEL, CHOICE_VOD, CHOICE_SERIE, CHOICE_EPG, CHOICE_PLAYLIST, CHOICE_ACCOUNT)

        fun fromId(id: Int): ContentType? = entries.firstOrNull { it.id == id }
    }
}
