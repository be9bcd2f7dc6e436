/*
 * Wraps the channel list; VMISThemeEntity's equals compares id, name and type, so list searches
 * such as indexOf match on all three.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

/** The channel list. */
public class VMISThemeListEntity extends EntityBase {
    private List<VMISThemeEntity> channels;

    public List<VMISThemeEntity> getChannels() {
        return channels;
    }
}
