package com.norleren.app.room

import androidx.room3.Room
import androidx.room3.RoomDatabase
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import com.norleren.app.utils.enumdir.ProjectNameEnum
import java.io.File

/**
 * Resolves the desktop app's data directory from the JVM's [System.getProperty] and
 * [System.getenv], covering macOS, Windows and other (XDG-style) systems.
 *
 * [osName], [userHome] and [env] can be injected in place of the real system values.
 */
internal fun userDataDirectory(
    osName: String = System.getProperty("os.name").orEmpty(),
    userHome: String = System.getProperty("user.home") ?: ".",
    env: (String) -> String? = System::getenv,
): File {
    // A non-blank `NORLEREN_DATA_DIR` is checked before anything else, so it overrides every
    // per-OS default below.
    env("NORLEREN_DATA_DIR")
        ?.takeIf { it.isNotBlank() }
        ?.let {
            // Non-local return out of userDataDirectory. The override path is used as given, with
            // no "Norleren" subfolder added.
            return File(it)
        }
    // Match on the OS family prefix, not the exact name.
    val os = osName.lowercase()
    return when {
        os.startsWith("mac") -> File(userHome, "Library/Application Support/Norleren")
        os.startsWith("windows") -> {
            // A blank LOCALAPPDATA counts as unset, so the path falls back to
            // userHome/AppData/Local.
            val appData =
                env("LOCALAPPDATA")
                    ?.takeIf { it.isNotBlank() }
                    ?: File(userHome, "AppData/Local").path
            File(appData, "Norleren")
        }
        else -> {
            // With userHome "/home/a" and no XDG_DATA_HOME, this gives
            // "/home/a/.local/share/Norleren".
            val xdgData =
                env("XDG_DATA_HOME")
                    ?.takeIf { it.isNotBlank() }
                    ?: File(userHome, ".local/share").path
            File(xdgData, "Norleren")
        }
    }
}

/**
 * Desktop-only. Builds the database at an absolute path chosen by three rules:
 *  - **By default the db lives under the user's app-data dir** (see [userDataDirectory]).
 *  - **An existing db file relative to the working directory wins if it's present.**
 *  - **`NORLEREN_DATA_DIR` overrides both.**
 */
fun appDatabase(): AppDatabase {
    val dbName = ProjectNameEnum.RoomDbName.nameFile
    // Relative to the process working directory, so launching from another directory can miss this
    // file and pick the data dir instead.
    val legacy = File(dbName).takeIf { it.exists() }?.absoluteFile
    val dataDir = userDataDirectory()
    // Same non-blank test as userDataDirectory, so "overridden" is true exactly when dataDir came
    // from NORLEREN_DATA_DIR.
    val overridden = System.getenv("NORLEREN_DATA_DIR")?.isNotBlank() == true
    val target =
        when {
            // An explicit override always writes there.
            overridden -> File(dataDir, dbName)
            // An existing db in the working directory keeps being used; otherwise use the data dir.
            legacy != null -> legacy
            else -> File(dataDir, dbName)
        }
    // The target directory may not exist yet — create it so Room can create the db.
    target.parentFile?.let { if (!it.exists()) it.mkdirs() }
    // Passes an absolute path, so the file location doesn't depend on the working directory once
    // chosen.
    return Room
        .databaseBuilder<AppDatabase>(name = target.absolutePath, factory = { AppDatabase_Impl() })
        .setDriver(BundledSQLiteDriver())
        .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
        // Run Room's queries on the IO dispatcher.
        .setQueryCoroutineContext(ioDispatcherMultiplatform)
        .apply { releaseMigrationPolicy() }
        .build()
}
