/*
 * Maps LangSelectHistory rows to and from SQLite for greenDAO. The column order is fixed in three
 * places that must agree: the Properties ordinals, the 1-based binding indexes in bindValues
 * (ordinal plus one), and the cursor offsets in readEntity (offset plus ordinal). createTable
 * builds the table in that same order. After an insert, greenDAO stores the new row id back into
 * the entity through updateKeyAfterInsert.
 */
package com.fenrorex.hanvonocr.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenrorex.hanvonocr.entity.LangSelectHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LANG_SELECT_HISTORY".
*/
public class LangSelectHistoryDao extends AbstractDao<LangSelectHistory, Long> {

    public static final String TABLENAME = "LANG_SELECT_HISTORY";

    /**
     * Properties of entity LangSelectHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the column _id. TYPE, LANG_ID and MODIFY_TIME_MS
         * are primitives and become NOT NULL columns, while NAME and SECOND_NAME may hold null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property LangId = new Property(2, int.class, "langId", false, "LANG_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SecondName = new Property(4, String.class, "secondName", false, "SECOND_NAME");
        public final static Property ModifyTimeMs = new Property(5, long.class, "modifyTimeMs", false, "MODIFY_TIME_MS");
    }

    public LangSelectHistoryDao(DaoConfig config) {
        super(config);
    }

    public LangSelectHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists; with
        // false, SQLite raises an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LANG_SELECT_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"LANG_ID\" INTEGER NOT NULL ," + // 2: langId
                "\"NAME\" TEXT," + // 3: name
                "\"SECOND_NAME\" TEXT," + // 4: secondName
                "\"MODIFY_TIME_MS\" INTEGER NOT NULL );"); // 5: modifyTimeMs
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANG_SELECT_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LangSelectHistory entity) {
        // A statement is reused across entities, and null fields below are left unbound. Clearing
        // first makes those fields bind as NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays NULL, which lets AUTOINCREMENT pick the key; a set id is written as the
        // key itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getLangId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String secondName = entity.getSecondName();
        if (secondName != null) {
            stmt.bindString(5, secondName);
        }
        stmt.bindLong(6, entity.getModifyTimeMs());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LangSelectHistory entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. For example, offset 3 reads
        // _id from column 3 and MODIFY_TIME_MS from column 8.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LangSelectHistory readEntity(Cursor cursor, int offset) {
        // Argument order equals both the column order and the LangSelectHistory constructor's
        // parameter order. Only the nullable columns are tested with isNull.
        return new LangSelectHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // langId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // secondName
            cursor.getLong(offset + 5) // modifyTimeMs
        );
    }

    @Override
    public void readEntity(Cursor cursor, LangSelectHistory entity, int offset) {
        // Fills an existing entity in place, using the same offsets as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setLangId(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSecondName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModifyTimeMs(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(LangSelectHistory entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so a saved object knows its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LangSelectHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LangSelectHistory entity) {
        // An entity whose id is still null has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
