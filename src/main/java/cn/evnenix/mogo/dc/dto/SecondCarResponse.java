/*
 * Adds a list of SecondCar rows to what Response carries; rows is public and also has accessors.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;

public class SecondCarResponse extends Response {
    public List<SecondCar> rows;

    public List<SecondCar> getRows() {
        return rows;
    }

    public void setRows(List<SecondCar> rows) {
        this.rows = rows;
    }
}
