package com.milavia.tv.fsnet.entity.VMIS;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A channel of the main pager: id, name and type ("api_news", "api_topic", "api_shortflow", or
 * another type for a plain video list).
 */
public class VMISThemeEntity implements Serializable {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VMISThemeEntity)) return false;
        VMISThemeEntity other = (VMISThemeEntity) o;
        return TextUtils.equals(id, other.id) && TextUtils.equals(name, other.name)
                && TextUtils.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
