/*
 * A serializable record of one erase report, reached only through getters and setters. Its
 * identifiers, status codes, erase start and end times, a nested XmlContentBean and a list of
 * AttachmentsBean entries are set and read independently, with no checks and no required call
 * order. reportId appears in the outer class and in both nested beans, which lets a report be
 * matched with its XML and its attachments.
 */
package com.qualador.inspectioncore.entity;

import java.io.Serializable;
import java.util.List;

public class PrivateEraseEntity implements Serializable {

    /**
     * Fixes the serialized form's version at 1 so that a stored or transmitted instance still
     * matches after compatible edits to this class. Without it the JVM computes a value from the
     * class shape, and any field change would make old data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive int fields read as 0 until a setter runs, so 0 cannot be told apart from "never
     * set".
     */
    private int reportId;
    private String productNo;
    private String imei;
    private int categoryId;
    private int brandId;
    private int productId;
    private int productStatus;
    private int eraseType;
    private int reportStatus;
    /**
     * The times are kept as raw strings and never parsed here, so their format is whatever the
     * producer sends.
     */
    private String eraseStartTime;
    private String eraseEndTime;
    private int operationalCentreId;
    private String remark;
    /**
     * Both this field and attachments are serialized with the outer object, which is why both
     * nested bean classes implement Serializable. Writing the outer object would throw
     * NotSerializableException if either one did not.
     */
    private XmlContentBean xmlContent;
    private String createdDt;
    private int createBy;
    private String updateDt;
    private int updateBy;
    private List<AttachmentsBean> attachments;

    /**
     * Returns the stored list reference itself, so changes the caller makes to the list show up in
     * this entity.
     */
    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCreateBy() {
        return createBy;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    public String getEraseEndTime() {
        return eraseEndTime;
    }

    public String getEraseStartTime() {
        return eraseStartTime;
    }

    public int getEraseType() {
        return eraseType;
    }

    public String getImei() {
        return imei;
    }

    public int getOperationalCentreId() {
        return operationalCentreId;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductNo() {
        return productNo;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public String getRemark() {
        return remark;
    }

    public int getReportId() {
        return reportId;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public int getUpdateBy() {
        return updateBy;
    }

    public String getUpdateDt() {
        return updateDt;
    }

    public XmlContentBean getXmlContent() {
        return xmlContent;
    }

    /**
     * Stores the caller's list directly, so the caller and this entity share one list; null is
     * accepted.
     */
    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public void setEraseEndTime(String eraseEndTime) {
        this.eraseEndTime = eraseEndTime;
    }

    public void setEraseStartTime(String eraseStartTime) {
        this.eraseStartTime = eraseStartTime;
    }

    public void setEraseType(int eraseType) {
        this.eraseType = eraseType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOperationalCentreId(int operationalCentreId) {
        this.operationalCentreId = operationalCentreId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateDt(String updateDt) {
        this.updateDt = updateDt;
    }

    public void setXmlContent(XmlContentBean xmlContent) {
        this.xmlContent = xmlContent;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order. xmlContent and attachments are printed through
        // their own toString, and neither nested class overrides it, so they show the default
        // class-name-and-hash form rather than their contents.
        return "PrivateEraseEntity{reportId=" + reportId + ", productNo='" + productNo + '\'' + ", imei='" + imei + '\'' + ", categoryId=" + categoryId + ", brandId=" + brandId + ", productId=" + productId + ", productStatus=" + productStatus + ", eraseType=" + eraseType + ", reportStatus=" + reportStatus + ", eraseStartTime='" + eraseStartTime + '\'' + ", eraseEndTime='" + eraseEndTime + '\'' + ", operationalCentreId=" + operationalCentreId + ", remark='" + remark + '\'' + ", xmlContent=" + xmlContent + ", createdDt='" + createdDt + '\'' + ", createBy=" + createBy + ", updateDt='" + updateDt + '\'' + ", updateBy=" + updateBy + ", attachments=" + attachments + '}';
    }

    /**
     * Holds the XML payload of a report as one string, with its own id and the reportId of the
     * report it belongs to.
     */
    public static class XmlContentBean implements Serializable{

        private int id;
        private int reportId;
        private String xmlContent;
        private String blancooUuid;

        public String getBlancooUuid() {
            return blancooUuid;
        }

        public int getId() {
            return id;
        }

        public int getReportId() {
            return reportId;
        }

        public String getXmlContent() {
            return xmlContent;
        }

        public void setBlancooUuid(String blancooUuid) {
            this.blancooUuid = blancooUuid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setReportId(int reportId) {
            this.reportId = reportId;
        }

        public void setXmlContent(String xmlContent) {
            this.xmlContent = xmlContent;
        }
    }

    /**
     * Describes one attachment: its name, URL, description and creation data, tied to its report
     * through reportId.
     */
    public static class AttachmentsBean implements Serializable {

        private int id;
        private int reportId;
        private String attachmentName;
        private String attachmentUrl;
        private String description;
        private String createdDt;
        private int createBy;

        public String getAttachmentName() {
            return attachmentName;
        }

        public String getAttachmentUrl() {
            return attachmentUrl;
        }

        public int getCreateBy() {
            return createBy;
        }

        public String getCreatedDt() {
            return createdDt;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public int getReportId() {
            return reportId;
        }

        public void setAttachmentName(String attachmentName) {
            this.attachmentName = attachmentName;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        public void setCreateBy(int createBy) {
            this.createBy = createBy;
        }

        public void setCreatedDt(String createdDt) {
            this.createdDt = createdDt;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setReportId(int reportId) {
            this.reportId = reportId;
        }
    }
}
