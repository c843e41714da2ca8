/*
 * Pairs a display text fixed at construction with a tag id that stays null until setTagId is
 * called.
 */
package com.brarorio.model;

public class ItemDataIssueStatusType {
   String text;
   private String tagId;

    public ItemDataIssueStatusType(String text) {
        this.text = text;

    }

    public String getText() {
        return this.text;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
