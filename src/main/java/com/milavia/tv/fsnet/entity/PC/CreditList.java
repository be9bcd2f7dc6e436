/*
 * Outer level of the credit answer: a list of categories, each a CreditTask holding its
 * CreditListItem tasks.
 */
package com.milavia.tv.fsnet.entity.PC;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

/** Credit tasks grouped in categories. */
public class CreditList extends EntityBase {
    private List<CreditTask> types;

    public List<CreditTask> getTypes() {
        return types;
    }
}
