/*
 * Stands in for the platform media provider under Robolectric, backed by real files on disk.
 * install registers Provider under the media authority and empties a map, shared by every call,
 * from the Uris that insert hands out to the files behind them. insert works out a file from the
 * inserted values, creates it and records it. openFile, query, update and delete look the Uri up
 * in that same map, so they only find Uris that insert returned since the last install.
 */
package com.norratia.app

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The host's MediaStore under Robolectric (which has none): a file the app inserts (Downloads, Files) is a file under
 * the shared storage's root at its RELATIVE_PATH (or its DATA path), opened for writing and reading as Android's provider
 * does. Installed by [AppHost.launch].
 */
object MediaHost {

    fun install() {
        // The map lives in the object, not the provider, so clearing it here keeps Uris and files
        // from an earlier test out of the next one.
        rows.clear()
        Robolectric.setupContentProvider(Provider::class.java, MediaStore.AUTHORITY)
    }

    private val rows = mutableMapOf<Uri, File>()

    class Provider : ContentProvider() {
        override fun onCreate() = true

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val v = values ?: ContentValues()
            // An explicit DATA path is used as given; otherwise the file is DISPLAY_NAME inside
            // RELATIVE_PATH under external storage, and a missing RELATIVE_PATH puts it at the
            // storage root.
            val file = v.getAsString(MediaStore.MediaColumns.DATA)?.let { File(it) }
                ?: File(File(Environment.getExternalStorageDirectory(), v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: ""),
                    v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
            file.parentFile?.mkdirs()
            // The file exists before anyone opens it; createNewFile leaves an existing file as it
            // is.
            file.createNewFile()
            // The id is the map size plus one, so the first insert under a collection Uri gets id
            // 1 and the second gets id 2.
            return ContentUris.withAppendedId(uri, rows.size + 1L).also { rows[it] = file }
        }

        // An unknown Uri fails the way a provider's openFile does, and the mode string, such as
        // "w" or "rw", is turned into open flags by parseMode.
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(rows[uri] ?: throw java.io.FileNotFoundException(uri.toString()), ParcelFileDescriptor.parseMode(mode))

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { rows[uri]?.let { addRow(arrayOf(it.path)) } }

        // Nothing is stored, so this only reports one row for a known Uri.
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = if (uri in rows) 1 else 0

        // Drops the entry and deletes the file; it counts 1 only when the file was actually
        // deleted.
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = if (rows.remove(uri)?.delete() == true) 1 else 0

        override fun getType(uri: Uri): String? = null
    }
}
