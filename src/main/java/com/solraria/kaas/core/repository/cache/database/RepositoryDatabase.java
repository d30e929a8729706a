/*
 * Declares the database's three DAO accessors and the two migration steps up to the current
 * version. Both steps drop and recreate every table, so upgrading from version 1 or 2 leaves all
 * three tables empty. Going from 1 to 3 runs both steps in turn, and the result is the same.
 */
package com.solraria.kaas.core.repository.cache.database;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.solraria.kaas.core.repository.cache.dao.EcuCommandDao;
import com.solraria.kaas.core.repository.cache.dao.EcuMessageDao;
import com.solraria.kaas.core.repository.cache.dao.VirtualKeyDao;

/**
 * The repository's Room database ("kaas-repository", version 3): the ecu_command, ecu_message and
 * virtual_key tables. Room builds {@link RepositoryDatabase_Impl}.
 */
public abstract class RepositoryDatabase extends RoomDatabase {

    /**
     * The current schema version, equal to the end of SECOND_MIGRATION.
     */
    static final int VERSION = 3;

    /**
     * The schema of versions 1 and 2 is not known here: their tables are made again, empty (the
     * caches fill again from the backend).
     */
    public static final Migration FIRST_MIGRATION = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The drop runs first, so the tables are then created from scratch with the current
            // schema.
            RepositoryDatabase_Impl.dropTables(database);
            RepositoryDatabase_Impl.createTables(database);
        }
    };

    /**
     * The same drop-and-recreate as FIRST_MIGRATION, and only the version range differs.
     */
    public static final Migration SECOND_MIGRATION = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            RepositoryDatabase_Impl.dropTables(database);
            RepositoryDatabase_Impl.createTables(database);
        }
    };

    public abstract EcuCommandDao ecuCommandDao();

    public abstract EcuMessageDao ecuMessageDao();

    public abstract VirtualKeyDao virtualKeyDao();
}
