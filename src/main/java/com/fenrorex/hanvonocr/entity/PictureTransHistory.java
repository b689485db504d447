/*
 * Carries one picture translation record between the database and the screens. It is an entity
 * with a nullable id and nullable texts, and also a Parcelable, so a record can travel in an
 * Intent. writeToParcel and the Parcel constructor must handle the twelve stored fields in the
 * same order. Because checked and editeState are outside that order, a record rebuilt from a
 * Parcel starts with both false.
 */
package com.fenrorex.hanvonocr.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity mapped to table "PICTURE_TRANS_HISTORY": one translated picture. checked and editeState
 * are screen state only, neither stored nor parcelled.
 */
public class PictureTransHistory implements Parcelable {

    /**
     * Null until the record is saved. The parcel form writes a presence flag for it, because a
     * null Long cannot go through writeLong.
     */
    private Long id;
    private String srcImagePath;
    private String dstImagePath;
    private String srcTranText;
    private String dstTranText;
    private int srcLangId;
    private int dstLangId;
    private int left;
    private int right;
    private int top;
    private int bottom;
    private long modifyTimeMs;

    private boolean checked;
    private boolean editeState;

    public PictureTransHistory() {
    }

    /**
     * Takes the fields in parcel order, so the Parcel constructor can pass its reads straight
     * through.
     */
    public PictureTransHistory(Long id, String srcImagePath, String dstImagePath, String srcTranText,
                               String dstTranText, int srcLangId, int dstLangId, int left, int right,
                               int top, int bottom, long modifyTimeMs) {
        this.id = id;
        this.srcImagePath = srcImagePath;
        this.dstImagePath = dstImagePath;
        this.srcTranText = srcTranText;
        this.dstTranText = dstTranText;
        this.srcLangId = srcLangId;
        this.dstLangId = dstLangId;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.modifyTimeMs = modifyTimeMs;
    }

    protected PictureTransHistory(Parcel in) {
        // Java evaluates constructor arguments left to right, so the reads happen in exactly the
        // order writeToParcel wrote: flag, optional id, four strings, six ints, one long. A flag
        // of 0 skips the long read and passes null as the id.
        this(in.readInt() == 0 ? null : in.readLong(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                in.readInt(), in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, id 7 writes 1 and then 7L. A null id writes only 0, which the reader sees
        // before it would read a long.
        dest.writeInt(id == null ? 0 : 1);
        if (id != null) {
            dest.writeLong(id);
        }
        // writeString accepts null, so null paths or texts come back as null.
        dest.writeString(srcImagePath);
        dest.writeString(dstImagePath);
        dest.writeString(srcTranText);
        dest.writeString(dstTranText);
        dest.writeInt(srcLangId);
        dest.writeInt(dstLangId);
        dest.writeInt(left);
        dest.writeInt(right);
        dest.writeInt(top);
        dest.writeInt(bottom);
        dest.writeLong(modifyTimeMs);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable: the framework finds this static field by name to rebuild records
     * from a Parcel.
     */
    public static final Creator<PictureTransHistory> CREATOR = new Creator<PictureTransHistory>() {
        @Override
        public PictureTransHistory createFromParcel(Parcel in) {
            return new PictureTransHistory(in);
        }

        @Override
        public PictureTransHistory[] newArray(int size) {
            return new PictureTransHistory[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSrcImagePath() {
        return srcImagePath;
    }

    public void setSrcImagePath(String srcImagePath) {
        this.srcImagePath = srcImagePath;
    }

    public String getDstImagePath() {
        return dstImagePath;
    }

    public void setDstImagePath(String dstImagePath) {
        this.dstImagePath = dstImagePath;
    }

    public String getSrcTranText() {
        return srcTranText;
    }

    public void setSrcTranText(String srcTranText) {
        this.srcTranText = srcTranText;
    }

    public String getDstTranText() {
        return dstTranText;
    }

    public void setDstTranText(String dstTranText) {
        this.dstTranText = dstTranText;
    }

    public int getSrcLangId() {
        return srcLangId;
    }

    public void setSrcLangId(int srcLangId) {
        this.srcLangId = srcLangId;
    }

    public int getDstLangId() {
        return dstLangId;
    }

    public void setDstLangId(int dstLangId) {
        this.dstLangId = dstLangId;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public long getModifyTimeMs() {
        return modifyTimeMs;
    }

    public void setModifyTimeMs(long modifyTimeMs) {
        this.modifyTimeMs = modifyTimeMs;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * getEditeState and isEditeState both return the same field.
     */
    public boolean getEditeState() {
        return editeState;
    }

    public boolean isEditeState() {
        return editeState;
    }

    public void setEditeState(boolean editeState) {
        this.editeState = editeState;
    }
}
