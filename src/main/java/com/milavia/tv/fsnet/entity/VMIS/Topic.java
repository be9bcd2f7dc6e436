/*
 * Holds a topic page header. Setters exist for id, name, block_style and the follow flag, so code
 * can build or update a header, while icon and desc have only getters.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

/** A topic page's header: block_style is "cp", "news" or "tag"; is_subscribe 1 = followed. */
public class Topic extends EntityBase {
    private String id;
    private String name;
    private String icon;
    private String desc;
    private String block_style;
    /**
     * Unlike the String fields, an unset follow flag is 0, not null, so it reads as not followed.
     */
    private int is_subscribe;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public String getBlock_style() {
        return block_style;
    }

    public void setBlock_style(String block_style) {
        this.block_style = block_style;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
