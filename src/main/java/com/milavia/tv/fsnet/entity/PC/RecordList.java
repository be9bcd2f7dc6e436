/*
 * Holds the record strip's RecordEntity entries; setList swaps in a whole new list reference
 * rather than copying its entries.
 */
package com.milavia.tv.fsnet.entity.PC;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

/** The record strip entries. */
public class RecordList extends EntityBase {
    private List<RecordEntity> list;

    public List<RecordEntity> getList() {
        return list;
    }

    public void setList(List<RecordEntity> list) {
        this.list = list;
    }
}
