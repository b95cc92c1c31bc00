/*
 * Gson model of one property illustration diagram record. It holds ids, creator and modifier,
 * timestamps kept as strings, a file reference and a validity flag, each read from the JSON key of
 * the same name. equals and hashCode chain all nine fields in the same order, and toString builds
 * its text from the whole object.
 */
package com.qualador.aihuishoulibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.a.a.a.a_2;
import org.apache.a.a.a.b_2;
import org.apache.a.a.a.d_2;

/**
 * Gson Model
 */
public class Diagram {

    /**
     * Boxed Integer, so an absent or null JSON value stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("propertyIllustrationContentId")
    private Integer propertyIllustrationContentId;

    @Expose
    @SerializedName("propertyIllustrationDiagramCreatedBy")
    private Integer propertyIllustrationDiagramCreatedBy;

    /**
     * The timestamp is kept as the raw JSON string; no date parsing happens here.
     */
    @Expose
    @SerializedName("propertyIllustrationDiagramCreatedDt")
    private String propertyIllustrationDiagramCreatedDt;

    /**
     * Holds the file value exactly as the JSON gives it; nothing here builds a path or URL from
     * it.
     */
    @Expose
    @SerializedName("propertyIllustrationDiagramFile")
    private String propertyIllustrationDiagramFile;

    @Expose
    @SerializedName("propertyIllustrationDiagramId")
    private Integer propertyIllustrationDiagramId;

    /**
     * Typed Object, so Gson fills it with whatever JSON arrives: null, a String, a Double for any
     * number, a Map for an object or a List for an array. Equality then depends on that value's
     * own equals.
     */
    @Expose
    @SerializedName("propertyIllustrationDiagramModifiedBy")
    private Object propertyIllustrationDiagramModifiedBy;

    /**
     * Also typed Object, with the same Gson handling as the modifier field above; a date here is
     * not parsed.
     */
    @Expose
    @SerializedName("propertyIllustrationDiagramModifiedDt")
    private Object propertyIllustrationDiagramModifiedDt;

    /**
     * Boxed Boolean, so a record without this key reads as null, not false.
     */
    @Expose
    @SerializedName("propertyIllustrationDiagramValid")
    private Boolean propertyIllustrationDiagramValid;

    @Expose
    @SerializedName("propertyIllustrationId")
    private Integer propertyIllustrationId;


    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; null and other types give false.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Diagram)) {
            return false;
        }
        Diagram info = (Diagram) obj;
        // All nine fields take part, including the two Object-typed ones. The field list and order
        // match hashCode, so a field added here belongs there too.
        return new a_2().a(propertyIllustrationDiagramValid, info.propertyIllustrationDiagramValid)
                .a(propertyIllustrationDiagramCreatedBy, info.propertyIllustrationDiagramCreatedBy)
                .a(propertyIllustrationContentId, info.propertyIllustrationContentId)
                .a(propertyIllustrationDiagramModifiedDt, info.propertyIllustrationDiagramModifiedDt)
                .a(propertyIllustrationId, info.propertyIllustrationId)
                .a(propertyIllustrationDiagramId, info.propertyIllustrationDiagramId)
                .a(propertyIllustrationDiagramCreatedDt, info.propertyIllustrationDiagramCreatedDt)
                .a(propertyIllustrationDiagramFile, info.propertyIllustrationDiagramFile)
                .a(propertyIllustrationDiagramModifiedBy, info.propertyIllustrationDiagramModifiedBy)
                .a();
    }

    public Integer getPropertyIllustrationContentId() {
        return propertyIllustrationContentId;
    }

    public Integer getPropertyIllustrationDiagramCreatedBy() {
        return propertyIllustrationDiagramCreatedBy;
    }

    public String getPropertyIllustrationDiagramCreatedDt() {
        return propertyIllustrationDiagramCreatedDt;
    }

    public String getPropertyIllustrationDiagramFile() {
        return propertyIllustrationDiagramFile;
    }

    public Integer getPropertyIllustrationDiagramId() {
        return propertyIllustrationDiagramId;
    }

    public Object getPropertyIllustrationDiagramModifiedBy() {
        return propertyIllustrationDiagramModifiedBy;
    }

    public Object getPropertyIllustrationDiagramModifiedDt() {
        return propertyIllustrationDiagramModifiedDt;
    }

    public Boolean getPropertyIllustrationDiagramValid() {
        return propertyIllustrationDiagramValid;
    }

    public Integer getPropertyIllustrationId() {
        return propertyIllustrationId;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields as equals, so objects that compare equal are built from
        // identical inputs.
        return new b_2().a(propertyIllustrationDiagramValid)
                .a(propertyIllustrationDiagramCreatedBy)
                .a(propertyIllustrationContentId)
                .a(propertyIllustrationDiagramModifiedDt)
                .a(propertyIllustrationId)
                .a(propertyIllustrationDiagramId)
                .a(propertyIllustrationDiagramCreatedDt)
                .a(propertyIllustrationDiagramFile)
                .a(propertyIllustrationDiagramModifiedBy)
                .a();
    }

    public void setPropertyIllustrationContentId(Integer aPropertyIllustrationContentId) {
        propertyIllustrationContentId = aPropertyIllustrationContentId;
    }

    public void setPropertyIllustrationDiagramCreatedBy(Integer aPropertyIllustrationDiagramCreatedBy) {
        propertyIllustrationDiagramCreatedBy = aPropertyIllustrationDiagramCreatedBy;
    }

    public void setPropertyIllustrationDiagramCreatedDt(String aPropertyIllustrationDiagramCreatedDt) {
        propertyIllustrationDiagramCreatedDt = aPropertyIllustrationDiagramCreatedDt;
    }

    public void setPropertyIllustrationDiagramFile(String aPropertyIllustrationDiagramFile) {
        propertyIllustrationDiagramFile = aPropertyIllustrationDiagramFile;
    }

    public void setPropertyIllustrationDiagramId(Integer aPropertyIllustrationDiagramId) {
        propertyIllustrationDiagramId = aPropertyIllustrationDiagramId;
    }

    public void setPropertyIllustrationDiagramModifiedBy(Object aPropertyIllustrationDiagramModifiedBy) {
        propertyIllustrationDiagramModifiedBy = aPropertyIllustrationDiagramModifiedBy;
    }

    public void setPropertyIllustrationDiagramModifiedDt(Object aPropertyIllustrationDiagramModifiedDt) {
        propertyIllustrationDiagramModifiedDt = aPropertyIllustrationDiagramModifiedDt;
    }

    public void setPropertyIllustrationDiagramValid(Boolean aValid) {
        propertyIllustrationDiagramValid = aValid;
    }

    public void setPropertyIllustrationId(Integer aPropertyIllustrationId) {
        propertyIllustrationId = aPropertyIllustrationId;
    }

    @Override
    public String toString() {
        // The text is built from the object itself, so it changes whenever a field is added or
        // renamed.
        return d_2.c(this);
    }

}
