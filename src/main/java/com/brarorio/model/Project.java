/*
 * Represents one project as a Gson-mapped bean: name, location, description, date and issue total.
 * It also holds two images, the project image and a site map, each as bytes plus a name and a
 * path. Most JSON keys match the field names, but the site id and description use short keys, so
 * the JSON key and the Java name must not be assumed equal.
 */
package com.brarorio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Project implements Serializable{

    @SerializedName("projectName")
    private String projectName;
    @SerializedName("projectLocation")
    private String projectLocation;
    /**
     * Gson writes a byte array as a JSON array of numbers, so large images make the JSON
     * correspondingly large; the array is stored and returned by reference, not copied.
     */
    @SerializedName("projectImage")
    private byte[] projectImage;
    @SerializedName("projectImageName")
    private String projectImageName;
    @SerializedName("projectImagePath")
    private String projectImagePath;
    @SerializedName("date")
    private String date;
    /**
     * The JSON key is id, yet this is a String field separate from the int projectId below, which
     * Gson maps under its own field name.
     */
    @SerializedName("id")
    private String projectSiteId;
    @SerializedName("dis")
    private String projectDis;
    /**
     * The total is held as a String, not counted from any issues here, so any arithmetic needs the
     * caller to parse it first.
     */
    @SerializedName("totalIssue")
    private String totalIssue;

    /**
     * Same bytes, name and path layout as the project image, set independently of it.
     */
    @SerializedName("siteMapImage")
    private byte[] siteMapImage;
    @SerializedName("siteMapImageName")
    private String siteMapImageName;
    @SerializedName("siteMapImagePath")
    private String siteMapImagePath;

    /**
     * Defaults to 0 until set.
     */
    private int projectId;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectLocation() {
        return projectLocation;
    }

    public void setProjectLocation(String projectLocation) {
        this.projectLocation = projectLocation;
    }

    public byte[] getProjectImage() {
        return projectImage;
    }

    public void setProjectImage(byte[] projectImage) {
        this.projectImage = projectImage;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectImageName() {
        return projectImageName;
    }

    public void setProjectImageName(String projectImageName) {
        this.projectImageName = projectImageName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProjectSiteId() {
        return projectSiteId;
    }

    public void setProjectSiteId(String projectSiteId) {
        this.projectSiteId = projectSiteId;
    }

    public String getProjectDis() {
        return projectDis;
    }

    public void setProjectDis(String projectDis) {
        this.projectDis = projectDis;
    }

    public String getProjectImagePath() {
        return projectImagePath;
    }

    public void setProjectImagePath(String projectImagePath) {
        this.projectImagePath = projectImagePath;
    }

    public String getTotalIssue() {
        return totalIssue;
    }

    public void setTotalIssue(String totalIssue) {
        this.totalIssue = totalIssue;
    }

    public byte[] getSiteMapImage() {
        return siteMapImage;
    }

    public void setSiteMapImage(byte[] siteMapImage) {
        this.siteMapImage = siteMapImage;
    }

    public String getSiteMapImageName() {
        return siteMapImageName;
    }

    public void setSiteMapImageName(String siteMapImageName) {
        this.siteMapImageName = siteMapImageName;
    }

    public String getSiteMapImagePath() {
        return siteMapImagePath;
    }

    public void setSiteMapImagePath(String siteMapImagePath) {
        this.siteMapImagePath = siteMapImagePath;
    }
}
