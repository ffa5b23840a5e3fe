/*
 * Model of one grid cell: its label, its icon or count, and the action to run when it is tapped.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * One cell of the waiting-task grid, built on the device. imgRes is a drawable id, or -1 to show
 * count instead of an icon. The click action is set separately.
 */
public class WaitItem {
    private String name;
    private int imgRes;
    private int count;
    private OnClickListener clickListener;

    /**
     * Leaves name null and imgRes and count at 0; imgRes has to be set to -1 explicitly for the
     * count to show.
     */
    public WaitItem() {
    }

    /**
     * The listener is not a constructor argument and stays null until setClickListener.
     */
    public WaitItem(String name, int imgRes, int count) {
        this.name = name;
        this.imgRes = imgRes;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Null until setClickListener is called.
     */
    public OnClickListener getOnClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The method is spelled OnClick with a capital O, and implementations must use exactly that
     * name.
     */
    public interface OnClickListener {
        void OnClick();
    }
}
