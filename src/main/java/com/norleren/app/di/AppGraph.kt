package com.norleren.app.di

import com.norleren.app.boot.StartupTrace
import com.norleren.app.repository.SettingRepository
import com.norleren.app.utils.logging.FileLogWriter
import org.koin.core.Koin
import org.koin.mp.KoinPlatformTools

/**
 * Conteneur Koin de l'application, initialisé par [start].
 */
object AppGraph {
    /**
     * Null until start() completes; the koin getter throws while it is null.
     */
    private var _koin: Koin? = null

    @JvmStatic
    val koin: Koin
        get() = _koin
            ?: error("AppGraph.start() must be called before AppGraph.koin")

    /** Same graph as [koin], for callers written against KoinComponent.getKoin(). */
    @JvmStatic
    @JvmName("koinGraph")
    fun getKoin(): Koin = koin

    @JvmStatic
    fun start() {
        // Returns early once a graph exists, so repeated calls neither reinstall the log writer
        // nor start Koin a second time.
        if (_koin != null) return  // idempotent
        // Installed before startKoin, so it is in place before any module loads.
        FileLogWriter.install()
        val app = KoinPlatformTools.defaultContext().startKoin {
            // Two modules declaring the same definition make startKoin fail instead of one
            // silently replacing the other.
            allowOverride(false)
            modules(appModules())
        }
        // Set only after startKoin returns; if it throws, koin stays unavailable.
        _koin = app.koin
        StartupTrace.mark("koinStarted", "modules=21")
    }

    /** [SettingRepository] résolu paresseusement depuis le scope racine. */
    private val rootSettingRepository: SettingRepository by lazy {
        // Resolved on first access, which throws if start() has not run.
        koin.get()
    }
}
