/*
 * Represents one issue as a Gson-mapped bean: title, assignee, dates, description, status,
 * category, project, and a name and path for each of two images. The SerializedName keys equal the
 * field names, so renaming a field keeps the JSON key, while editing an annotation changes the key
 * in read and written JSON.
 */
package com.brarorio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Marked Serializable so instances can be written with Java serialization; every field is a String
 * or an int, which serialize without extra work.
 */
public class Issue implements Serializable {

    @SerializedName("issueTitle")
    private String issueTitle;
    @SerializedName("issueAssignTo")
    private String issueAssignTo;
    /**
     * Dates are kept as raw strings; this class does no parsing or format checking, so their
     * format is whatever the caller stored.
     */
    @SerializedName("issueDateRaised")
    private String issueDateRaised;
    @SerializedName("issueDateFix")
    private String issueDateFix;
    @SerializedName("issueDes")
    private String issueDes;
    /**
     * Each image has a name field here and a separate path field below; nothing keeps the pair in
     * step.
     */
    @SerializedName("issueImageOneName")
    private String issueImageOneName;
    @SerializedName("issueImageTwoName")
    private String issueImageTwoName;

    @SerializedName("issueStatus")
    private String issueStatus;
    @SerializedName("projectName")
    private String projectName;
    @SerializedName("issueCategory")
    private String issueCategory;

    /**
     * Without SerializedName these two ints are still handled by Gson under their own field names,
     * and they stay 0 when absent from the JSON.
     */
    private int issueId;
    private int projectId;

    @SerializedName("issueImagePathOne")
    private String issueImagePathOne;
    @SerializedName("issueImagePathTwo")
    private String issueImagePathTwo;

    public String getIssueTitle() {
        return issueTitle;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public String getIssueAssignTo() {
        return issueAssignTo;
    }

    public void setIssueAssignTo(String issueAssignTo) {
        this.issueAssignTo = issueAssignTo;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    public String getIssueDateRaised() {
        return issueDateRaised;
    }

    public void setIssueDateRaised(String issueDateRaised) {
        this.issueDateRaised = issueDateRaised;
    }

    public String getIssueDateFix() {
        return issueDateFix;
    }

    public void setIssueDateFix(String issueDateFix) {
        this.issueDateFix = issueDateFix;
    }

    public String getIssueDes() {
        return issueDes;
    }

    public void setIssueDes(String issueDes) {
        this.issueDes = issueDes;
    }

    public String getIssueImageOneName() {
        return issueImageOneName;
    }

    public void setIssueImageOneName(String issueImageOneName) {
        this.issueImageOneName = issueImageOneName;
    }

    public String getIssueImageTwoName() {
        return issueImageTwoName;
    }

    public void setIssueImageTwoName(String issueImageTwoName) {
        this.issueImageTwoName = issueImageTwoName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public String getIssueCategory() {
        return issueCategory;
    }

    public void setIssueCategory(String issueCategory) {
        this.issueCategory = issueCategory;
    }

    /**
     * Returns only the assignee, so any list or log that shows an Issue through toString displays
     * that name, and shows null if no assignee was set.
     */
    @Override
    public String toString() {
        return issueAssignTo;
    }

    public String getIssueImagePathTwo() {
        return issueImagePathTwo;
    }

    public void setIssueImagePathTwo(String issueImagePathTwo) {
        this.issueImagePathTwo = issueImagePathTwo;
    }

    public String getIssueImagePathOne() {
        return issueImagePathOne;
    }

    public void setIssueImagePathOne(String issueImagePathOne) {
        this.issueImagePathOne = issueImagePathOne;
    }
}
