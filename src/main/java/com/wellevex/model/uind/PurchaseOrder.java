/*
 * Holds one purchase order's fields as a mutable record with a no-argument constructor, a getter
 * and setter pair for every field, and a toString that prints them all. No method reads or changes
 * any field other than its own. Related values such as the totals, their word forms, the
 * completion flag and its timestamp therefore stay consistent only if callers set them together.
 * Primitive fields fall back to zero or false when never set, while boxed fields stay null, which
 * is how the class lets an optional link or rate be absent.
 */
package com.wellevex.model.uind;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Equality and hashing are inherited from Object, so two instances holding the same id are
 * distinct keys in a set or map unless the caller compares ids itself.
 */
public class PurchaseOrder {

    /**
     * Zero until setId is called, because a primitive long cannot be null; code that must tell an
     * unsaved order from a stored one has only this zero to go by.
     */
    private long id;

    private String code;

    /**
     * Carries a time of day, unlike physicalDate, which holds only a calendar date; the two are
     * set separately and nothing here keeps them in step.
     */
    private LocalDateTime dateGenerated;

    private LocalDate physicalDate;

    private LocalDateTime approvalDate;

    private LocalDateTime indentDivApprovalDate;

    private String generatedByUser;

    private String approvedByUser;

    private String indenterDivApprovedByUser;

    /**
     * companyId, functionId, departmentId and supplierId are primitive longs and read as zero when
     * unset, whereas sectionId, brokerId and deliveryLocationSiteId are boxed and may be null.
     */
    private long companyId;

    private long functionId;

    private long departmentId;

    /**
     * Boxed so that an order can lack a section; assigning getSectionId() to a long variable
     * unboxes it and throws NullPointerException when the value is null.
     */
    private Long sectionId;

    private String quotationReferenceNumber;

    private LocalDate quotationDate;

    private long supplierId;

    private Long brokerId;

    private Long deliveryLocationSiteId;

    private String userRemarks;

    /**
     * Three separate status strings, one per party, each paired with its own remarks field; none
     * is checked against a fixed set of values here, so any text, including null, is accepted.
     */
    private String userStatus;

    private String managementStatus;

    private String indenterDivPoStatus;

    private String managementRemarks;

    private String indenterDivPoRemarks;

    private String shipmentMode;

    private String currencySymbol;

    /**
     * Boxed and possibly null, unlike the primitive amounts that follow; an expression such as
     * getTotalCost() * getCurrencyConversionRate() unboxes it and throws NullPointerException when
     * no rate was set.
     */
    private Float currencyConversionRate;

    /**
     * Amounts are held as float, which keeps about seven significant digits: 12345678.9f is stored
     * as 12345679.0, so larger totals lose their fractional part.
     */
    private float gstAmount;

    private float gstAmountInPkr;

    /**
     * totalCost and totalCostInPkr are independent fields; setting one does not update the other,
     * and the conversion rate is never applied inside this class.
     */
    private float totalCost;

    private float totalCostInPkr;

    /**
     * Stored as supplied text and not derived from totalCost, so it can disagree with the numeric
     * total if only one of them is updated.
     */
    private String totalCostInWords;

    private String totalCostInWordsInPkr;

    /**
     * Both amounts start at 0.0 and are replaced wholesale by their setters; nothing here adds a
     * payment to amountPaid or reduces the outstanding advance.
     */
    private float outstandingAdvanceAmount;

    private float amountPaid;

    private Long mainPaymentTermId;

    private LocalDateTime dateCompleted;

    private String terminationReason;

    /**
     * parentDocumentType, parentDocumentCode and parentDocumentId describe one linked document
     * across three fields set one at a time, so a caller can leave them partly filled; indentId is
     * a separate boxed link.
     */
    private String parentDocumentType;

    private String parentDocumentCode;

    private Long parentDocumentId;

    private Long indentId;

    /**
     * Not tied to dateCompleted: setting this flag leaves the timestamp null unless
     * setDateCompleted is also called, and setting the timestamp does not raise the flag.
     */
    private boolean completed;

