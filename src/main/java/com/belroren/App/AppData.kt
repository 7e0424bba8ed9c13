/*
 * Runs once per process start, before any activity. It logs heap figures, wipes the cache
 * directory when used heap already exceeds 1000 MB, and then registers the default Realm
 * configuration.
 */
package com.belroren.App

import android.app.Application
import android.content.Context
import android.util.Log
import com.belroren.RealmDB.MyMigra
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File

class AppData : Application() {

    override fun onCreate() {
        super.onCreate()
        val runtime = Runtime.getRuntime()
        // Integer division by bytes per MB truncates, so 1,572,864 bytes reports as 1.
        val usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L
        val maxHeapSizeInMB = runtime.maxMemory() / 1048576L
        Log.e("runtime",""+runtime)
        Log.e("usedMemInMB",""+usedMemInMB)
        Log.e("maxHeapSizeInMB",""+maxHeapSizeInMB)
        val availHeapSizeInMB = maxHeapSizeInMB - usedMemInMB
        Log.e("availHeapSizeInMB",""+availHeapSizeInMB)
        if(usedMemInMB > 1000) {
            deleteCache(applicationContext)
        }
        Realm.init(this)
        // Schema version 4 with MyMigra lets a default.realm file at a lower version be upgraded
        // when it is opened.
        var config  = RealmConfiguration.Builder()
            .name("default.realm")
            .schemaVersion(4)
            .migration(MyMigra())
            .build();
        Realm.setDefaultConfiguration(config);
        Realm.getInstance(config)
        Realm.init(this)
    }

    fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Deletes depth-first, children before the parent directory. The first failure returns false
     * at once and leaves the remaining entries in place. A null path or a non-existent path also
     * returns false.
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            return dir.delete()
        } else if (dir != null && dir.isFile) {
            return dir.delete()
        } else {
            return false
        }
    }
}
