/*
 * Maps PictureTransHistory entities to the PICTURE_TRANS_HISTORY table for greenDAO: two image
 * paths, two texts, two language ids, four edge values and a modification time. Properties fixes
 * each field's position and column name. The CREATE TABLE statement, the 1-based bind indexes used
 * on insert and update, and the 0-based cursor offsets used when reading all follow that same
 * order. The key is the nullable Long id, which is written back to the entity after insert.
 */
package com.fenrorex.hanvonocr.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenrorex.hanvonocr.entity.PictureTransHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PICTURE_TRANS_HISTORY".
*/
public class PictureTransHistoryDao extends AbstractDao<PictureTransHistory, Long> {

    public static final String TABLENAME = "PICTURE_TRANS_HISTORY";

    /**
     * Properties of entity PictureTransHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its 0-based column position, matching createTable and
         * readEntity; only Id is the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SrcImagePath = new Property(1, String.class, "srcImagePath", false, "SRC_IMAGE_PATH");
        public final static Property DstImagePath = new Property(2, String.class, "dstImagePath", false, "DST_IMAGE_PATH");
        public final static Property SrcTranText = new Property(3, String.class, "srcTranText", false, "SRC_TRAN_TEXT");
        public final static Property DstTranText = new Property(4, String.class, "dstTranText", false, "DST_TRAN_TEXT");
        /**
         * The int and long fields are primitives, so their columns are NOT NULL and are bound and
         * read without null checks.
         */
        public final static Property SrcLangId = new Property(5, int.class, "srcLangId", false, "SRC_LANG_ID");
        public final static Property DstLangId = new Property(6, int.class, "dstLangId", false, "DST_LANG_ID");
        public final static Property Left = new Property(7, int.class, "left", false, "LEFT");
        public final static Property Right = new Property(8, int.class, "right", false, "RIGHT");
        public final static Property Top = new Property(9, int.class, "top", false, "TOP");
        public final static Property Bottom = new Property(10, int.class, "bottom", false, "BOTTOM");
        public final static Property ModifyTimeMs = new Property(11, long.class, "modifyTimeMs", false, "MODIFY_TIME_MS");
    }


    public PictureTransHistoryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used by DaoSession; the one above serves callers without a session.
     */
    public PictureTransHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "PICTURE_TRANS_HISTORY", so running it against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Every identifier is double-quoted, which lets LEFT and RIGHT, both SQL keywords, serve
        // as column names.
        db.execSQL("CREATE TABLE " + constraint + "\"PICTURE_TRANS_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SRC_IMAGE_PATH\" TEXT," + // 1: srcImagePath
                "\"DST_IMAGE_PATH\" TEXT," + // 2: dstImagePath
                "\"SRC_TRAN_TEXT\" TEXT," + // 3: srcTranText
                "\"DST_TRAN_TEXT\" TEXT," + // 4: dstTranText
                "\"SRC_LANG_ID\" INTEGER NOT NULL ," + // 5: srcLangId
                "\"DST_LANG_ID\" INTEGER NOT NULL ," + // 6: dstLangId
                "\"LEFT\" INTEGER NOT NULL ," + // 7: left
                "\"RIGHT\" INTEGER NOT NULL ," + // 8: right
                "\"TOP\" INTEGER NOT NULL ," + // 9: top
                "\"BOTTOM\" INTEGER NOT NULL ," + // 10: bottom
                "\"MODIFY_TIME_MS\" INTEGER NOT NULL );"); // 11: modifyTimeMs
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "PICTURE_TRANS_HISTORY", which does
        // not fail when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PICTURE_TRANS_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PictureTransHistory entity) {
        // Clearing first matters because null fields are skipped rather than bound; without it, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite inserts NULL into the INTEGER PRIMARY KEY
        // AUTOINCREMENT column and assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String srcImagePath = entity.getSrcImagePath();
        if (srcImagePath != null) {
            stmt.bindString(2, srcImagePath);
        }
 
        String dstImagePath = entity.getDstImagePath();
        if (dstImagePath != null) {
            stmt.bindString(3, dstImagePath);
        }
 
        String srcTranText = entity.getSrcTranText();
        if (srcTranText != null) {
            stmt.bindString(4, srcTranText);
        }
 
        String dstTranText = entity.getDstTranText();
        if (dstTranText != null) {
            stmt.bindString(5, dstTranText);
        }
        // Statement indexes are 1-based, one above each Property ordinal: srcLangId is ordinal 5
        // and slot 6, and modifyTimeMs is ordinal 11 and slot 12.
        stmt.bindLong(6, entity.getSrcLangId());
        stmt.bindLong(7, entity.getDstLangId());
        stmt.bindLong(8, entity.getLeft());
        stmt.bindLong(9, entity.getRight());
        stmt.bindLong(10, entity.getTop());
        stmt.bindLong(11, entity.getBottom());
        stmt.bindLong(12, entity.getModifyTimeMs());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement; both
     * must change together whenever columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PictureTransHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String srcImagePath = entity.getSrcImagePath();
        if (srcImagePath != null) {
            stmt.bindString(2, srcImagePath);
        }
 
        String dstImagePath = entity.getDstImagePath();
        if (dstImagePath != null) {
            stmt.bindString(3, dstImagePath);
        }
 
        String srcTranText = entity.getSrcTranText();
        if (srcTranText != null) {
            stmt.bindString(4, srcTranText);
        }
 
        String dstTranText = entity.getDstTranText();
        if (dstTranText != null) {
            stmt.bindString(5, dstTranText);
        }
        stmt.bindLong(6, entity.getSrcLangId());
        stmt.bindLong(7, entity.getDstLangId());
        stmt.bindLong(8, entity.getLeft());
        stmt.bindLong(9, entity.getRight());
        stmt.bindLong(10, entity.getTop());
        stmt.bindLong(11, entity.getBottom());
        stmt.bindLong(12, entity.getModifyTimeMs());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the id sits at offset
        // + 0; a NULL id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PictureTransHistory readEntity(Cursor cursor, int offset) {
        // Builds a new entity with the all-arguments constructor, in Property order; text columns
        // map NULL to null, and numeric columns are read directly.
        PictureTransHistory entity = new PictureTransHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // srcImagePath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dstImagePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // srcTranText
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dstTranText
            cursor.getInt(offset + 5), // srcLangId
            cursor.getInt(offset + 6), // dstLangId
            cursor.getInt(offset + 7), // left
            cursor.getInt(offset + 8), // right
            cursor.getInt(offset + 9), // top
            cursor.getInt(offset + 10), // bottom
            cursor.getLong(offset + 11) // modifyTimeMs
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PictureTransHistory entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSrcImagePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDstImagePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSrcTranText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDstTranText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSrcLangId(cursor.getInt(offset + 5));
        entity.setDstLangId(cursor.getInt(offset + 6));
        entity.setLeft(cursor.getInt(offset + 7));
        entity.setRight(cursor.getInt(offset + 8));
        entity.setTop(cursor.getInt(offset + 9));
        entity.setBottom(cursor.getInt(offset + 10));
        entity.setModifyTimeMs(cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PictureTransHistory entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity, so it can later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PictureTransHistory entity) {
        // Returns null for a null entity; hasKey below has no such check and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PictureTransHistory entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true permits update() on this entity, which PictureTransHistoryDB.update relies on.
        return true;
    }
    
}
