/*
 * Describes one stored zip file (its id, owning project id, path, date and name) as a plain bean
 * with no checks.
 */
package com.brarorio.model;

public class ZipFile {
    private int zipId;
    /**
     * The project id is a String here, while Project and Issue keep projectId as an int, so
     * comparing them needs a conversion.
     */
    private String zipProjectId;
    private String zipFilePath;
    private String zipFileDate;

    public String getZipFileName() {
        return zipFileName;
    }

    public void setZipFileName(String zipFileName) {
        this.zipFileName = zipFileName;
    }

    /**
     * Declared after its accessors, but like the other fields it is null until set.
     */
    private String zipFileName;

    public int getZipId() {
        return zipId;
    }

    public void setZipId(int zipId) {
        this.zipId = zipId;
    }

    public String getZipProjectId() {
        return zipProjectId;
    }

    public void setZipProjectId(String zipProjectId) {
        this.zipProjectId = zipProjectId;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public String getZipFileDate() {
        return zipFileDate;
    }

    public void setZipFileDate(String zipFileDate) {
        this.zipFileDate = zipFileDate;
    }
}