    /**
     * The boolean fields use mixed accessor styles. Under JavaBeans naming, isRated and isUrgent
     * expose properties named rated and urgent, and isAreChargesPaid exposes areChargesPaid. By
     * contrast, getIsLocked and getIsFlagged expose isLocked and isFlagged, so a mapper working by
     * property name sees these differing keys.
     */
    private boolean isRated;

    private boolean isLocked;

    private boolean areChargesPaid;

    private boolean isUrgent;

    private boolean isFlagged;

    /**
     * Leaves every field at its default: zero for the primitive numbers, false for the flags and
     * null for strings, dates and boxed values.
     */
    public PurchaseOrder() {}

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public LocalDateTime getDateGenerated() {
        return this.dateGenerated;
    }

    public void setDateGenerated(LocalDateTime dateGenerated) {
        this.dateGenerated = dateGenerated;
    }

    public LocalDate getPhysicalDate() {
        return this.physicalDate;
    }

    public void setPhysicalDate(LocalDate physicalDate) {
        this.physicalDate = physicalDate;
    }

    public LocalDateTime getApprovalDate() {
        return this.approvalDate;
    }

    public void setApprovalDate(LocalDateTime approvalDate) {
        this.approvalDate = approvalDate;
    }

    public LocalDateTime getIndentDivApprovalDate() {
        return this.indentDivApprovalDate;
    }

    public void setIndentDivApprovalDate(LocalDateTime indentDivApprovalDate) {
        this.indentDivApprovalDate = indentDivApprovalDate;
    }

    public String getGeneratedByUser() {
        return this.generatedByUser;
    }

    public void setGeneratedByUser(String generatedByUser) {
        this.generatedByUser = generatedByUser;
    }

    public String getApprovedByUser() {
        return this.approvedByUser;
    }

    public void setApprovedByUser(String approvedByUser) {
        this.approvedByUser = approvedByUser;
    }

    public String getIndenterDivApprovedByUser() {
        return this.indenterDivApprovedByUser;
    }

    public void setIndenterDivApprovedByUser(String indenterDivApprovedByUser) {
        this.indenterDivApprovedByUser = indenterDivApprovedByUser;
    }

    public long getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getFunctionId() {
        return this.functionId;
    }

    public void setFunctionId(long functionId) {
        this.functionId = functionId;
    }

