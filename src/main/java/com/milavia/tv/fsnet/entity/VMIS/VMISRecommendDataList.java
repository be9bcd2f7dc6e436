package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

/** One page of recommend blocks of a topic channel. */
public class VMISRecommendDataList extends EntityBase {
    private List<VMISRecommendListEntity> blocks;

    public List<VMISRecommendListEntity> getBlocks() {
        return blocks;
    }
}
