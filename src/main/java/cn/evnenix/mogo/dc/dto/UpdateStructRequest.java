/*
 * Request body holding a list of StructItem entries, stored and returned as given, null until set.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;

public class UpdateStructRequest {

    private List<StructItem> items;

    public List<StructItem> getItems() {
        return items;
    }

    public void setItems(List<StructItem> items) {
        this.items = items;
    }
}
