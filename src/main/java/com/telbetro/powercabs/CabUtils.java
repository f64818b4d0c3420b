/*
 * Holds one cab option as plain strings, filled through setters and read by CustomCabAdapter to
 * draw a list row. No value is checked or converted: amounts, ETA and the surcharge flag stay
 * text, and the ola field picks the provider label in the adapter.
 */
package com.telbetro.powercabs;

public class CabUtils {
    /**
     * Package-private, so CustomCabAdapter reads cabName and cabEta directly as well as through
     * the getters.
     */
    String cabId, ola, uber, cabName, cabEta, surcharge, minAmtOla, maxAmtOla;

    public String getCabEta() {
        return cabEta;
    }

    public String getCabId() {
        return cabId;
    }

    public String getCabName() {
        return cabName;
    }

    public String getMax_amt_ola() {
        return maxAmtOla;
    }


    public String getMin_amt_ola() {
        return minAmtOla;
    }

    public String getOla() {
        return ola;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public String getUber() {
        return uber;
    }

    public void setCabEta(String cabEta) {
        this.cabEta = cabEta;
    }

    public void setCabId(String cabId) {
        this.cabId = cabId;
    }

    public void setCabName(String cab) {
        cabName = cab;
    }

    public void setMax_amt_ola(String max_amt_ola) {
        maxAmtOla = max_amt_ola;
    }

    public void setMin_amt_ola(String min_amt_ola) {
        minAmtOla = min_amt_ola;
    }

    public void setOla(String ola) {
        this.ola = ola;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public void setUber(String uber) {
        this.uber = uber;
    }
}
