package com.milavia.tv.fsplayview.bean;

/** What the player plays. */
public class PlayData {
    public VideoParam videoParam;

    public PlayData(VideoParam videoParam) {
        this.videoParam = videoParam;
    }

    public static class VideoParam {
        private String mMediaId;
        private String mUrl;

        /**
         * @param mediaId the item's video id
         * @param url     the address of the video file
         */
        public VideoParam(String mediaId, String url) {
            mMediaId = mediaId;
            mUrl = url;
        }

        public String getMediaId() {
            return mMediaId;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
