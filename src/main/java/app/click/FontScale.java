/*
 * Holds one shared text-scale setting: the stored level (0 to 2) picks a step of 0, 0.10 or 0.20,
 * and the constructor caches 1 plus that step in baseScale. Callers multiply sizes through
 * scaleBase. A later change to level leaves baseScale unchanged until updateBaseScale runs again.
 */
package app.click;

import app.AdvertPrefs;

/**
 * 全局字体缩放：三档 0% / +10% / +20%，级别读取自 dzh_font_level，默认 0
 */
public class FontScale {
    public static FontScale instance;

    /**
     * Indexed by level, so a stored level outside 0 to 2 makes scaleFactor throw.
     */
    public static float[] scaleSteps = new float[]{0.0f, 0.10f, 0.20f};

    public int level = 0; // 默认级别 0
    public float baseScale = 1.0f;

    public FontScale() {
        loadLevel();
        updateBaseScale();
    }

    public static FontScale getInstance() {
        if (instance == null) {
            instance = new FontScale();
        }
        return instance;
    }

    public int getLevel() {
        return level;
    }

    // 缩放系数：scaleSteps[level] * sp + 1
    public float scaleFactor(float sp) {
        // Level 2 with sp 1 gives 0.20 × 1 + 1 = 1.2, which is the value updateBaseScale caches.
        return scaleSteps[level] * sp + 1.0f;
    }

    // 基准缩放：sp 乘以预先算好的 baseScale
    public float scaleBase(float sp) {
        return sp * baseScale;
    }

    // 按当前级别缩放一个像素尺寸
    public float scale(float px) {
        return scaleBase(px);
    }

    // 按 spForCompat 得到的缩放系数缩放 basePx
    public float scaleByLevel(float basePx, float spForCompat) {
        return scaleFactor(spForCompat) * basePx;
    }

    // —— 持久化 —— //
    public int loadLevel() {
        // A missing stored value gives level 0, which means no enlargement.
        int lv = AdvertPrefs.getInstance().getIntOrDefault("", "dzh_font_level", 0);
        this.level = lv;
        return lv;
    }

    public final void updateBaseScale() {
        this.baseScale = scaleFactor(1.0f);
    }
}
