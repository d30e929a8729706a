/*
 * Stores and reads ecu_command rows (a shared device id paired with an encoded command string) in
 * a Room-managed SQLite table. Insert and delete take any number of entities and run the whole
 * batch in one transaction. deleteAll reuses one shared prepared statement, which it acquires
 * before and releases after its own transaction. getAll runs synchronously on the calling thread
 * and turns each cursor row into a new entity. Every method first checks that it is not being
 * called inside a suspending transaction, because all of them block.
 */
package com.solraria.kaas.core.repository.cache.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solraria.kaas.core.repository.entity.EcuCommandEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EcuCommandDaoImpl implements EcuCommandDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so an entity whose key collides with an existing row overwrites that
   * row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<EcuCommandEntity> __insertionAdapterOfEcuCommand;

  /**
   * Matches rows on both columns together, so a delete only removes a row whose device id and
   * command both equal the entity's.
   */
  private final EntityDeletionOrUpdateAdapter<EcuCommandEntity> __deletionAdapterOfEcuCommand;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EcuCommandDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEcuCommand = new EntityInsertionAdapter<EcuCommandEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ecu_command` (`shared_device_id`,`encoded_command`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EcuCommandEntity value) {
        // A null field is bound as SQL NULL instead of being passed to bindString, which rejects
        // null arguments.
        if (value.getSharedDeviceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSharedDeviceId());
        }
        if (value.getEncodedCommand() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEncodedCommand());
        }
      }
    };
    this.__deletionAdapterOfEcuCommand = new EntityDeletionOrUpdateAdapter<EcuCommandEntity>(__db) {
      @Override
      public String createQuery() {
        // Both columns are compared with `=`, and in SQL NULL never equals NULL, so an entity with
        // a null field matches no row and deletes nothing.
        return "DELETE FROM `ecu_command` WHERE `shared_device_id` = ? AND `encoded_command` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EcuCommandEntity value) {
        if (value.getSharedDeviceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSharedDeviceId());
        }
        if (value.getEncodedCommand() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEncodedCommand());
        }
      }
    };
    // One statement is built once and reused on every deleteAll call; acquire and release hand it
    // out and take it back.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ecu_command";
        return _query;
      }
    };
  }

  @Override
  public void insert(EcuCommandEntity... ecuCommands) {
    __db.assertNotSuspendingTransaction();
    // If any entity fails, endTransaction runs without setTransactionSuccessful and rolls back
    // rows already written in this batch, so a batch is stored in full or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEcuCommand.insert(ecuCommands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EcuCommandEntity... ecuCommands) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per entity; entities that match no row are
      // passed over without error.
      __deletionAdapterOfEcuCommand.handleMultiple(ecuCommands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in the finally block
    // after it ends, so it goes back even when the delete throws.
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
  public List<EcuCommandEntity> getAll() {
    final String _sql = "SELECT * FROM ecu_command";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs without a cancellation signal, so it cannot be stopped once it has started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSharedDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_device_id");
      final int _cursorIndexOfEncodedCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "encoded_command");
      // The list is sized to the row count, so an empty table gives an empty list, never null.
      final List<EcuCommandEntity> _result = new ArrayList<EcuCommandEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EcuCommandEntity _item;
        _item = new EcuCommandEntity();
        final String _tmpSharedDeviceId;
        // A NULL column becomes a null field instead of being read as a string.
        if (_cursor.isNull(_cursorIndexOfSharedDeviceId)) {
          _tmpSharedDeviceId = null;
        } else {
          _tmpSharedDeviceId = _cursor.getString(_cursorIndexOfSharedDeviceId);
        }
        _item.setSharedDeviceId(_tmpSharedDeviceId);
        final String _tmpEncodedCommand;
        if (_cursor.isNull(_cursorIndexOfEncodedCommand)) {
          _tmpEncodedCommand = null;
        } else {
          _tmpEncodedCommand = _cursor.getString(_cursorIndexOfEncodedCommand);
        }
        _item.setEncodedCommand(_tmpEncodedCommand);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to Room's pool only after the cursor is closed and the list is
      // fully built.
      _statement.release();
    }
  }

  /**
   * No type converters are needed because both columns map directly to String fields.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
