package com.milavia.tv.fsnet.entity.ad;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

/**
 * An ad placed among a block's videos (the server gives it the template "ad"); its title and
 * still are the ad. There is no ad network: FSAdVerticalView just shows it.
 */
public class FSAdVMISEntity extends VMISVideoInfo {
    public static final String TEMPLATE_AD = "ad";

    public FSAdVMISEntity getAd() {
        return this;
    }
}
