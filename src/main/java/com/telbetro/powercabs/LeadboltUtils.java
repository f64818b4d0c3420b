package com.telbetro.powercabs;

/**
 * Plain holder for one offer row of AdAdapter: title, description, image URL and the app URL a tap
 * opens.
 */
public class LeadboltUtils {
    String lbtitle, lbdescription, lbimg_url, lbapp_url;

    public String getLbtitle() {
        return lbtitle;
    }

    public String getLbdescription() {
        return lbdescription;
    }

    public String getLbimg_url() {
        return lbimg_url;
    }

    public String getLbapp_url() {
        return lbapp_url;
    }

    public void setLbtitle(String lbtitle) {
        this.lbtitle = lbtitle;
    }

    public void setLbdescription(String lbdescription) {
        this.lbdescription = lbdescription;
    }

    public void setLbimg_url(String lbimg_url) {
        this.lbimg_url = lbimg_url;
    }

    public void setLbapp_url(String lbapp_url) {
        this.lbapp_url = lbapp_url;
    }
}
