package com.norleren.app.repository

import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.room.generic.MyDao

abstract class GlobalRepository<T, DAO : MyDao>() : RemovableByMediaSource {

    internal abstract suspend fun getCountItems(
        mediaSourceId: Long,
        contentType: ContentType,
        categoryId: Long?,
        textToSearch: String? = null,
        textToSearchGrid: String? = null
    ): Int

    // TODO Voir ou mettre du read only
    abstract val myDao: DAO

    /**
     * Removes all content for [mediaSourceId].
     */
    // todo vérifier l'utilité de cette fonction
    final override suspend fun removeAllByMediaSource(mediaSourceId: Long) {
        // The media source id is passed as the DAO's credential id.
        myDao.deleteAllByCredentialId(mediaSourceId)
    }

}
