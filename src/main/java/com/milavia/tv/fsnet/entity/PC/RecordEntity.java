package com.milavia.tv.fsnet.entity.PC;

import java.io.Serializable;

/** One entry of the personal page's record strip; shown only when display is "1". */
public class RecordEntity implements Serializable {
    private String name;
    private String icon;
    private String url;
    private String display;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getDisplay() {
        return display;
    }
}
