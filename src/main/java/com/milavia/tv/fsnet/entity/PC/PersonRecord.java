package com.milavia.tv.fsnet.entity.PC;

import com.milavia.tv.fsnet.entity.EntityBase;

/** The user's points: valid is the number that can be spent. */
public class PersonRecord extends EntityBase {
    private String valid;

    public String getValid() {
        return valid;
    }
}
