/*
 * Holds one illustration-content record and the list of diagrams attached to it, filled from JSON
 * through the Gson annotations on each field. It keeps no logic beyond storing values. The getters
 * and setters read and write the fields directly. Equality and hashing both pass the same twelve
 * fields, in the same order, through chained calls on a_2 and b_2, and toString hands the whole
 * instance to d_2.c. A new field needs adding to both of those chains, or equals and hashCode stop
 * covering the same state.
 */
package com.qualador.aihuishoulibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.a.a.a.a_2;
import org.apache.a.a.a.b_2;
import org.apache.a.a.a.d_2;

public class IllustrationContent {
    /**
     * The numeric fields are Integer wrappers rather than int, so a key missing from the JSON
     * leaves null instead of 0, and callers unboxing a getter result must handle that null.
     */
    @Expose
    @SerializedName("propertyIllustrationContentCreatedBy")
    private Integer propertyIllustrationContentCreatedBy;
    /**
     * Both date-time values are kept as the raw JSON strings. No parsing happens in this class, so
     * their format is whatever the payload carries, and comparing them compares text, not
     * instants.
     */
    @Expose
    @SerializedName("propertyIllustrationContentCreatedDt")
    private String propertyIllustrationContentCreatedDt;
    @Expose
    @SerializedName("propertyIllustrationContentId")
    private Integer propertyIllustrationContentId;
    @Expose
    @SerializedName("propertyIllustrationContentModifiedBy")
    private Integer propertyIllustrationContentModifiedBy;
    @Expose
    @SerializedName("propertyIllustrationContentModifiedDt")
    private String propertyIllustrationContentModifiedDt;
    @Expose
    @SerializedName("propertyIllustrationContentPropertyNameId")
    private Integer propertyIllustrationContentPropertyNameId;
    @Expose
    @SerializedName("propertyIllustrationContentPropertyValue")
    private String propertyIllustrationContentPropertyValue;
    @Expose
    @SerializedName("propertyIllustrationContentPropertyValueId")
    private Integer propertyIllustrationContentPropertyValueId;
    @Expose
    @SerializedName("propertyIllustrationContentText")
    private String propertyIllustrationContentText;
    /**
     * A Boolean wrapper has three states: null when the key is absent, otherwise true or false.
     * Unboxing it straight into a boolean throws on null.
     */
    @Expose
    @SerializedName("propertyIllustrationContentValid")
    private Boolean propertyIllustrationContentValid;
    @Expose
    @SerializedName("propertyIllustrationId")
    private Integer propertyIllustrationId;
    /**
     * The JSON key differs from the field name, so renaming this field is harmless, but changing
     * the annotation value breaks mapping. The list starts empty, so a fresh instance returns an
     * empty list rather than null until something replaces it.
     */
    @Expose
    @SerializedName("propertyIllustrationDiagramList")
    private List<Diagram> diagrams = new ArrayList<>();

    /**
     * 取得 diagram
     *
     * @return
     */
    public List<Diagram> getDiagrams() {
        // Returns the live list, not a copy. Adding to or removing from it changes this object's
        // state and the values its equals and hashCode are built from.
        return diagrams;
    }

    /**
     * 设置 diagram
     *
     */
    public void setDiagrams(List<Diagram> diagrams) {
        // Stores the caller's list reference as is, null included. Later changes the caller makes
        // to that list show up here, and after a null is set getDiagrams returns null.
        this.diagrams = diagrams;
    }

    /**
     * 取得 propertyIllustrationContentCreatedBy
     *
     * @return
     */
    public Integer getPropertyIllustrationContentCreatedBy() {
        return propertyIllustrationContentCreatedBy;
    }

    /**
     * 设置 propertyIllustrationContentCreatedBy
     *
     */
    public void setPropertyIllustrationContentCreatedBy(Integer propertyIllustrationContentCreatedBy) {
        this.propertyIllustrationContentCreatedBy = propertyIllustrationContentCreatedBy;
    }

    /**
     * 取得 propertyIllustrationContentCreatedDt
     *
     * @return
     */
    public String getPropertyIllustrationContentCreatedDt() {
        return propertyIllustrationContentCreatedDt;
    }

    /**
     * 设置 propertyIllustrationContentCreatedDt
     *
     */
    public void setPropertyIllustrationContentCreatedDt(String propertyIllustrationContentCreatedDt) {
        this.propertyIllustrationContentCreatedDt = propertyIllustrationContentCreatedDt;
    }

    /**
     * 取得 propertyIllustrationContentId
     *
     * @return
     */
    public Integer getPropertyIllustrationContentId() {
        return propertyIllustrationContentId;
    }

    /**
     * 设置 propertyIllustrationContentId
     *
     */
    public void setPropertyIllustrationContentId(Integer propertyIllustrationContentId) {
        this.propertyIllustrationContentId = propertyIllustrationContentId;
    }

    /**
     * 取得 propertyIllustrationContentModifiedBy
     *
     * @return
     */
    public Integer getPropertyIllustrationContentModifiedBy() {
        return propertyIllustrationContentModifiedBy;
    }

    /**
     * 设置 propertyIllustrationContentModifiedBy
     *
     */
    public void setPropertyIllustrationContentModifiedBy(Integer propertyIllustrationContentModifiedBy) {
        this.propertyIllustrationContentModifiedBy = propertyIllustrationContentModifiedBy;
    }

    /**
     * 取得 propertyIllustrationContentModifiedDt
     *
     * @return
     */
    public String getPropertyIllustrationContentModifiedDt() {
        return propertyIllustrationContentModifiedDt;
    }

