/*
 * Holds configurable report text as a mutable bean: label strings, default issue values, two date
 * format strings and an internal path. Each is read and written through a plain getter and setter,
 * with no checks and no derived values.
 */
package com.brarorio.model;

/**
 * No constructor sets values, so every field is null until its setter runs, and a caller reading a
 * label before configuration gets null rather than text.
 */
public class GeneralCustomization {
    /**
     * Kept apart from labelDateFormat; nothing in this class converts between the two or checks
     * that either is a valid date pattern.
     */
    private String oldDateFormat;
    private String internalPath;
    private String labelPreparedFor;
    private String labelRasidDate;
    private String labelDueDate;
    /**
     * The plural form sits in its own field below; no plural is derived from this value, so both
     * must be set separately.
     */
    private String labelIssueLabel;
    private String labelDateFormat;
    /**
     * The three defaults are stored as plain strings only; applying them to a new issue happens
     * outside this class.
     */
    private String defaultIssueTitle;
    private String defaultDescription;
    private String defaultAssignTo;
    private String labelAssignTo;
    private String labelIssueLabelPlural;

    public String getLabelPreparedFor() {
        return labelPreparedFor;
    }

    public void setLabelPreparedFor(String labelPreparedFor) {
        this.labelPreparedFor = labelPreparedFor;
    }

    public String getLabelAssignTo() {
        return labelAssignTo;
    }

    public void setLabelAssignTo(String labelAssignTo) {
        this.labelAssignTo = labelAssignTo;
    }

    public String getLabelRasidDate() {
        return labelRasidDate;
    }

    public void setLabelRasidDate(String labelRasidDate) {
        this.labelRasidDate = labelRasidDate;
    }

    public String getLabelDueDate() {
        return labelDueDate;
    }

    public void setLabelDueDate(String labelDueDate) {
        this.labelDueDate = labelDueDate;
    }

    public String getLabelIssueLabel() {
        return labelIssueLabel;
    }

    public void setLabelIssueLabel(String labelIssueLabel) {
        this.labelIssueLabel = labelIssueLabel;
    }

    public String getLabelDateFormat() {
        return labelDateFormat;
    }

    public void setLabelDateFormat(String labelDateFormat) {
        this.labelDateFormat = labelDateFormat;
    }

    public String getDefaultIssueTitle() {
        return defaultIssueTitle;
    }

    public void setDefaultIssueTitle(String defaultIssueTitle) {
        this.defaultIssueTitle = defaultIssueTitle;
    }

    public String getDefaultDescription() {
        return defaultDescription;
    }

    public void setDefaultDescription(String defaultDescription) {
        this.defaultDescription = defaultDescription;
    }

    public String getInternalPath() {
        return internalPath;
    }

    public void setInternalPath(String internalPath) {
        this.internalPath = internalPath;
    }

    public String getDefaultAssignTo() {
        return defaultAssignTo;
    }

    public void setDefaultAssignTo(String defaultAssignTo) {
        this.defaultAssignTo = defaultAssignTo;
    }


    public String getOldDateFormat() {
        return oldDateFormat;
    }

    public void setOldDateFormat(String oldDateFormat) {
        this.oldDateFormat = oldDateFormat;
    }

    public String getLabelIssueLabelPlural() {
        return labelIssueLabelPlural;
    }

    public void setLabelIssueLabelPlural(String labelIssueLabelPlural) {
        this.labelIssueLabelPlural = labelIssueLabelPlural;
    }
}