    public long getDepartmentId() {
        return this.departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public Long getSectionId() {
        return this.sectionId;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public String getQuotationReferenceNumber() {
        return this.quotationReferenceNumber;
    }

    public void setQuotationReferenceNumber(String quotationReferenceNumber) {
        this.quotationReferenceNumber = quotationReferenceNumber;
    }

    public LocalDate getQuotationDate() {
        return this.quotationDate;
    }

    public void setQuotationDate(LocalDate quotationDate) {
        this.quotationDate = quotationDate;
    }

    public long getSupplierId() {
        return this.supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public Long getBrokerId() {
        return this.brokerId;
    }

    public void setBrokerId(Long brokerId) {
        this.brokerId = brokerId;
    }

    public Long getDeliveryLocationSiteId() {
        return this.deliveryLocationSiteId;
    }

    public void setDeliveryLocationSiteId(Long deliveryLocationSiteId) {
        this.deliveryLocationSiteId = deliveryLocationSiteId;
    }

    public String getUserRemarks() {
        return this.userRemarks;
    }

    public void setUserRemarks(String userRemarks) {
        this.userRemarks = userRemarks;
    }

    public String getUserStatus() {
        return this.userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getManagementStatus() {
        return this.managementStatus;
    }

    public void setManagementStatus(String managementStatus) {
        this.managementStatus = managementStatus;
    }

    public String getIndenterDivPoStatus() {
        return this.indenterDivPoStatus;
    }

    public void setIndenterDivPoStatus(String indenterDivPoStatus) {
        this.indenterDivPoStatus = indenterDivPoStatus;
    }

    public String getManagementRemarks() {
        return this.managementRemarks;
    }

    public void setManagementRemarks(String managementRemarks) {
        this.managementRemarks = managementRemarks;
    }

    public String getIndenterDivPoRemarks() {
        return this.indenterDivPoRemarks;
    }

    public void setIndenterDivPoRemarks(String indenterDivPoRemarks) {
        this.indenterDivPoRemarks = indenterDivPoRemarks;
    }

    public String getShipmentMode() {
        return this.shipmentMode;
    }

    public void setShipmentMode(String shipmentMode) {
        this.shipmentMode = shipmentMode;
    }

    public String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Returns the boxed value as stored, so callers receive null rather than any default rate when
     * none was set.
     */
    public Float getCurrencyConversionRate() {
        return this.currencyConversionRate;
    }

    /**
     * Accepts null, which clears a previously stored rate.
     */
    public void setCurrencyConversionRate(Float currencyConversionRate) {
        this.currencyConversionRate = currencyConversionRate;
    }

    public float getGstAmount() {
        return this.gstAmount;
    }

    public void setGstAmount(float gstAmount) {
        this.gstAmount = gstAmount;
    }

    public float getGstAmountInPkr() {
        return this.gstAmountInPkr;
    }

    public void setGstAmountInPkr(float gstAmountInPkr) {
        this.gstAmountInPkr = gstAmountInPkr;
    }

    public float getTotalCost() {
        return this.totalCost;
    }

    public void setTotalCost(float totalCost) {
        this.totalCost = totalCost;
    }

    public float getTotalCostInPkr() {
        return this.totalCostInPkr;
    }

    public void setTotalCostInPkr(float totalCostInPkr) {
        this.totalCostInPkr = totalCostInPkr;
    }

    public String getTotalCostInWords() {
        return this.totalCostInWords;
    }

    public void setTotalCostInWords(String totalCostInWords) {
        this.totalCostInWords = totalCostInWords;
    }

    public String getTotalCostInWordsInPkr() {
        return this.totalCostInWordsInPkr;
    }

    public void setTotalCostInWordsInPkr(String totalCostInWordsInPkr) {
        this.totalCostInWordsInPkr = totalCostInWordsInPkr;
    }

    public float getOutstandingAdvanceAmount() {
        return this.outstandingAdvanceAmount;
    }

    public void setOutstandingAdvanceAmount(float outstandingAdvanceAmount) {
        this.outstandingAdvanceAmount = outstandingAdvanceAmount;
    }

    public float getAmountPaid() {
        return this.amountPaid;
    }

    public void setAmountPaid(float amountPaid) {
        this.amountPaid = amountPaid;
    }

    public Long getMainPaymentTermId() {
        return this.mainPaymentTermId;
    }

    public void setMainPaymentTermId(Long mainPaymentTermId) {
        this.mainPaymentTermId = mainPaymentTermId;
    }

    public LocalDateTime getDateCompleted() {
        return this.dateCompleted;
    }

    public void setDateCompleted(LocalDateTime dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public String getTerminationReason() {
        return this.terminationReason;
    }

    public void setTerminationReason(String terminationReason) {
        this.terminationReason = terminationReason;
    }

    public String getParentDocumentType() {
        return this.parentDocumentType;
    }

    public void setParentDocumentType(String parentDocumentType) {
        this.parentDocumentType = parentDocumentType;
    }

    public String getParentDocumentCode() {
        return this.parentDocumentCode;
    }

    public void setParentDocumentCode(String parentDocumentCode) {
        this.parentDocumentCode = parentDocumentCode;
    }

    public Long getParentDocumentId() {
        return this.parentDocumentId;
    }

    public void setParentDocumentId(Long parentDocumentId) {
        this.parentDocumentId = parentDocumentId;
    }

    public Long getIndentId() {
        return this.indentId;
    }

    public void setIndentId(Long indentId) {
        this.indentId = indentId;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isRated() {
        return this.isRated;
    }

    /**
     * The parameter is named rated, so it does not shadow the field and the bare name isRated
     * refers to the field.
     */
    public void setRated(boolean rated) {
        isRated = rated;
    }

    /**
     * Uses the get prefix rather than is, so bean tools read this flag as a property named
     * isLocked, unlike the rated property above.
     */
    public boolean getIsLocked() {
        return this.isLocked;
    }

    public void setIsLocked(boolean locked) {
        isLocked = locked;
    }

    /**
     * Keeps both the is prefix and the are of the field name, so the derived bean property is
     * areChargesPaid.
     */
    public boolean isAreChargesPaid() {
        return this.areChargesPaid;
    }

    public void setAreChargesPaid(boolean areChargesPaid) {
        this.areChargesPaid = areChargesPaid;
    }

    public boolean isUrgent() {
        return this.isUrgent;
    }

    public void setUrgent(boolean urgent) {
        isUrgent = urgent;
    }

    /**
     * Paired with setIsFlagged rather than setFlagged, matching getIsLocked and setIsLocked in
     * style.
     */
    public boolean getIsFlagged() {
        return this.isFlagged;
    }

    public void setIsFlagged(boolean flagged) {
        isFlagged = flagged;
    }

    /**
     * Concatenates every field in declaration order. Strings are wrapped in single quotes, so a
     * null string prints as 'null' and cannot be told apart from the literal text null, while null
     * boxed values and dates print as bare null. Floats print in Java's default form, so a total
     * of 1500 appears as 1500.0.
     */
    @Override
    public String toString() {
        return "PurchaseOrder{"
                + "id=" + this.id
                + ", code='" + this.code + '\''
                + ", dateGenerated=" + this.dateGenerated
                + ", physicalDate=" + this.physicalDate
                + ", approvalDate=" + this.approvalDate
                + ", indentDivApprovalDate=" + this.indentDivApprovalDate
                + ", generatedByUser='" + this.generatedByUser + '\''
                + ", approvedByUser='" + this.approvedByUser + '\''
                + ", indenterDivApprovedByUser='" + this.indenterDivApprovedByUser + '\''
                + ", companyId=" + this.companyId
                + ", functionId=" + this.functionId
                + ", departmentId=" + this.departmentId
                + ", sectionId=" + this.sectionId
                + ", quotationReferenceNumber='" + this.quotationReferenceNumber + '\''
                + ", quotationDate=" + this.quotationDate
                + ", supplierId=" + this.supplierId
                + ", brokerId=" + this.brokerId
                + ", deliveryLocationSiteId=" + this.deliveryLocationSiteId
                + ", userRemarks='" + this.userRemarks + '\''
                + ", userStatus='" + this.userStatus + '\''
                + ", managementStatus='" + this.managementStatus + '\''
                + ", indenterDivPoStatus='" + this.indenterDivPoStatus + '\''
                + ", managementRemarks='" + this.managementRemarks + '\''
                + ", indenterDivPoRemarks='" + this.indenterDivPoRemarks + '\''
                + ", shipmentMode='" + this.shipmentMode + '\''
                + ", currencySymbol='" + this.currencySymbol + '\''
                + ", currencyConversionRate=" + this.currencyConversionRate
                + ", gstAmount=" + this.gstAmount
                + ", gstAmountInPkr=" + this.gstAmountInPkr
                + ", totalCost=" + this.totalCost
                + ", totalCostInPkr=" + this.totalCostInPkr
                + ", totalCostInWords='" + this.totalCostInWords + '\''
                + ", totalCostInWordsInPkr='" + this.totalCostInWordsInPkr + '\''
                + ", outstandingAdvanceAmount=" + this.outstandingAdvanceAmount
                + ", amountPaid=" + this.amountPaid
                + ", mainPaymentTermId=" + this.mainPaymentTermId
                + ", dateCompleted=" + this.dateCompleted
                + ", terminationReason='" + this.terminationReason + '\''
                + ", parentDocumentType='" + this.parentDocumentType + '\''
                + ", parentDocumentCode='" + this.parentDocumentCode + '\''
                + ", parentDocumentId=" + this.parentDocumentId
                + ", indentId=" + this.indentId
                + ", completed=" + this.completed
                + ", isRated=" + this.isRated
                + ", isLocked=" + this.isLocked
                + ", areChargesPaid=" + this.areChargesPaid
                + ", isUrgent=" + this.isUrgent
                + ", isFlagged=" + this.isFlagged
                + '}';
    }
}
