/*
 * Describes one attachment slot and the files it already holds, with getters and setters only.
 * Being Serializable, it can be passed whole together with its list of AttachmentFile. Nothing
 * here relates minNum and maxNum to each other or to the number of files, so callers must do that.
 */
package cn.evnenix.mogo.dc.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One attachment slot of the template. It needs at least minNum files, and a multiple item takes
 * up to maxNum; exts are the allowed file endings; capture is "camera", "microphone" or null;
 * guide is the sample page and background the slot's image, both relative paths.
 */
public class AttachmentItem implements Serializable {
    private String itemID;
    private String title;
    /**
     * Defaults to false when never set, and minNum and maxNum likewise default to 0.
     */
    private boolean multiple;
    private int minNum;
    private int maxNum;
    /**
     * Null until set; the list is kept and returned by reference.
     */
    private List<String> exts;
    private String capture;
    private String guide;
    private String background;
    /**
     * The files already on the server; null until set.
     */
    private List<AttachmentFile> files;

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public int getMinNum() {
        return minNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public List<String> getExts() {
        return exts;
    }

    public void setExts(List<String> exts) {
        this.exts = exts;
    }

    public String getCapture() {
        return capture;
    }

    public void setCapture(String capture) {
        this.capture = capture;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Returns the stored list itself, so adding a file through it changes this item.
     */
    public List<AttachmentFile> getFiles() {
        return files;
    }

    /**
     * Replaces the whole list; the caller's list is kept, not copied.
     */
    public void setFiles(List<AttachmentFile> files) {
        this.files = files;
    }
}
