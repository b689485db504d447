/*
 * Plain greenDAO entity; LangSelectHistoryDao reads and writes every field in declaration order.
 */
package com.fenrorex.hanvonocr.entity;

/**
 * Entity mapped to table "LANG_SELECT_HISTORY": one chosen language of one history type.
 */
public class LangSelectHistory {

    /**
     * Null until the row is inserted, when the DAO sets it to the new row id. A null id is what
     * marks an entity as unsaved.
     */
    private Long id;
    private int type;
    private int langId;
    /**
     * name and secondName may be null and are stored as NULL; the int and long fields always hold
     * a value.
     */
    private String name;
    private String secondName;
    private long modifyTimeMs;

    public LangSelectHistory() {
    }

    /**
     * Parameter order matches the table's column order, which readEntity relies on when building
     * an entity from a cursor.
     */
    public LangSelectHistory(Long id, int type, int langId, String name, String secondName, long modifyTimeMs) {
        this.id = id;
        this.type = type;
        this.langId = langId;
        this.name = name;
        this.secondName = secondName;
        this.modifyTimeMs = modifyTimeMs;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public long getModifyTimeMs() {
        return modifyTimeMs;
    }

    public void setModifyTimeMs(long modifyTimeMs) {
        this.modifyTimeMs = modifyTimeMs;
    }
}
