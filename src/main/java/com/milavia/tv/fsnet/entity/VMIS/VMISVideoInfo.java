/*
 * Holds one list item with every field any item template might use, together with the nested Photo
 * and VMISRecVideoInfo parts and the Template enum that maps template strings. equals compares
 * mis_vid, video_id and template with TextUtils.equals, which treats two nulls as equal. hashCode
 * uses only mis_vid and video_id, so equal items share a hash; two items that differ only in
 * template land on the same hash but stay unequal. The nested classes are Serializable too, which
 * Java serialization of the item requires.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a list: a video, a news post (photos or video) or a topic entry; its template says
 * which (see Template). Equal items have the same mis_vid, video_id and template, so a copy passed
 * through a Bundle or an event finds the list's item.
 */
public class VMISVideoInfo implements Serializable {
    /**
     * Part of the identity in both equals and hashCode; it has no setter, so an item's hash stays
     * stable while it sits in a HashSet or HashMap.
     */
    private String mis_vid;
    /**
     * Part of the identity in both equals and hashCode and, like mis_vid, it has no setter.
     */
    private String video_id;
    private String title;
    private String still;
    private String icon;
    /**
     * Read by Template.getTemplate to choose the item's template; an unknown string maps to null.
     */
    private String template;
    private String style;
    private String topic_id;
    private String topic_name;
    private String topic_desc;
    private List<Photo> pics;
    private String playnum;
    private String duration;
    private String comment_num;
    private String stp;
    private String reportId;
    private String channelId;
    private String block_id;
    private String block_style;
    private String source;
    /**
     * Item-level follow flag, 1 meaning followed; info carries its own is_subscribe, and the two
     * are separate fields with separate setters.
     */
    private int is_subscribe;
    private VMISRecVideoInfo info;
    private String share;
    private boolean praised;
    private String play_url;

    public String getMis_vid() {
        return mis_vid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public String getIcon() {
        return icon;
    }

    public String getTemplate() {
        return template;
    }

    /**
     * template takes part in equals but not in hashCode, so changing it keeps the hash yet can
     * stop a copy from matching the list's item.
     */
    public void setTemplate(String template) {
        this.template = template;
    }

    public String getStyle() {
        return style;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public List<Photo> getPics() {
        return pics;
    }

    public String getPlaynum() {
        return playnum;
    }

    public String getDuration() {
        return duration;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getStp() {
        return stp;
    }

    public String getReportId() {
        return reportId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public void setBlock_style(String block_style) {
        this.block_style = block_style;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public VMISRecVideoInfo getInfo() {
        return info;
    }

    public void setInfo(VMISRecVideoInfo info) {
        this.info = info;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    /** Address of the video file on the server. */
    public String getPlay_url() {
        return play_url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VMISVideoInfo)) return false;
        VMISVideoInfo other = (VMISVideoInfo) o;
        // Example: two items with mis_vid "a", null video_id and template "video" are equal, while
        // the same item with template "svideo" is not.
        return TextUtils.equals(mis_vid, other.mis_vid) && TextUtils.equals(video_id, other.video_id)
                && TextUtils.equals(template, other.template);
    }

    @Override
    public int hashCode() {
        // Null parts count as 0, so an item with neither id hashes to 0; multiplying by 31 makes
        // the order of the two ids matter.
        return (mis_vid == null ? 0 : mis_vid.hashCode()) * 31 + (video_id == null ? 0 : video_id.hashCode());
    }

    /** One photo of a news post; is_gif "1" marks a GIF. */
    public static class Photo implements Serializable {
        private String url;
        /**
         * Kept as a string; only "1" marks a GIF, so a missing value reads as a still photo.
         */
        private String is_gif;

        public String getUrl() {
            return url;
        }

        public String getIs_gif() {
            return is_gif;
        }
    }

    /** The topic an item belongs to, with the user's follow flag (1 = followed). */
    public static class VMISRecVideoInfo implements Serializable {
        private String topic_id;
        private int is_subscribe;
        private boolean is_top_show;

        public String getTopic_id() {
            return topic_id;
        }

        public int getIs_subscribe() {
            return is_subscribe;
        }

        /**
         * The only setter of the nested topic info; topic_id and is_top_show have no setters.
         */
        public void setIs_subscribe(int is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        public boolean is_top_show() {
            return is_top_show;
        }
    }

    /** Item templates by their template string; the first group comes from the server. */
    public enum Template {
        /**
         * Strings are matched exactly and case-sensitively by getTemplate.
         */
        VIDEO("video"), MEDIA("media"), PMEDIA("pmedia"), TOPIC("topic"),
        SVIDEO("svideo"), SMEDIA("smedia"), STOPIC("stopic"),
        TEXTLINK("textlink"), PNEWS("pnews"), VNEWS("vnews"),
        /**
         * LOADING_MORE, UPDATE and NO_MORE_DATA share their strings with the block Template in
         * VMISRecommendListEntity.
         */
        WATCH_POINT("watch_point"), LOADING_MORE("loading_more"), UPDATE("update"),
        NO_MORE_DATA("no_more_data"), DOWNLOAD("download"), PERDOWNLOADED("perdownloaded"),
        PERDOWNLOADING("perdownloading"), DOWNLOADING_INFO("downloading_info");

        /**
         * The template string, unlike name(): WATCH_POINT.name is "watch_point" while
         * WATCH_POINT.name() is "WATCH_POINT".
         */
        public final String name;

        Template(String name) {
            this.name = name;
        }

        /** The template for a template string, or null for an unknown one. */
        public static Template getTemplate(String template) {
            // Walks all 18 constants in declaration order; equals is called on the constant's
            // string, so a null template gives null rather than throwing.
            for (Template t : values()) {
                if (t.name.equals(template)) {
                    return t;
                }
            }
            // Unknown and null strings both end here, so callers need a null check before a
            // switch, which throws NullPointerException on a null enum.
            return null;
        }
    }
}
