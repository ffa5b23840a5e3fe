/*
 * Adds an address list to the fields inherited from Response and has no logic of its own.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;

/**
 * 地址列表Response. respCode "0002" means there is no deeper level.
 */
public class AddressResponse extends Response {
    /**
     * Null until set; the list is kept by reference.
     */
    private List<AddressBean> rows;

    public List<AddressBean> getRows() {
        return rows;
    }

    public void setRows(List<AddressBean> rows) {
        this.rows = rows;
    }
}
