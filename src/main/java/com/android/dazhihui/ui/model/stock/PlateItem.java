/*
 * Plain record with public fields for a plate entry: code, name, color, a HitRect and four text
 * values.
 */
package com.android.dazhihui.ui.model.stock;

import app.ui.dialog.HitRect;

public class PlateItem {
    public int bid;
    public String code;
    public int color;
    public String name;
    public HitRect rect;
    public String zd;
    public String zf;
    public String zjlr;
    public String zxj;
}