    /**
     * 设置 propertyIllustrationContentModifiedDt
     *
     */
    public void setPropertyIllustrationContentModifiedDt(String propertyIllustrationContentModifiedDt) {
        this.propertyIllustrationContentModifiedDt = propertyIllustrationContentModifiedDt;
    }

    /**
     * 取得 propertyIllustrationContentPropertyNameId
     *
     * @return
     */
    public Integer getPropertyIllustrationContentPropertyNameId() {
        return propertyIllustrationContentPropertyNameId;
    }

    /**
     * 设置 propertyIllustrationContentPropertyNameId
     *
     */
    public void setPropertyIllustrationContentPropertyNameId(Integer propertyIllustrationContentPropertyNameId) {
        this.propertyIllustrationContentPropertyNameId = propertyIllustrationContentPropertyNameId;
    }

    /**
     * 取得 propertyIllustrationContentPropertyValue
     *
     * @return
     */
    public String getPropertyIllustrationContentPropertyValue() {
        return propertyIllustrationContentPropertyValue;
    }

    /**
     * 设置 propertyIllustrationContentPropertyValue
     *
     */
    public void setPropertyIllustrationContentPropertyValue(String propertyIllustrationContentPropertyValue) {
        this.propertyIllustrationContentPropertyValue = propertyIllustrationContentPropertyValue;
    }

    /**
     * 取得 propertyIllustrationContentPropertyValueId
     *
     * @return
     */
    public Integer getPropertyIllustrationContentPropertyValueId() {
        return propertyIllustrationContentPropertyValueId;
    }

    /**
     * 设置 propertyIllustrationContentPropertyValueId
     *
     */
    public void setPropertyIllustrationContentPropertyValueId(Integer propertyIllustrationContentPropertyValueId) {
        this.propertyIllustrationContentPropertyValueId = propertyIllustrationContentPropertyValueId;
    }

    /**
     * 取得 propertyIllustrationContentText
     *
     * @return
     */
    public String getPropertyIllustrationContentText() {
        return propertyIllustrationContentText;
    }

    /**
     * 设置 propertyIllustrationContentText
     *
     */
    public void setPropertyIllustrationContentText(String propertyIllustrationContentText) {
        this.propertyIllustrationContentText = propertyIllustrationContentText;
    }

    /**
     * 取得 propertyIllustrationContentValid
     *
     * @return
     */
    public Boolean getPropertyIllustrationContentValid() {
        return propertyIllustrationContentValid;
    }

    /**
     * 设置 propertyIllustrationContentValid
     *
     */
    public void setPropertyIllustrationContentValid(Boolean propertyIllustrationContentValid) {
        this.propertyIllustrationContentValid = propertyIllustrationContentValid;
    }

    /**
     * 取得 propertyIllustrationId
     *
     * @return
     */
    public Integer getPropertyIllustrationId() {
        return propertyIllustrationId;
    }

    /**
     * 设置 propertyIllustrationId
     *
     */
    public void setPropertyIllustrationId(Integer propertyIllustrationId) {
        this.propertyIllustrationId = propertyIllustrationId;
    }

    /**
     * The comparison covers every field of the class, diagrams included.
     */
    @Override
    public boolean equals(Object other) {
        // Same reference is equal without looking at fields.
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so null input ends here. Instances of a subclass still
        // pass this check.
        if ((other instanceof IllustrationContent) == false) {
            return false;
        }
        IllustrationContent rhs = ((IllustrationContent) other);
        // Each field is paired with the other object's field in one chain on a_2, and the result
        // of its final a() is returned. The field list must stay the same as the one in hashCode.
        return new a_2().a(propertyIllustrationContentValid, rhs.propertyIllustrationContentValid).a(propertyIllustrationContentText, rhs.propertyIllustrationContentText).a(propertyIllustrationContentModifiedDt, rhs.propertyIllustrationContentModifiedDt).a(propertyIllustrationContentCreatedDt, rhs.propertyIllustrationContentCreatedDt).a(propertyIllustrationContentCreatedBy, rhs.propertyIllustrationContentCreatedBy).a(propertyIllustrationContentPropertyNameId, rhs.propertyIllustrationContentPropertyNameId).a(propertyIllustrationContentId, rhs.propertyIllustrationContentId).a(propertyIllustrationContentPropertyValueId, rhs.propertyIllustrationContentPropertyValueId).a(propertyIllustrationContentPropertyValue, rhs.propertyIllustrationContentPropertyValue).a(propertyIllustrationId, rhs.propertyIllustrationId).a(diagrams, rhs.diagrams).a(propertyIllustrationContentModifiedBy, rhs.propertyIllustrationContentModifiedBy).a();
    }

    @Override
    public int hashCode() {
        // Feeds the same twelve fields as equals, in the same order, to b_2 and returns its final
        // a(). Leaving one out or adding one on only one side breaks the pairing with equals.
        return new b_2().a(propertyIllustrationContentValid).a(propertyIllustrationContentText).a(propertyIllustrationContentModifiedDt).a(propertyIllustrationContentCreatedDt).a(propertyIllustrationContentCreatedBy).a(propertyIllustrationContentPropertyNameId).a(propertyIllustrationContentId).a(propertyIllustrationContentPropertyValueId).a(propertyIllustrationContentPropertyValue).a(propertyIllustrationId).a(diagrams).a(propertyIllustrationContentModifiedBy).a();
    }

    @Override
    public String toString() {
        // All formatting is done by d_2.c with this instance; nothing here picks fields.
        return d_2.c(this);
    }

}
