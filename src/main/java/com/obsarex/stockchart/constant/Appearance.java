/*
 * Two appearance choices that KlineTitleView.setAppearance passes to its style.
 */
package com.obsarex.stockchart.constant;

public enum Appearance {
    WHITE, BLACK
}
