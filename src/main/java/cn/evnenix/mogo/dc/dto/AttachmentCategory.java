/*
 * Groups attachment items under one title, with getters and setters only; the title is null until
 * set.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;

/**
 * A titled group of attachment items.
 */
public class AttachmentCategory {
    private String title;
    /**
     * Null until set; the list is kept by reference.
     */
    private List<AttachmentItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this category.
     */
    public List<AttachmentItem> getItems() {
        return items;
    }

    public void setItems(List<AttachmentItem> items) {
        this.items = items;
    }
}
