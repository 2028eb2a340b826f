package com.selnevik;

/**
 * One menu of the product menus list: the menu header's id and the name of its main product.
 * toString gives the name, so a plain ArrayAdapter shows it.
 */
public class StokMenulerItem {
    private long id;
    private String ad;

    public StokMenulerItem(long id, String ad) {
        this.id = id;
        this.ad = ad;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    @Override
    public String toString() {
        return ad;
    }
}
