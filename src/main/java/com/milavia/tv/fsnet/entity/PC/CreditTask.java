/*
 * Middle level between CreditList and CreditListItem, holding the tasks of one category.
 */
package com.milavia.tv.fsnet.entity.PC;

import java.io.Serializable;
import java.util.List;

/** One category of credit tasks. */
public class CreditTask implements Serializable {
    private List<CreditListItem> tasks;

    public List<CreditListItem> getTasks() {
        return tasks;
    }
}
