/*
 * Stores and loads VirtualKeyEntity objects in the virtual_key SQLite table through a Room
 * database. The constructor prepares one insert, one delete and one update adapter plus a shared
 * delete-all statement, each of whose placeholder order must match the order its bind method fills
 * them in. Write methods wrap those adapters in a transaction that commits only when every entity
 * in the call succeeds. Read methods bind parameters to a pooled RoomSQLiteQuery, walk the cursor
 * and rebuild each entity column by column, turning epoch milliseconds back into Date and 0/1 back
 * into the online flag. observeAll reruns its query whenever Room reports that virtual_key
 * changed.
 */
package com.solraria.kaas.core.repository.cache.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solraria.kaas.core.repository.cache.database.DateConverter;
import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete Room DAO for VirtualKeyDao; it inherits replace from the abstract base and only adds
 * transaction handling around it, while every other operation is implemented here against the
 * shared RoomDatabase.
 */
public final class VirtualKeyDaoImpl extends VirtualKeyDao {
    /**
     * Shared by all methods, both for transaction control and for running queries, so every
     * operation of one instance works on the same database and the same transaction state.
     */
    private final RoomDatabase database;

    private final DateConverter converter = new DateConverter();

    /**
     * Reused for every insert call; INSERT OR REPLACE means a row that clashes with an existing
     * unique or primary key is removed and the new row written in its place rather than the insert
     * failing.
     */
    private final EntityInsertionAdapter<VirtualKeyEntity> insertionAdapter;

    /**
     * Matches rows on id and the online flag together, so deleting an entity whose flag differs
     * from the stored row's flag removes nothing and raises no error.
     */
    private final EntityDeletionOrUpdateAdapter<VirtualKeyEntity> deletionAdapter;

    /**
     * UPDATE OR ABORT makes a constraint violation abort the statement; because update runs inside
     * a transaction, that exception also rolls back the rows already updated in the same call.
     */
    private final EntityDeletionOrUpdateAdapter<VirtualKeyEntity> updateAdapter;

