/*
 * Holds one news entry, filled field by field from futures JSON or by Gson from search results by
 * matching field names. The flags and counters keep their declared starting values unless the data
 * sets them, since Gson uses the no-argument constructor.
 */
package news.model;

public class NewsItem {
    public String groupId;
    public String type;
    public String key;
    public String title;
    public String time;
    public String url;
    public String source;
    public boolean isChecked = false;
    public boolean isSelected = false;
    public boolean isTop = false;
    public int level = 0;
    public int count = 0;
    public int version = 1;
    public int position = 0;
    public boolean isRead = false;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public NewsItem() {
    }

    // "group" and "msg" entries are compared by group id, all others by key
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && NewsItem.class == obj.getClass()) {
            NewsItem other = (NewsItem) obj;
            // Which id is compared depends only on the other item's type. A null key or group id
            // makes distinct instances unequal.
            return !"group".equals(other.type) && !"msg".equals(other.type) ? this.key != null && this.key.equals(other.key) : this.groupId != null && this.groupId.equals(other.groupId);
        } else {
            return false;
        }
    }
}
