/*
 * Holds the programme list as the server's reply gives it, readable only through getters. No
 * constructor or setter fills the fields, so they can be set only by a reader that writes fields
 * directly. Duration and size arrive as strings, unlike the numbers AudioItem keeps, so a reader
 * converts them before display, for example with FinanceApi.formatValue.
 */
package com.pelnotra.model;

import java.util.List;

/** The FM programme list as the server sends it: {"items":[...]}. */
public class FMResponse {
    /**
     * Left null if the reply sets nothing here, so getItems may return null.
     */
    private List<FMResponseItem> items;

    public List<FMResponseItem> getItems() {
        return items;
    }

    public static class FMResponseItem {
        /**
         * columnId and count are ints, but duration and size are strings here. AudioItem keeps
         * duration as an int and size as a long, so copying an item across means parsing them, and
         * text that is not a number has to be handled there.
         */
        private int columnId;
        private String audioId;
        private String columnName;
        private String columnUrl;
        private String lecturer;
        private String imageUrl;
        /** Seconds. */
        private String duration;
        private String updateTime;
        private String title;
        private String introduction;
        private String audioUrl;
        private String remark;
        private String id;
        private String group;
        private String subtitle;
        private String summary;
        private String picture;
        /** Bytes. */
        private String size;
        private String date;
        private int count;
        private String author;
        private String url;

        public int getColumnId() { return columnId; }
        public String getAudioId() { return audioId; }
        public String getColumnName() { return columnName; }
        public String getColumnUrl() { return columnUrl; }
        public String getLecturer() { return lecturer; }
        public String getImageUrl() { return imageUrl; }
        public String getDuration() { return duration; }
        public String getUpdateTime() { return updateTime; }
        public String getTitle() { return title; }
        public String getIntroduction() { return introduction; }
        public String getAudioUrl() { return audioUrl; }
        public String getRemark() { return remark; }
        public String getId() { return id; }
        public String getGroup() { return group; }
        public String getSubtitle() { return subtitle; }
        public String getSummary() { return summary; }
        public String getPicture() { return picture; }
        public String getSize() { return size; }
        public String getDate() { return date; }
        public int getCount() { return count; }
        public String getAuthor() { return author; }
        public String getUrl() { return url; }
    }
}
