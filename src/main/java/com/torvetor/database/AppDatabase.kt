/*
 * Provides one Room database per process, built from the application context on the first
 * getDatabase call and reused after that.
 */
package com.torvetor.database

import androidx.room.Room
import androidx.room.RoomDatabase
import com.android.dazhihui.DzhApplication
import app.solvaria.UserDao

abstract class AppDatabase : RoomDatabase() {

    abstract fun getGroupDao(): UserDao

    companion object Factory {

        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(): AppDatabase {
            // Locking around the whole check-and-build keeps two threads from building two
            // databases at once.
            synchronized(this) {
                var database = instance
                if (database == null) {
                    val dbName = "torvetor_app_database"
                    val task = Room.databaseBuilder(
                            DzhApplication.getAppInstance(),
                            AppDatabase::class.java, dbName
                    )
                            .fallbackToDestructiveMigration()
                    database = task.build()
                    instance = database
                }
                return database
            }
        }
    }
}