    /**
     * Compiled statement that is handed out by acquire and must be returned by release, so
     * repeated deleteAll calls can reuse it instead of compiling the SQL each time.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds the adapters and keeps the database reference; no SQL runs here, and each
     * statement is prepared when it is first acquired.
     */
    public VirtualKeyDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<VirtualKeyEntity>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes which placeholder, 1 to 19, each bind call below
                // fills; adding or reordering a column means changing this list and the bind
                // method together, or values land in the wrong columns.
                return "INSERT OR REPLACE INTO `virtual_key` (`id`,`shared_device_id`,`bluetooth_name`,`ecu_message_version`,`vk_version`,`serial_number`,`validity_start_date`,`validity_end_date`,`interval_start_date`,`interval_end_date`,`flag_client_device_public_key_online`,`client_device_actions_allowed`,`client_device_number_of_actions_allowed`,`shared_device_public_key`,`shared_device_module_type`,`signature_middleware`,`service_uuid`,`device_filter_key`,`slotId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills the 19 placeholders from one entity: nullable text fields become SQL NULL when
            // absent, and the primitive version, serial number and count fields are bound directly
            // as integers.
            @Override
            public void bind(SupportSQLiteStatement stmt, VirtualKeyEntity value) {
                // Binding NULL for a missing id keeps the placeholder filled; whether such a row
                // is accepted depends on the table's constraints, not on this code.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getSharedDeviceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSharedDeviceId());
                }
                if (value.getBluetoothName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBluetoothName());
                }
                // Bound with no null check, so these three getters must always yield a value.
                stmt.bindLong(4, value.getEcuMessageVersion());
                stmt.bindLong(5, value.getVirtualKeyVersion());
                stmt.bindLong(6, value.getSerialNumber());
                // Dates are stored as epoch milliseconds
                final Date _date = value.getValidityStartDate();
                // A Date one second after the epoch binds 1000, and a missing Date binds NULL, so
                // nothing is stored for an absent validity start.
                Long _tmp;
                _tmp = _date == null ? null : _date.getTime();
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                // Same millisecond conversion for the validity end, placeholder 8.
                final Date _date_1 = value.getValidityEndDate();
                Long _tmp_1;
                _tmp_1 = _date_1 == null ? null : _date_1.getTime();
                if (_tmp_1 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp_1);
                }
                // Interval start goes to placeholder 9 with the same null handling.
                final Date _date_2 = value.getIntervalStartDate();
                Long _tmp_2;
                _tmp_2 = _date_2 == null ? null : _date_2.getTime();
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_2);
                }
                // Interval end goes to placeholder 10 with the same null handling.
                final Date _date_3 = value.getIntervalEndDate();
                Long _tmp_3;
                _tmp_3 = _date_3 == null ? null : _date_3.getTime();
                if (_tmp_3 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_3);
                }
                final int _tmp_4;
                // The boolean is stored as 1 for true and 0 for false; the read paths treat any
                // nonzero value as true, so this mapping must stay in step with them.
                _tmp_4 = value.isFlagClientDevicePublicKeyOnline() ? 1 : 0;
                stmt.bindLong(11, (long) _tmp_4);
                if (value.getClientDeviceActionsAllowed() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getClientDeviceActionsAllowed());
                }
                // The allowed-actions count is a number that always gets bound, with no null
                // branch.
                stmt.bindLong(13, value.getClientDeviceNumberOfActionsAllowed());
                if (value.getSharedDevicePublicKey() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSharedDevicePublicKey());
                }
                if (value.getSharedDeviceModuleType() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSharedDeviceModuleType());
                }
                if (value.getSignatureMiddleware() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSignatureMiddleware());
                }
                if (value.getServiceUUID() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getServiceUUID());
                }
                if (value.getDeviceFilterKey() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getDeviceFilterKey());
                }
                // slotId is the only nullable number: a present value such as 3 binds as 3, and an
                // absent one binds NULL so the read paths can hand back null rather than 0.
                if (value.getSlotId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getSlotId());
                }
            }
        };
        // Delete statements need only the two columns used in the WHERE clause, so this adapter
        // binds just id and the online flag.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<VirtualKeyEntity>(database) {
            @Override
            public String createQuery() {
                // The flag is compared as an integer, so an entity with the flag true matches only
                // rows holding 1.
                return "DELETE FROM `virtual_key` WHERE `id` = ? AND `flag_client_device_public_key_online` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VirtualKeyEntity value) {
                // Placeholder 1 is the id and placeholder 2 the flag, in the same order as the
                // WHERE clause above.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                final int _tmp;
                // Uses the same 1/0 mapping as insert, so a row written by insert can be found
                // again by this delete.
                _tmp = value.isFlagClientDevicePublicKeyOnline() ? 1 : 0;
                stmt.bindLong(2, (long) _tmp);
            }
        };
        // Update rewrites every column of a matched row from the entity's current values.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<VirtualKeyEntity>(database) {
            @Override
            public String createQuery() {
                // The SET list covers all 19 columns, including id and the flag, but the WHERE
                // clause reads them from the same entity, so an update can never move a row to a
                // different id or flag value; changing either one makes the statement match
                // nothing.
                return "UPDATE OR ABORT `virtual_key` SET `id` = ?,`shared_device_id` = ?,`bluetooth_name` = ?,`ecu_message_version` = ?,`vk_version` = ?,`serial_number` = ?,`validity_start_date` = ?,`validity_end_date` = ?,`interval_start_date` = ?,`interval_end_date` = ?,`flag_client_device_public_key_online` = ?,`client_device_actions_allowed` = ?,`client_device_number_of_actions_allowed` = ?,`shared_device_public_key` = ?,`shared_device_module_type` = ?,`signature_middleware` = ?,`service_uuid` = ?,`device_filter_key` = ?,`slotId` = ? WHERE `id` = ? AND `flag_client_device_public_key_online` = ?";
            }

            // Placeholders 1 to 19 are filled exactly as in the insert adapter, and 20 and 21 then
            // repeat the id and flag for the WHERE clause.
            @Override
            public void bind(SupportSQLiteStatement stmt, VirtualKeyEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getSharedDeviceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSharedDeviceId());
                }
                if (value.getBluetoothName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBluetoothName());
                }
                stmt.bindLong(4, value.getEcuMessageVersion());
                stmt.bindLong(5, value.getVirtualKeyVersion());
                stmt.bindLong(6, value.getSerialNumber());
                final Date _date = value.getValidityStartDate();
                Long _tmp;
                _tmp = _date == null ? null : _date.getTime();
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                final Date _date_1 = value.getValidityEndDate();
                Long _tmp_1;
                _tmp_1 = _date_1 == null ? null : _date_1.getTime();
                if (_tmp_1 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp_1);
                }
                final Date _date_2 = value.getIntervalStartDate();
                Long _tmp_2;
                _tmp_2 = _date_2 == null ? null : _date_2.getTime();
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_2);
                }
                final Date _date_3 = value.getIntervalEndDate();
                Long _tmp_3;
                _tmp_3 = _date_3 == null ? null : _date_3.getTime();
                if (_tmp_3 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_3);
                }
                final int _tmp_4;
                _tmp_4 = value.isFlagClientDevicePublicKeyOnline() ? 1 : 0;
                stmt.bindLong(11, (long) _tmp_4);
                if (value.getClientDeviceActionsAllowed() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getClientDeviceActionsAllowed());
                }
                stmt.bindLong(13, value.getClientDeviceNumberOfActionsAllowed());
                if (value.getSharedDevicePublicKey() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSharedDevicePublicKey());
                }
                if (value.getSharedDeviceModuleType() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSharedDeviceModuleType());
                }
                if (value.getSignatureMiddleware() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSignatureMiddleware());
                }
                if (value.getServiceUUID() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getServiceUUID());
                }
                if (value.getDeviceFilterKey() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getDeviceFilterKey());
                }
                if (value.getSlotId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getSlotId());
                }
                // Placeholder 20 is the id again, this time for the WHERE match rather than the
                // SET list.
                if (value.getId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getId());
                }
                final int _tmp_5;
                // Placeholder 21 is the flag for the WHERE match, using the same 1/0 mapping as
                // the SET value at position 11.
                _tmp_5 = value.isFlagClientDevicePublicKeyOnline() ? 1 : 0;
                stmt.bindLong(21, (long) _tmp_5);
            }
        };
        // A plain statement with no parameters, so nothing needs to be bound before it runs.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM virtual_key";
                return _query;
            }
        };
    }

    /**
     * The transaction makes a multi-entity insert all or nothing: if the third of five entities
     * fails, setTransactionSuccessful is skipped and endTransaction rolls back the first two as
     * well.
     */
    @Override
    public void insert(final VirtualKeyEntity... virtualKeys) {
        // Room's guard against running this blocking write while a suspending Room transaction is
        // open on another thread.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Binds and executes the statement once per element, in array order; an empty array
            // runs nothing and commits an empty transaction.
            this.insertionAdapter.insert(virtualKeys);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes all given entities in one transaction; the number of rows removed that
     * handleMultiple returns is not passed back to the caller.
     */
    @Override
    public void delete(final VirtualKeyEntity... virtualKeys) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each entity is matched by its id and flag; entities that match no row are passed
            // over silently.
            this.deletionAdapter.handleMultiple(virtualKeys);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Updates all given entities in one transaction, so a constraint failure on any one of them
     * rolls back the rest.
     */
    @Override
    public void update(final VirtualKeyEntity... virtualKeys) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // An entity whose id and flag pair matches no row changes nothing and does not count
            // as a failure.
            this.updateAdapter.handleMultiple(virtualKeys);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction
    @Override
    public void replace(final List<VirtualKeyEntity> toDelete,
            final List<VirtualKeyEntity> toInsert) {
        // Any transaction begun inside the base method nests within this one, so on Android's
        // SQLite it takes effect only when this outer transaction ends successfully.
        this.database.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is skipped and the deletions and insertions
            // made so far are rolled back together.
            super.replace(toDelete, toInsert);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Empties the table inside a transaction; the shared statement is acquired before the
     * transaction opens and released only after it ends.
     */
    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // Taking the shared compiled statement here means it must be returned through release in
        // the finally block below, or later calls would have to compile a fresh one.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // The count of rows deleted that this call returns is ignored; an already empty table
            // simply deletes zero rows.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after endTransaction so the statement goes back for reuse even when the
            // delete throws.
            this.deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns a Flowable that emits the full table list and emits again after each change Room
     * reports for virtual_key, which makes it fit for screens that must track inserts, deletes and
     * updates.
     */
    @Override
    public Flowable<List<VirtualKeyEntity>> observeAll() {
        final String _sql = "SELECT * FROM virtual_key";
        // Acquired once with zero arguments and reused by every run of the callable below, so it
        // is not released after each emission.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table array tells Room's invalidation tracking which table to watch; writes to other
        // tables do not cause a new emission, and the false flag runs each query without wrapping
        // it in a transaction.
        return RxRoom.createFlowable(this.database, false, new String[] {"virtual_key"}, new Callable<List<VirtualKeyEntity>>() {
            @Override
            public List<VirtualKeyEntity> call() throws Exception {
                // Runs the query fresh on each emission, so every list reflects the table as it
                // was at that moment.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name on every run, so the order SELECT *
                    // returns does not matter, but a column missing from the table makes
                    // getColumnIndexOrThrow throw, failing the emission.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSharedDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_device_id");
                    final int _cursorIndexOfBluetoothName = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth_name");
                    final int _cursorIndexOfEcuMessageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ecu_message_version");
                    final int _cursorIndexOfVirtualKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "vk_version");
                    final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
                    final int _cursorIndexOfValidityStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_start_date");
                    final int _cursorIndexOfValidityEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end_date");
                    final int _cursorIndexOfIntervalStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "interval_start_date");
                    final int _cursorIndexOfIntervalEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "interval_end_date");
                    final int _cursorIndexOfFlagClientDevicePublicKeyOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_client_device_public_key_online");
                    final int _cursorIndexOfClientDeviceActionsAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "client_device_actions_allowed");
                    final int _cursorIndexOfClientDeviceNumberOfActionsAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "client_device_number_of_actions_allowed");
                    final int _cursorIndexOfSharedDevicePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_device_public_key");
                    final int _cursorIndexOfSharedDeviceModuleType = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_device_module_type");
                    final int _cursorIndexOfSignatureMiddleware = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_middleware");
                    final int _cursorIndexOfServiceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "service_uuid");
                    final int _cursorIndexOfDeviceFilterKey = CursorUtil.getColumnIndexOrThrow(_cursor, "device_filter_key");
                    final int _cursorIndexOfSlotId = CursorUtil.getColumnIndexOrThrow(_cursor, "slotId");
                    // Sized to the row count; an empty table yields an empty list, never null.
                    final List<VirtualKeyEntity> _result = new ArrayList<VirtualKeyEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final VirtualKeyEntity _item;
                        _item = new VirtualKeyEntity();
                        final String _tmp;
                        // Each text column is checked with isNull first so SQL NULL becomes a Java
                        // null instead of whatever getString would return for it.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfId);
                        }
                        _item.setId(_tmp);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfSharedDeviceId)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfSharedDeviceId);
                        }
                        _item.setSharedDeviceId(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfBluetoothName)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfBluetoothName);
                        }
                        _item.setBluetoothName(_tmp_2);
                        // These numeric columns are read with no isNull check, matching the insert
                        // path that always binds them.
                        _item.setEcuMessageVersion(_cursor.getLong(_cursorIndexOfEcuMessageVersion));
                        _item.setVirtualKeyVersion(_cursor.getLong(_cursorIndexOfVirtualKeyVersion));
                        _item.setSerialNumber(_cursor.getLong(_cursorIndexOfSerialNumber));
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfValidityStartDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfValidityStartDate);
                        }
                        final Date _tmp_4;
                        // Stored milliseconds turn back into a Date, so 1000 becomes a Date one
                        // second after the epoch; NULL stays null.
                        _tmp_4 = _tmp_3 == null ? null : new Date(_tmp_3);
                        _item.setValidityStartDate(_tmp_4);
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfValidityEndDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfValidityEndDate);
                        }
                        final Date _tmp_6;
                        _tmp_6 = _tmp_5 == null ? null : new Date(_tmp_5);
                        _item.setValidityEndDate(_tmp_6);
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfIntervalStartDate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfIntervalStartDate);
                        }
                        final Date _tmp_8;
                        _tmp_8 = _tmp_7 == null ? null : new Date(_tmp_7);
                        _item.setIntervalStartDate(_tmp_8);
                        final Long _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfIntervalEndDate)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfIntervalEndDate);
                        }
                        final Date _tmp_10;
                        _tmp_10 = _tmp_9 == null ? null : new Date(_tmp_9);
                        _item.setIntervalEndDate(_tmp_10);
                        final boolean _tmp_11;
                        // Any nonzero value reads as true, so 1 written by the adapters and any
                        // other nonzero value, such as 2, both give true.
                        _tmp_11 = _cursor.getInt(_cursorIndexOfFlagClientDevicePublicKeyOnline) != 0;
                        _item.setFlagClientDevicePublicKeyOnline(_tmp_11);
                        final String _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfClientDeviceActionsAllowed)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getString(_cursorIndexOfClientDeviceActionsAllowed);
                        }
                        _item.setClientDeviceActionsAllowed(_tmp_12);
                        // The count is read as an int even though it was bound through bindLong,
                        // so a stored value beyond the int range would not read back unchanged.
                        _item.setClientDeviceNumberOfActionsAllowed(_cursor.getInt(_cursorIndexOfClientDeviceNumberOfActionsAllowed));
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfSharedDevicePublicKey)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfSharedDevicePublicKey);
                        }
                        _item.setSharedDevicePublicKey(_tmp_13);
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfSharedDeviceModuleType)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfSharedDeviceModuleType);
                        }
                        _item.setSharedDeviceModuleType(_tmp_14);
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfSignatureMiddleware)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfSignatureMiddleware);
                        }
                        _item.setSignatureMiddleware(_tmp_15);
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfServiceUUID)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfServiceUUID);
                        }
                        _item.setServiceUUID(_tmp_16);
                        final String _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfDeviceFilterKey)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getString(_cursorIndexOfDeviceFilterKey);
                        }
                        _item.setDeviceFilterKey(_tmp_17);
                        final Integer _tmp_18;
                        // slotId keeps null for a NULL column and is read as an int otherwise,
                        // matching the nullable binding in the adapters.
                        if (_cursor.isNull(_cursorIndexOfSlotId)) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _cursor.getInt(_cursorIndexOfSlotId);
                        }
                        _item.setSlotId(_tmp_18);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after every run, whether mapping succeeded or threw.
                    _cursor.close();
                }
            }

            // The pooled query is shared by all emissions, so it goes back to Room's pool only
            // when this callable is garbage collected, once the Flowable no longer references it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Matches on id alone, so every row with that id is returned regardless of its online flag; no
     * match gives an empty list.
     */
    @Override
    public List<VirtualKeyEntity> findById(final String id) {
        final String _sql = "SELECT * FROM virtual_key WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds SQL NULL, and since id = NULL is never true in SQL, the result is then
        // always an empty list.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.database.assertNotSuspendingTransaction();
        // Runs synchronously on the calling thread and reads all matching rows before returning.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSharedDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_device_id");
            final int _cursorIndexOfBluetoothName = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth_name");
            final int _cursorIndexOfEcuMessageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ecu_message_version");
            final int _cursorIndexOfVirtualKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "vk_version");
            final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
            final int _cursorIndexOfValidityStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_start_date");
            final int _cursorIndexOfValidityEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end_date");
            final int _cursorIndexOfIntervalStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "interval_start_date");
            final int _cursorIndexOfIntervalEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "interval_end_date");
            final int _cursorIndexOfFlagClientDevicePublicKeyOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_client_device_public_key_online");
            final int _cursorIndexOfClientDeviceActionsAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "client_device_actions_allowed");
            final int _cursorIndexOfClientDeviceNumberOfActionsAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "client_device_number_of_actions_allowed");
            final int _cursorIndexOfSharedDevicePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_device_public_key");
            final int _cursorIndexOfSharedDeviceModuleType = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_device_module_type");
            final int _cursorIndexOfSignatureMiddleware = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_middleware");
            final int _cursorIndexOfServiceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "service_uuid");
            final int _cursorIndexOfDeviceFilterKey = CursorUtil.getColumnIndexOrThrow(_cursor, "device_filter_key");
            final int _cursorIndexOfSlotId = CursorUtil.getColumnIndexOrThrow(_cursor, "slotId");
            // Sized to the number of matched rows; the mapping below is the same column by column
            // conversion as in observeAll.
            final List<VirtualKeyEntity> _result = new ArrayList<VirtualKeyEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final VirtualKeyEntity _item;
                _item = new VirtualKeyEntity();
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfId);
                }
                _item.setId(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSharedDeviceId)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfSharedDeviceId);
                }
                _item.setSharedDeviceId(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfBluetoothName)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfBluetoothName);
                }
                _item.setBluetoothName(_tmp_2);
                _item.setEcuMessageVersion(_cursor.getLong(_cursorIndexOfEcuMessageVersion));
                _item.setVirtualKeyVersion(_cursor.getLong(_cursorIndexOfVirtualKeyVersion));
                _item.setSerialNumber(_cursor.getLong(_cursorIndexOfSerialNumber));
                final Long _tmp_3;
                // Validity start comes back from milliseconds, or stays null when the column is
                // NULL.
                if (_cursor.isNull(_cursorIndexOfValidityStartDate)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfValidityStartDate);
                }
                final Date _tmp_4;
                _tmp_4 = _tmp_3 == null ? null : new Date(_tmp_3);
                _item.setValidityStartDate(_tmp_4);
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfValidityEndDate)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfValidityEndDate);
                }
                final Date _tmp_6;
                _tmp_6 = _tmp_5 == null ? null : new Date(_tmp_5);
                _item.setValidityEndDate(_tmp_6);
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfIntervalStartDate)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getLong(_cursorIndexOfIntervalStartDate);
                }
                final Date _tmp_8;
                _tmp_8 = _tmp_7 == null ? null : new Date(_tmp_7);
                _item.setIntervalStartDate(_tmp_8);
                final Long _tmp_9;
                if (_cursor.isNull(_cursorIndexOfIntervalEndDate)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getLong(_cursorIndexOfIntervalEndDate);
                }
                final Date _tmp_10;
                _tmp_10 = _tmp_9 == null ? null : new Date(_tmp_9);
                _item.setIntervalEndDate(_tmp_10);
                final boolean _tmp_11;
                // Same rule as observeAll: any nonzero stored value gives true.
                _tmp_11 = _cursor.getInt(_cursorIndexOfFlagClientDevicePublicKeyOnline) != 0;
                _item.setFlagClientDevicePublicKeyOnline(_tmp_11);
                final String _tmp_12;
                if (_cursor.isNull(_cursorIndexOfClientDeviceActionsAllowed)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getString(_cursorIndexOfClientDeviceActionsAllowed);
                }
                _item.setClientDeviceActionsAllowed(_tmp_12);
                _item.setClientDeviceNumberOfActionsAllowed(_cursor.getInt(_cursorIndexOfClientDeviceNumberOfActionsAllowed));
                final String _tmp_13;
                if (_cursor.isNull(_cursorIndexOfSharedDevicePublicKey)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getString(_cursorIndexOfSharedDevicePublicKey);
                }
                _item.setSharedDevicePublicKey(_tmp_13);
                final String _tmp_14;
                if (_cursor.isNull(_cursorIndexOfSharedDeviceModuleType)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getString(_cursorIndexOfSharedDeviceModuleType);
                }
                _item.setSharedDeviceModuleType(_tmp_14);
                final String _tmp_15;
                if (_cursor.isNull(_cursorIndexOfSignatureMiddleware)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getString(_cursorIndexOfSignatureMiddleware);
                }
                _item.setSignatureMiddleware(_tmp_15);
                final String _tmp_16;
                if (_cursor.isNull(_cursorIndexOfServiceUUID)) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = _cursor.getString(_cursorIndexOfServiceUUID);
                }
                _item.setServiceUUID(_tmp_16);
                final String _tmp_17;
                if (_cursor.isNull(_cursorIndexOfDeviceFilterKey)) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = _cursor.getString(_cursorIndexOfDeviceFilterKey);
                }
                _item.setDeviceFilterKey(_tmp_17);
                final Integer _tmp_18;
                if (_cursor.isNull(_cursorIndexOfSlotId)) {
                    _tmp_18 = null;
                } else {
                    // A NULL slotId stays null instead of becoming 0.
                    _tmp_18 = _cursor.getInt(_cursorIndexOfSlotId);
                }
                _item.setSlotId(_tmp_18);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally returns the query to Room's
            // pool even when a column lookup or read throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up a single row by the same id and flag pair that delete and update match on,
     * returning null when there is none.
     */
    @Override
    public VirtualKeyEntity findByIdAndOnline(final String id, final boolean isOnline) {
        // LIMIT 1 caps the result at one row, so if several rows matched, only the first the
        // database returns would be mapped.
        final String _sql = "SELECT * FROM virtual_key WHERE id = ? AND flag_client_device_public_key_online = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        _argIndex = 2;
        final int _tmp;
        // Uses the same 1/0 mapping as the adapters, so isOnline true matches rows stored with 1
        // and false matches rows stored with 0.
        _tmp = isOnline ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSharedDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_device_id");
            final int _cursorIndexOfBluetoothName = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetooth_name");
            final int _cursorIndexOfEcuMessageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ecu_message_version");
            final int _cursorIndexOfVirtualKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "vk_version");
            final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
            final int _cursorIndexOfValidityStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_start_date");
            final int _cursorIndexOfValidityEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end_date");
            final int _cursorIndexOfIntervalStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "interval_start_date");
            final int _cursorIndexOfIntervalEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "interval_end_date");
            final int _cursorIndexOfFlagClientDevicePublicKeyOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "flag_client_device_public_key_online");
            final int _cursorIndexOfClientDeviceActionsAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "client_device_actions_allowed");
            final int _cursorIndexOfClientDeviceNumberOfActionsAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "client_device_number_of_actions_allowed");
            final int _cursorIndexOfSharedDevicePublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_device_public_key");
            final int _cursorIndexOfSharedDeviceModuleType = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_device_module_type");
            final int _cursorIndexOfSignatureMiddleware = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_middleware");
            final int _cursorIndexOfServiceUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "service_uuid");
            final int _cursorIndexOfDeviceFilterKey = CursorUtil.getColumnIndexOrThrow(_cursor, "device_filter_key");
            final int _cursorIndexOfSlotId = CursorUtil.getColumnIndexOrThrow(_cursor, "slotId");
            final VirtualKeyEntity _result;
            // moveToFirst returns false on an empty result, which leads to the null return below
            // rather than an exception.
            if(_cursor.moveToFirst()) {
                _result = new VirtualKeyEntity();
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfId);
                }
                _result.setId(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfSharedDeviceId)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfSharedDeviceId);
                }
                _result.setSharedDeviceId(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfBluetoothName)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfBluetoothName);
                }
                _result.setBluetoothName(_tmp_3);
                _result.setEcuMessageVersion(_cursor.getLong(_cursorIndexOfEcuMessageVersion));
                _result.setVirtualKeyVersion(_cursor.getLong(_cursorIndexOfVirtualKeyVersion));
                _result.setSerialNumber(_cursor.getLong(_cursorIndexOfSerialNumber));
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfValidityStartDate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfValidityStartDate);
                }
                final Date _tmp_5;
                _tmp_5 = _tmp_4 == null ? null : new Date(_tmp_4);
                _result.setValidityStartDate(_tmp_5);
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfValidityEndDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfValidityEndDate);
                }
                final Date _tmp_7;
                _tmp_7 = _tmp_6 == null ? null : new Date(_tmp_6);
                _result.setValidityEndDate(_tmp_7);
                final Long _tmp_8;
                if (_cursor.isNull(_cursorIndexOfIntervalStartDate)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getLong(_cursorIndexOfIntervalStartDate);
                }
                final Date _tmp_9;
                _tmp_9 = _tmp_8 == null ? null : new Date(_tmp_8);
                _result.setIntervalStartDate(_tmp_9);
                final Long _tmp_10;
                if (_cursor.isNull(_cursorIndexOfIntervalEndDate)) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = _cursor.getLong(_cursorIndexOfIntervalEndDate);
                }
                final Date _tmp_11;
                _tmp_11 = _tmp_10 == null ? null : new Date(_tmp_10);
                _result.setIntervalEndDate(_tmp_11);
                final boolean _tmp_12;
                // Any nonzero stored flag becomes true, the same as in the list queries.
                _tmp_12 = _cursor.getInt(_cursorIndexOfFlagClientDevicePublicKeyOnline) != 0;
                _result.setFlagClientDevicePublicKeyOnline(_tmp_12);
                final String _tmp_13;
                if (_cursor.isNull(_cursorIndexOfClientDeviceActionsAllowed)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getString(_cursorIndexOfClientDeviceActionsAllowed);
                }
                _result.setClientDeviceActionsAllowed(_tmp_13);
                _result.setClientDeviceNumberOfActionsAllowed(_cursor.getInt(_cursorIndexOfClientDeviceNumberOfActionsAllowed));
                final String _tmp_14;
                if (_cursor.isNull(_cursorIndexOfSharedDevicePublicKey)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getString(_cursorIndexOfSharedDevicePublicKey);
                }
                _result.setSharedDevicePublicKey(_tmp_14);
                final String _tmp_15;
                if (_cursor.isNull(_cursorIndexOfSharedDeviceModuleType)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getString(_cursorIndexOfSharedDeviceModuleType);
                }
                _result.setSharedDeviceModuleType(_tmp_15);
                final String _tmp_16;
                if (_cursor.isNull(_cursorIndexOfSignatureMiddleware)) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = _cursor.getString(_cursorIndexOfSignatureMiddleware);
                }
                _result.setSignatureMiddleware(_tmp_16);
                final String _tmp_17;
                if (_cursor.isNull(_cursorIndexOfServiceUUID)) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = _cursor.getString(_cursorIndexOfServiceUUID);
                }
                _result.setServiceUUID(_tmp_17);
                final String _tmp_18;
                if (_cursor.isNull(_cursorIndexOfDeviceFilterKey)) {
                    _tmp_18 = null;
                } else {
                    _tmp_18 = _cursor.getString(_cursorIndexOfDeviceFilterKey);
                }
                _result.setDeviceFilterKey(_tmp_18);
                final Integer _tmp_19;
                if (_cursor.isNull(_cursorIndexOfSlotId)) {
                    _tmp_19 = null;
                } else {
                    // A present slotId is read as an int; NULL leaves the field null.
                    _tmp_19 = _cursor.getInt(_cursorIndexOfSlotId);
                }
                _result.setSlotId(_tmp_19);
            } else {
                // No matching row, or a null id, yields null; callers must check for it before
                // using the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released in finally so the pooled query is returned even when reading the row
            // throws.
            _statement.release();
        }
    }

    /**
     * Returns an empty list, so Room has no type converter classes to supply for this DAO; dates
     * are converted inline in the bind and read code instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
