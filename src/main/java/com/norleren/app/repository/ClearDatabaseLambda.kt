package com.norleren.app.repository

/**
 * Suspend lambda backing [ManagerRepository.clearDatabase]. Empties each table in turn,
 * starting with the Xtream credentials and ending with the offline media.
 */
internal class ClearDatabaseLambda(
    private val repository: ManagerRepository,
) {
    /**
     * Each deleteAll is awaited before the next starts, so if one throws, the tables after it in
     * this list keep their rows.
     */
    suspend operator fun invoke() {
        repository.appDatabase.credentialDao().deleteAll()
        repository.appDatabase.m3uSourceDao().deleteAll()
        repository.appDatabase.mediaSourceDao().deleteAll()
        repository.appDatabase.categoryDao().deleteAll()
        repository.appDatabase.streamDao().deleteAll()
        repository.appDatabase.vodDao().deleteAll()
        repository.appDatabase.serieDao().deleteAll()
        repository.appDatabase.playlistDao().deleteAll()
        repository.appDatabase.programmeDao().deleteAll()
        repository.appDatabase.playedStatsDao().deleteAll()
        repository.appDatabase.offlineMediaDao().deleteAll()
    }
}
