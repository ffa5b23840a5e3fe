/*
 * Plain holder for one address entry, filled field by field through setters; every field is null
 * until set.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * One address row: its id, display text and level ("1", "2" or "3").
 */
public class AddressBean {
    private String id;
    private String text;
    /**
     * Kept as a string, so comparisons need equals rather than ==.
     */
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
