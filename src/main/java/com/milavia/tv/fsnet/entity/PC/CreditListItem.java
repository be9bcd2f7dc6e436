package com.milavia.tv.fsnet.entity.PC;

import java.io.Serializable;

/** One credit task: its id and the points (unit) it earns. */
public class CreditListItem implements Serializable {
    private String task_id;
    private String unit;

    public String getTask_id() {
        return task_id;
    }

    public String getUnit() {
        return unit;
    }
}
