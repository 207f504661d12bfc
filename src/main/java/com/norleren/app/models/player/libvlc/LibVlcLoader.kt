package com.norleren.app.models.player.libvlc

import co.touchlab.kermit.Logger

import com.sun.jna.Library
import com.sun.jna.Native

import java.io.File

/**
 * Chargement de libVLC et sélection de sa configuration (args + chroma) selon l'OS.
 */
object LibVlcLoader {
    private val log = Logger.withTag("LibVlcLoader")

    /** L'OS déterminé depuis la propriété système `os.name`. */
    private val osName = (System.getProperty("os.name") ?: "").lowercase()
    private val isMac = osName.contains("mac")
    private val isWindows = osName.contains("win")

    @JvmStatic
    val isLinux = osName.contains("linux")

    /** `{os}-{arch}`, p. ex. `macos-arm64` : nom du dossier des natifs sous `build/libvlc-resources`. */
    private val osArch: String = run {
        val os = when {
            isMac -> "macos"
            isWindows -> "windows"
            else -> "linux"
        }
        // Any architecture other than aarch64/arm64, 32-bit included, maps to x64.
        val arch = when ((System.getProperty("os.arch") ?: "").lowercase()) {
            "aarch64", "arm64" -> "arm64"
            else -> "x64"
        }
        "$os-$arch"
    }

    private val libraryFileName: String = when {
        isMac -> "libvlc.dylib"
        isWindows -> "libvlc.dll"
        else -> "libvlc.so"
    }

    /** Emplacement de chargement retenu, exposé pour le diagnostic. Null tant que rien n'a été chargé. */
    @JvmStatic
    @Volatile
    var loadedFrom: String? = null
        private set

    /**
     * Le binding chargé paresseusement. Le premier [api] demandé déclenche la recherche de la lib ;
     * ensuite c'est la même instance. Un échec propage [UnsatisfiedLinkError].
     */
    @JvmStatic
    internal val api: LibVlcApi by lazy { load() }

    /**
     * Arguments de ligne de commande passés à libVLC à la création de l'instance : `--quiet`, plus
     * `--no-plugins-cache` hors macOS.
     */
    @JvmStatic
    fun defaultArgs(): List<String> =
        if (isMac) {
            listOf("--quiet")
        } else {
            listOf("--no-plugins-cache", "--quiet")
        }

    /**
     * Chroma par défaut : RV32 sur macOS, I420 ailleurs.
     */
    @JvmStatic
    fun defaultChroma(): LibVlcChroma = if (isMac) LibVlcChroma.RV32 else LibVlcChroma.I420

    /**
     * Because api is lazy, a load that throws is retried on the next access.
     */
    private fun load(): LibVlcApi {
        // Ordre d'essai du dossier des natifs : propriété système `norleren.libvlc.dir`, ressource
        // Compose packagée, dossiers build sous le dossier courant, puis la libVLC du système sous Linux.
        val tried = mutableListOf<String>()
        val dirCandidates = buildList {
            // A blank property is ignored. Candidates are searched in order, and the first
            // directory holding a loadable library wins.
            System.getProperty("norleren.libvlc.dir")?.takeIf { it.isNotBlank() }?.let { add(File(it)) }
            System.getProperty("compose.application.resources.dir")?.takeIf { it.isNotBlank() }?.let {
                add(File(it, "libvlc"))
            }
            val userDir = File(System.getProperty("user.dir") ?: "")
            add(File(userDir, "build/libvlc-resources/$osArch/libvlc"))
            add(File(userDir, "composeApp/build/libvlc-resources/$osArch/libvlc"))
            // Enfin la libVLC du système (Debian : paquet libvlc5, dossier multiarch).
            if (isLinux) {
                add(File(if (osArch.endsWith("arm64")) "/usr/lib/aarch64-linux-gnu" else "/usr/lib/x86_64-linux-gnu"))
            }
        }
        for (dir in dirCandidates) {
            // Sans paquet -dev, Linux n'a que le nom versionné libvlc.so.5.
            val lib = File(dir, libraryFileName).takeIf { it.isFile || !isLinux } ?: File(dir, "$libraryFileName.5")
            tried += lib.path
            // Missing files are still recorded in tried, so the final error lists every path
            // checked.
            if (!lib.isFile) continue
            try {
                // Hors macOS : renseigner VLC_PLUGIN_PATH avant de charger la lib si `dir/plugins`
                // existe ; un échec est seulement journalisé.
                if (!isMac) {
                    val pluginsDir = File(dir, "plugins")
                    if (pluginsDir.isDirectory) {
                        runCatching {
                            if (isWindows) {
                                val msvcrt = Native.load("msvcrt", MsvcrtLibrary::class.java)
                                msvcrt._putenv("VLC_PLUGIN_PATH=${pluginsDir.absolutePath}")
                            } else {
                                val libc = Native.load("c", LibcLibrary::class.java)
                                // 1 replaces any value already set.
                                libc.setenv("VLC_PLUGIN_PATH", pluginsDir.absolutePath, 1)
                            }
                        }.onFailure { e ->
                            log.w { "VLC_PLUGIN_PATH non posé : ${e.message}" }
                        }
                    }
                }
                // Only UnsatisfiedLinkError moves on to the next candidate; any other error
                // escapes load.
                val loaded = Native.load(lib.absolutePath, LibVlcApi::class.java)
                loadedFrom = lib.absolutePath
                // JNA looks functions up on first call, so a missing symbol throws
                // UnsatisfiedLinkError here and is caught below.
                log.i { "libVLC ${loaded.libvlc_get_version()} chargée depuis ${lib.absolutePath}" }
                return loaded
            } catch (e: UnsatisfiedLinkError) {
                // Essai suivant.
                log.w { "Chargement de ${lib.absolutePath} impossible : ${e.message}" }
            }
        }
        // Reached only when no candidate loaded; tried lists the paths in search order.
        throw UnsatisfiedLinkError("libVLC introuvable. Emplacements essayés : $tried")
    }

    interface LibcLibrary : Library {
        fun setenv(name: String, value: String, overwrite: Int): Int
    }

    interface MsvcrtLibrary : Library {
        fun _putenv(assignment: String): Int
    }
}
