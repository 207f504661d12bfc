package com.norleren.app.nav3.restorer

import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode

/**
 * Return the id of the episode being played only if the parentId is the given serie id.
 */
fun episodeToRefocus(played: PlayableEpisode?, serieStreamId: Int): Long? {
    // A null episode, or one whose parentId differs from serieStreamId, yields null.
    return played
        ?.takeIf { it.parentId.toInt() == serieStreamId }
        ?.id
}
