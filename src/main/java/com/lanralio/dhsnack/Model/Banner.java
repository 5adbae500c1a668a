/*
 * Holds one banner's image, title and Android URL strings. Each is kept as a tc, sc and en
 * variant, giving nine private fields with plain get/set pairs.
 */
package com.lanralio.dhsnack.Model;

public class Banner {

    /**
     * No setter checks or converts its value, so each field stays null until set. A caller that
     * picks a variant must handle a missing one itself.
     */
    private String tcimage;
    private String scimage;
    private String enimage;
    private String tctitle;
    private String sctitle;
    private String entitle;
    /**
     * The three URL fields are the only ones whose accessors keep an underscore, as in
     * getAndroid_tcurl, matching the field names exactly.
     */
    private String android_tcurl;
    private String android_scurl;
    private String android_enurl;

    public String getAndroid_tcurl() {
        return android_tcurl;
    }

    public void setAndroid_tcurl(String android_tcurl) {
        this.android_tcurl = android_tcurl;
    }

    public String getAndroid_scurl() {
        return android_scurl;
    }

    public void setAndroid_scurl(String android_scurl) {
        this.android_scurl = android_scurl;
    }

    public String getAndroid_enurl() {
        return android_enurl;
    }

    public void setAndroid_enurl(String android_enurl) {
        this.android_enurl = android_enurl;
    }

    public String getTcimage() {
        return tcimage;
    }

    public void setTcimage(String tcimage) {
        this.tcimage = tcimage;
    }

    public String getScimage() {
        return scimage;
    }

    public void setScimage(String scimage) {
        this.scimage = scimage;
    }

    public String getEnimage() {
        return enimage;
    }

    public void setEnimage(String enimage) {
        this.enimage = enimage;
    }

    public String getTctitle() {
        return tctitle;
    }

    public void setTctitle(String tctitle) {
        this.tctitle = tctitle;
    }

    public String getSctitle() {
        return sctitle;
    }

    public void setSctitle(String sctitle) {
        this.sctitle = sctitle;
    }

    public String getEntitle() {
        return entitle;
    }

    public void setEntitle(String entitle) {
        this.entitle = entitle;
    }
}
