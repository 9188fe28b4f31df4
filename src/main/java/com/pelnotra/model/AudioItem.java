package com.pelnotra.model;

import java.io.Serializable;

/**
 * One FM programme: the column it belongs to, its texts and its audio, online (audioUrl/url) or saved
 * (localPath/path). Saved items are kept by FileCache under "FM_DOWNLOAD_MUSIC", hence Serializable.
 */
public class AudioItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int columnId;
    public String audioId;
    public String columnName;
    public String columnUrl;
    public String lecturer;
    public String imageUrl;
    public int duration;
    public String durationText;
    public String updateTime;
    public String updateText;
    public String title;
    public String introduction;
    public String audioUrl;
    public String remark;
    public String localPath;
    public boolean downloaded;
    public String downloadInfo;
    public long downloadTime;
    public String id;
    public String group;
    public String subtitle;
    public String summary;
    public String picture;
    public long size;
    public String sizeText;
    public String date;
    public int count;
    public String author;
    public String url;
    public String path;
    /** What the player bar shows: set from title, lecturer and introduction when the item is played. */
    public String displayTitle;
    public String speaker;
    public String content;
    public String stockName;
    public String stockCode;
}
