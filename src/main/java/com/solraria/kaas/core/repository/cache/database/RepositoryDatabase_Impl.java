/*
 * Builds the Room database behind RepositoryDatabase: it defines three tables, wires them into
 * Room's open helper and hands out one DAO instance per type. Room calls createOpenHelper, whose
 * delegate creates or drops the tables and records the opened database for the invalidation
 * tracker. Queries that observe tables depend on that tracker and on its list of table names. Each
 * DAO getter creates its implementation lazily, once, and keeps it in a volatile field, so all
 * callers share the same DAO.
 */
package com.solraria.kaas.core.repository.cache.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.solraria.kaas.core.repository.cache.dao.EcuCommandDao;
import com.solraria.kaas.core.repository.cache.dao.EcuCommandDaoImpl;
import com.solraria.kaas.core.repository.cache.dao.EcuMessageDao;
import com.solraria.kaas.core.repository.cache.dao.EcuMessageDaoImpl;
import com.solraria.kaas.core.repository.cache.dao.VirtualKeyDao;
import com.solraria.kaas.core.repository.cache.dao.VirtualKeyDaoImpl;

/**
 * The Room implementation of {@link RepositoryDatabase} (found by Room under this name): the
 * schema and the DAO implementations.
 */
public final class RepositoryDatabase_Impl extends RepositoryDatabase {

    /**
     * Passed to RoomOpenHelper as both the identity and the legacy hash. Room compares it with the
     * hash stored in an existing database file when it opens the file, so it has to change
     * whenever the table definitions below change.
     */
    private static final String IDENTITY_HASH = "kaas-repository-3";

    /**
     * Filled lazily by the DAO getters. The field is volatile so that a thread reading a non-null
     * value through the unsynchronized first check also sees a fully built DAO.
     */
    private volatile EcuCommandDao ecuCommandDao;
    private volatile EcuMessageDao ecuMessageDao;
    private volatile VirtualKeyDao virtualKeyDao;

    /**
     * The keys are composite. An ecu_command row is unique per device and encoded command.
     * virtual_key can hold the same id twice, once for each value of the online flag, and
     * CloudVirtualKeyDataStore matches keys on exactly that pair. IF NOT EXISTS makes a repeated
     * call harmless.
     */
    static void createTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `ecu_command` (`shared_device_id` TEXT NOT NULL, `encoded_command` TEXT NOT NULL, PRIMARY KEY(`shared_device_id`, `encoded_command`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ecu_message` (`id` INTEGER NOT NULL, `shared_device_id` TEXT, `serial_number` INTEGER NOT NULL, `encoded_message` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `virtual_key` (`id` TEXT NOT NULL, `shared_device_id` TEXT, `bluetooth_name` TEXT, `ecu_message_version` INTEGER NOT NULL, `vk_version` INTEGER NOT NULL, `serial_number` INTEGER NOT NULL, `validity_start_date` INTEGER, `validity_end_date` INTEGER, `interval_start_date` INTEGER, `interval_end_date` INTEGER, `flag_client_device_public_key_online` INTEGER NOT NULL, `client_device_actions_allowed` TEXT, `client_device_number_of_actions_allowed` INTEGER NOT NULL, `shared_device_public_key` TEXT, `shared_device_module_type` TEXT, `signature_middleware` TEXT, `service_uuid` TEXT, `device_filter_key` TEXT, `slotId` INTEGER, PRIMARY KEY(`id`, `flag_client_device_public_key_online`))");
    }

    /**
     * Must name the same three tables that createTables makes, or a rebuild would leave an old
     * table behind.
     */
    static void dropTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ecu_command`");
        db.execSQL("DROP TABLE IF EXISTS `ecu_message`");
        db.execSQL("DROP TABLE IF EXISTS `virtual_key`");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // VERSION comes from RepositoryDatabase; together with IDENTITY_HASH it decides whether
        // Room creates the file, upgrades it or opens it as it is.
        final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                dropTables(db);
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open database for the RoomDatabase base class and then starts change
                // tracking on it. Without the second call, observed queries would not emit again
                // after writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Returns a passing result without reading db, so no column check runs on open.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name and the open-helper factory come from the configuration Room was built
        // with. The callback above receives the create, upgrade and open events.
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(callback)
                        .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only writes to the tables named here notify observing queries; a table left out would
        // never cause a new emission.
        return new InvalidationTracker(this, "ecu_command", "ecu_message", "virtual_key");
    }

    @Override
    public void clearAllTables() {
        // Empties every table but keeps the schema. The false argument says there are no foreign
        // keys to handle, which matches the definitions in createTables.
        performClear(false, "ecu_command", "ecu_message", "virtual_key");
    }

    @Override
    public EcuCommandDao ecuCommandDao() {
        // Double-checked locking. The outer test skips the lock once the DAO exists, and the inner
        // test stops two threads that both saw null from each building one.
        if (ecuCommandDao == null) {
            synchronized (this) {
                if (ecuCommandDao == null) {
                    ecuCommandDao = new EcuCommandDaoImpl(this);
                }
            }
        }
        return ecuCommandDao;
    }

    @Override
    public EcuMessageDao ecuMessageDao() {
        if (ecuMessageDao == null) {
            synchronized (this) {
                if (ecuMessageDao == null) {
                    ecuMessageDao = new EcuMessageDaoImpl(this);
                }
            }
        }
        return ecuMessageDao;
    }

    @Override
    public VirtualKeyDao virtualKeyDao() {
        if (virtualKeyDao == null) {
            synchronized (this) {
                if (virtualKeyDao == null) {
                    // All three DAOs lock on this database object, so building one briefly blocks
                    // the other two getters.
                    virtualKeyDao = new VirtualKeyDaoImpl(this);
                }
            }
        }
        return virtualKeyDao;
    }
}
