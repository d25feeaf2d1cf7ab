package com.norratia.app.utils

import android.content.Context
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import java.io.File

object CacheUtil {

    /**
     * Size of the app's internal and external cache directories, e.g. "1.25MB".
     */
    @JvmStatic
    fun getCacheSize(context: Context): String {
        val size = cacheDirs(context).sumOf { FileUtils.getLength(it) }
        return ConvertUtils.byte2FitMemorySize(size, 2)
    }

    /**
     * Deletes everything inside the cache directories; the directories themselves stay.
     */
    @JvmStatic
    fun clearCache(context: Context) {
        cacheDirs(context).forEach { FileUtils.deleteAllInDir(it) }
    }

    private fun cacheDirs(context: Context): List<File> {
        return listOfNotNull(context.cacheDir, context.externalCacheDir)
    }
}
