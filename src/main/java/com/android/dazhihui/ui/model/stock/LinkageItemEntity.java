/*
 * Extends the base item with selection and input settings, two volume strings and two lists of
 * further LinkageItemEntity objects, so entities can nest into a tree. Every method only reads or
 * writes one field and does no checking.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

public class LinkageItemEntity extends LinkageBaseItem {
    /**
     * selNum, inputType and decimal default to 0; nothing here limits decimal or ties selNum to
     * how many listed entries are selected.
     */
    private int selNum;
    private int inputType;
    private int decimal;
    private boolean showErrorTip;
    private String unit;
    /**
     * eVol and sVol are stored as strings behind geteVol, seteVol, getsVol and setsVol; nothing
     * here parses or compares them.
     */
    private String eVol;
    private String sVol;
    /**
     * isSel defaults to false and is read through isSel and written through setSel.
     */
    private boolean isSel;
    /**
     * Both lists hold this same class, so an entry can own lists of its own; because the base is
     * Serializable, serializing an entity also walks these lists, whose implementations must be
     * serializable too.
     */
    private List<LinkageItemEntity> linkagePrimaryList;
    private List<LinkageItemEntity> linkageSecondayList;

    public LinkageItemEntity() {
    }

    public boolean isSel() {
        return this.isSel;
    }

    public void setSel(boolean sel) {
        this.isSel = sel;
    }

    public List<LinkageItemEntity> getLinkagePrimaryList() {
        return this.linkagePrimaryList;
    }

    public void setLinkagePrimaryList(List<LinkageItemEntity> linkagePrimaryList) {
        this.linkagePrimaryList = linkagePrimaryList;
    }

    public List<LinkageItemEntity> getLinkageSecondayList() {
        return this.linkageSecondayList;
    }

    public void setLinkageSecondayList(List<LinkageItemEntity> linkageSecondayList) {
        this.linkageSecondayList = linkageSecondayList;
    }

    public int getSelNum() {
        return this.selNum;
    }

    public void setSelNum(int selNum) {
        this.selNum = selNum;
    }

    public boolean isShowErrorTip() {
        return this.showErrorTip;
    }

    public void setShowErrorTip(boolean showErrorTip) {
        this.showErrorTip = showErrorTip;
    }

    public int getInputType() {
        return this.inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getDecimal() {
        return this.decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public String geteVol() {
        return this.eVol;
    }

    public void seteVol(String eVol) {
        this.eVol = eVol;
    }

    public String getsVol() {
        return this.sVol;
    }

    public void setsVol(String sVol) {
        this.sVol = sVol;
    }

    /**
     * These overrides change nothing: they read and write the inherited title field exactly as the
     * base accessors do.
     */
    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }
}
