/*
 * Plain holder for the two query fields of an address lookup. Both are strings, even the level,
 * and both stay null until set.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * Asks for the children of address id at level ("1" with an empty id for the provinces).
 */
public class AddressRequest {
    private String id;
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
