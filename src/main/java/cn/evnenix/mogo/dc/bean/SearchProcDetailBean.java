/*
 * Plain data row with a setter for every field; isTitle tells a header row from a child row, and
 * position records where the row sits in the adapter.
 */
package cn.evnenix.mogo.dc.bean;

/**
 * One row of the process search grid: a title row or a child row, with its adapter position.
 */
public class SearchProcDetailBean {
    private String id;
    private String name;
    private String tag;
    private boolean title;
    /**
     * Stays 0 until setPosition is called, which is also the first row's position.
     */
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
