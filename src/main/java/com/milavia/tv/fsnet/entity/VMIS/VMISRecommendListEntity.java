/*
 * Holds one recommend block: its topic header fields, its more link and its videos. Template maps
 * block_style strings to constants; these cover the server styles and also the list states
 * loading_more, update and no_more_data. getTemplate walks values() in order and returns the first
 * exact match. isValidTemplate and isValidType tell callers whether a block's style and type are
 * known.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One block of a topic channel's recommend feed. block_style names its template (see Template);
 * type is "topic_block", "video_block" or "news_topic". topic_id "0" or empty means no topic.
 */
public class VMISRecommendListEntity implements Serializable {
    private String blockid;
    private String block_style;
    private String type;
    private String title;
    private String topic_id;
    private String name;
    private String icon;
    /**
     * 1 means followed; an unset flag stays 0.
     */
    private int is_subscribe;
    private String videonum;
    private String source;
    private TopicMoreInfo more;
    /**
     * Starts as an empty list rather than null, though a value set on the field later replaces it.
     */
    private List<VMISVideoInfo> videos = new ArrayList<>();

    public String getBlockid() {
        return blockid;
    }

    public void setBlockid(String blockid) {
        this.blockid = blockid;
    }

    public String getBlock_style() {
        return block_style;
    }

    public void setBlock_style(String block_style) {
        this.block_style = block_style;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public String getVideonum() {
        return videonum;
    }

    public String getSource() {
        return source;
    }

    public TopicMoreInfo getMore() {
        return more;
    }

    public List<VMISVideoInfo> getVideos() {
        return videos;
    }

    /** Block templates by their block_style string. */
    public enum Template {
        /**
         * Style strings must match block_style exactly, since lookup uses case-sensitive equals:
         * "TAG" gives null and "tag" gives TAG.
         */
        TAG("tag"), CP("cp"), COMMON("common"),
        TAG_RANK("tag_rank"), CP_RANK("cp_rank"), COMMON_RANK("common_rank"),
        STAG("stag"), SCP("scp"), SCOMMON("scommon"),
        STAG_RANK("stag_rank"), SCP_RANK("scp_rank"), SCOMMON_RANK("scommon_rank"),
        CP_LEFTPIC("cp_leftpic"), TAG_LEFTPIC("tag_leftpic"),
        TAG_GRANDBORDER("tag_grandborder"), CP_GRANDBORDER("cp_grandborder"),
        /**
         * LOADING_MORE, UPDATE and NO_MORE_DATA, like TEXTLINK, PNEWS and VNEWS, use the same
         * strings as constants of VMISVideoInfo.Template.
         */
        LOADING_MORE("loading_more"), UPDATE("update"), NO_MORE_DATA("no_more_data"),
        INTEREST("interest"), TEXTLINK("textlink"), PNEWS("pnews"), VNEWS("vnews");

        /**
         * The public field name holds the style string, while the inherited name() returns the
         * constant's identifier: TAG_RANK.name is "tag_rank" but TAG_RANK.name() is "TAG_RANK".
         */
        public final String name;

        Template(String name) {
            this.name = name;
        }

        /** The template for a block_style, or null for an unknown one. */
        public static Template getTemplate(String style) {
            // Linear search over all 23 constants. The comparison calls equals on the constant's
            // string, so a null style returns null rather than throwing.
            for (Template t : values()) {
                if (t.name.equals(style)) {
                    return t;
                }
            }
            return null;
        }

        public static boolean isValidTemplate(String style) {
            return getTemplate(style) != null;
        }

        public static boolean isValidType(String type) {
            // TextUtils.equals accepts null, so a missing type is simply invalid; only the three
            // listed type strings pass.
            return TextUtils.equals("topic_block", type) || TextUtils.equals("video_block", type)
                    || TextUtils.equals("news_topic", type);
        }
    }
}
