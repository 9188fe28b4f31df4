/*
 * Collects property-to-attribute pairs in insertion order and converts them to and from a text
 * form. Every factory returns a fresh builder, and every setter writes one of four keys through
 * put, so the many aliases behave alike.
 */
package lib.core.skin.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ThemeManager;
import app.callback.skin.resource.util.SkinResourceUtils;

/**
 * Which skin attribute (R.attr.skin_*) each property of a view takes: text colour, background,
 * image, tint. commit() gives the "name:attr;..." text a view keeps, so the values can be
 * resolved again when the skin changes (see SkinUtils).
 */
public class SkinBuilder {
    public static final String TEXT_COLOR = "textColor";
    public static final String BACKGROUND = "background";
    public static final String SRC = "src";
    public static final String TINT = "tintColor";

    /**
     * Insertion order decides commit's order, and setting a key again overwrites its value without
     * moving it: textColor(5), background(7), then textColor(9) commits
     * "textColor:9;background:7".
     */
    private final Map<String, Integer> values = new LinkedHashMap<>();

    /**
     * No builder is shared; each of the five factories makes a new one.
     */
    public static SkinBuilder create() { return new SkinBuilder(); }
    public static SkinBuilder obtain() { return new SkinBuilder(); }
    public static SkinBuilder acquire() { return new SkinBuilder(); }
    public static SkinBuilder getInstance() { return new SkinBuilder(); }
    public static SkinBuilder builder() { return new SkinBuilder(); }

    /**
     * The single writer behind every setter; returning this lets the calls chain.
     */
    private SkinBuilder put(String name, int attr) {
        values.put(name, attr);
        return this;
    }

    public SkinBuilder textColor(int attr) { return put(TEXT_COLOR, attr); }
    public SkinBuilder textColorAttr(int attr) { return put(TEXT_COLOR, attr); }
    public SkinBuilder addTextColor(int attr) { return put(TEXT_COLOR, attr); }
    public SkinBuilder background(int attr) { return put(BACKGROUND, attr); }
    public SkinBuilder backgroundAttr(int attr) { return put(BACKGROUND, attr); }
    public SkinBuilder setBackground(int attr) { return put(BACKGROUND, attr); }
    public SkinBuilder setBackgroundAttr(int attr) { return put(BACKGROUND, attr); }
    public SkinBuilder backgroundColor(int attr) { return put(BACKGROUND, attr); }
    public SkinBuilder src(int attr) { return put(SRC, attr); }
    public SkinBuilder srcAttr(int attr) { return put(SRC, attr); }
    public SkinBuilder setSrc(int attr) { return put(SRC, attr); }
    public SkinBuilder setSrcAttr(int attr) { return put(SRC, attr); }
    public SkinBuilder imageAttr(int attr) { return put(SRC, attr); }
    public SkinBuilder setImage(int attr) { return put(SRC, attr); }
    /**
     * attr and setAttr write the src key, not a separate one; scaleAttr below writes tintColor.
     */
    public SkinBuilder attr(int attr) { return put(SRC, attr); }
    public SkinBuilder setAttr(int attr) { return put(SRC, attr); }
    public SkinBuilder scaleAttr(int attr) { return put(TINT, attr); }

    /** The colour the attribute has in the current skin. */
    public int getAttrColor(int attr) {
        return SkinResourceUtils.getAttrColor(ThemeManager.getCurrentTheme(), attr);
    }

    /**
     * Returns the live map rather than a copy, so edits made through it show up in commit.
     */
    public Map<String, Integer> getValues() {
        return values;
    }

    /** Reads a "name:attr;..." text back. */
    public SkinBuilder setTagValue(String tag) {
        // A null tag leaves the map as it is. Parsed entries merge into existing ones. Parts
        // without exactly one colon, or with a non-integer value, are skipped:
        // "textColor:5;bad;src:x" adds only textColor=5.
        if (tag != null) {
            for (String part : tag.split(";")) {
                String[] kv = part.split(":");
                if (kv.length == 2) {
                    try {
                        values.put(kv[0].trim(), Integer.parseInt(kv[1].trim()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return this;
    }

    public String commit() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> e : values.entrySet()) {
            // The separator goes before every entry but the first, so an empty map commits "".
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.toString();
    }

    public String apply() { return commit(); }

    /**
     * Both empty the map, so the same builder can be filled again.
     */
    public void recycle() { values.clear(); }
    public void release() { values.clear(); }
}
