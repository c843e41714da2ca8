/*
 * Carries the choices for one report request (project, report type, status filter, image type,
 * assignee and date) as a mutable bean with no validation.
 */
package com.brarorio.model;

import java.util.Date;

public class GenerateReportParameters {
    /**
     * Defaults to 0 until set, since it is a primitive int; the other fields default to null.
     */
    private int projectId;
    String projectName;
    String reportType;
    String issueStatus;
    String imageType;
    String assignTo;
    /**
     * The setter and getter pass the same Date object, so changing it after setReportDate also
     * changes what this holds.
     */
    Date reportDate;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public Date getReportDate() {
        return reportDate;
    }

    public void setReportDate(Date reportDate) {
        this.reportDate = reportDate;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }
}
