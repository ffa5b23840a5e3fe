/*
 * Has no setters. CustomDatePicker stores a number in id and reads it back with Integer.parseInt.
 */
package cn.evnenix.mogo.dc.bean;

/**
 * One choice of a selector: the id sent to the server and the name shown.
 */
public class SelectorBean {
    private String id;
    private String name;

    public SelectorBean() {
    }

    public SelectorBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
