/*
 * Holds the four id-and-name pairs read from the page's JSON. It has only getters, so its fields
 * are filled by Gson.
 */
package cn.evnenix.mogo.dc.bean;

/**
 * The car picked on the car-style web page (its carModeInfo JSON): brand, manufacturer, model and
 * style, each an id with a name.
 */
public class CarInfoBean {
    /**
     * Any of the four is null when the JSON leaves that key out.
     */
    private Item brand;
    private Item manu;
    private Item model;
    private Item style;

    public Item getBrand() {
        return brand;
    }

    public Item getManu() {
        return manu;
    }

    public Item getModel() {
        return model;
    }

    public Item getStyle() {
        return style;
    }

    /**
     * The id is kept as a String; Gson also reads a numeric id into it.
     */
    public static class Item {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
