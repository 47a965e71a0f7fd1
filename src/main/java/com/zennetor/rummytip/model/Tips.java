/*
 * Holds one tip for lists and the details screen. The favourite flag is the only value that can
 * change after construction, so a list can update it in place. The same id is the key
 * SharedFavorite uses to store the flag across restarts.
 */
package com.zennetor.rummytip.model;

/**
 * One tip from the remote "tips" array; the id is its index there.
 */
public class Tips {

    private int tipsId;
    private String tipsName;
    private String tipsIcon;
    private String tipsContent;
    private boolean tipsPremium;
    private boolean tipsFavorite;

    public Tips(int tipsId, String tipsName, String tipsIcon, String tipsContent, boolean tipsPremium, boolean tipsFavorite) {
        this.tipsId = tipsId;
        this.tipsName = tipsName;
        this.tipsIcon = tipsIcon;
        this.tipsContent = tipsContent;
        this.tipsPremium = tipsPremium;
        this.tipsFavorite = tipsFavorite;
    }

    public int getTipsId() {
        return tipsId;
    }

    public String getTipsName() {
        return tipsName;
    }

    public String getTipsIcon() {
        return tipsIcon;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public boolean isTipsFavorite() {
        return tipsFavorite;
    }

    public void setTipsFavorite(boolean tipsFavorite) {
        this.tipsFavorite = tipsFavorite;
    }
}
