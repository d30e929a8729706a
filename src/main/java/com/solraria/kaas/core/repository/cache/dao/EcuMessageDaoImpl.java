/*
 * Stores ecu_message rows (id, shared device id, serial number, encoded message) and exposes them
 * as RxJava Flowables. Insert and delete each run their batch in one transaction. Writes made
 * through this class invalidate the ecu_message table, and RxRoom then runs the read Callables
 * again, so subscribers get a new full list after each change. Each read method binds its query
 * once. The same bound query is reused for every re-run and is released only when its Callable is
 * finalized, not after each emission.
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

import com.solraria.kaas.core.repository.entity.EcuMessageEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class EcuMessageDaoImpl implements EcuMessageDao {
  private final RoomDatabase __db;

  /**
   * Writes all four columns, id included; INSERT OR REPLACE means an entity whose key collides
   * with a stored row replaces that row.
   */
  private final EntityInsertionAdapter<EcuMessageEntity> __insertionAdapterOfEcuMessage;

  /**
   * Deletes by id alone, so the other fields of the passed entity play no part in which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<EcuMessageEntity> __deletionAdapterOfEcuMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EcuMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEcuMessage = new EntityInsertionAdapter<EcuMessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ecu_message` (`id`,`shared_device_id`,`serial_number`,`encoded_message`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EcuMessageEntity value) {
        // The id and serial number are primitive longs and are bound directly with no null check;
        // only the two string columns can receive NULL.
        stmt.bindLong(1, value.getId());
        if (value.getSharedDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSharedDeviceId());
        }
        stmt.bindLong(3, value.getSerialNumber());
        if (value.getEncodedMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEncodedMessage());
        }
      }
    };
    this.__deletionAdapterOfEcuMessage = new EntityDeletionOrUpdateAdapter<EcuMessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ecu_message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EcuMessageEntity value) {
        // Only the id is bound, which matches the single placeholder in the DELETE query.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ecu_message";
        return _query;
      }
    };
  }

  @Override
  public void insert(EcuMessageEntity... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure part-way through leaves the transaction unmarked, so endTransaction rolls back
      // the entities already inserted from this call.
      __insertionAdapterOfEcuMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EcuMessageEntity... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the id-keyed delete once per entity; ids that match no row are skipped silently.
      __deletionAdapterOfEcuMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquiring before beginTransaction and releasing in finally returns the shared statement to
    // reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<EcuMessageEntity>> getAll() {
    final String _sql = "SELECT * FROM ecu_message";
    // The query is acquired outside the Callable, so one statement object serves every re-query
    // this Flowable makes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction; the table array names ecu_message as
    // the table whose invalidation re-runs call() and emits a new list.
    return RxRoom.createFlowable(__db, false, new String[]{"ecu_message"}, new Callable<List<EcuMessageEntity>>() {
      @Override
      public List<EcuMessageEntity> call() throws Exception {
        // A fresh cursor is opened on each re-run, so every emission reflects the table as it is
        // at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSharedDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_device_id");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
          final int _cursorIndexOfEncodedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "encoded_message");
          // Sized from the row count; an empty table emits an empty list instead of emitting
          // nothing.
          final List<EcuMessageEntity> _result = new ArrayList<EcuMessageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EcuMessageEntity _item;
            _item = new EcuMessageEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSharedDeviceId;
            // Only the string columns are checked for NULL; id and serial number are read with
            // getLong directly.
            if (_cursor.isNull(_cursorIndexOfSharedDeviceId)) {
              _tmpSharedDeviceId = null;
            } else {
              _tmpSharedDeviceId = _cursor.getString(_cursorIndexOfSharedDeviceId);
            }
            _item.setSharedDeviceId(_tmpSharedDeviceId);
            final long _tmpSerialNumber;
            _tmpSerialNumber = _cursor.getLong(_cursorIndexOfSerialNumber);
            _item.setSerialNumber(_tmpSerialNumber);
            final String _tmpEncodedMessage;
            if (_cursor.isNull(_cursorIndexOfEncodedMessage)) {
              _tmpEncodedMessage = null;
            } else {
              _tmpEncodedMessage = _cursor.getString(_cursorIndexOfEncodedMessage);
            }
            _item.setEncodedMessage(_tmpEncodedMessage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement must stay alive for the next
          // re-run.
          _cursor.close();
        }
      }

      // Releasing in finalize ties the statement's return to the pool to garbage collection of the
      // Callable, not to the moment a subscriber disposes.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<EcuMessageEntity>> getBySharedDeviceId(final String sharedDeviceId) {
    final String _sql = "SELECT * FROM ecu_message WHERE shared_device_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, and `shared_device_id = NULL` is never true, so this
    // Flowable then emits empty lists.
    if (sharedDeviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sharedDeviceId);
    }
    // It watches the whole ecu_message table, so a change to any device's rows re-runs this
    // filtered query and emits again, even if the rows for this device did not change.
    return RxRoom.createFlowable(__db, false, new String[]{"ecu_message"}, new Callable<List<EcuMessageEntity>>() {
      @Override
      public List<EcuMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSharedDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_device_id");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
          final int _cursorIndexOfEncodedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "encoded_message");
          final List<EcuMessageEntity> _result = new ArrayList<EcuMessageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EcuMessageEntity _item;
            _item = new EcuMessageEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSharedDeviceId;
            if (_cursor.isNull(_cursorIndexOfSharedDeviceId)) {
              _tmpSharedDeviceId = null;
            } else {
              _tmpSharedDeviceId = _cursor.getString(_cursorIndexOfSharedDeviceId);
            }
            _item.setSharedDeviceId(_tmpSharedDeviceId);
            final long _tmpSerialNumber;
            _tmpSerialNumber = _cursor.getLong(_cursorIndexOfSerialNumber);
            _item.setSerialNumber(_tmpSerialNumber);
            final String _tmpEncodedMessage;
            if (_cursor.isNull(_cursorIndexOfEncodedMessage)) {
              _tmpEncodedMessage = null;
            } else {
              _tmpEncodedMessage = _cursor.getString(_cursorIndexOfEncodedMessage);
            }
            _item.setEncodedMessage(_tmpEncodedMessage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed: the columns map directly onto long and String fields.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
