/*
 * Carries one search result to the list adapter with no logic of its own: a caller fills it
 * through the setters and the adapter reads it back through the getters. Every value, prices and
 * counts included, stays a string, so any parsing or arithmetic is up to the reader. Any field
 * that was never set reads as null. The fields are package-private, so code in the same package
 * can also read or write them without the accessors.
 */
package com.telbetro.powercabs;

/**
 * Plain holder for one row of CustomHippoCabAdapter: the cab and its fares as the search returned
 * them, and the trip it was searched for, all kept as strings.
 */
public class HippoCabUtils {
    /**
     * Cab and fare values for one cab as the search returned them. Surge, basic, toll, advance and
     * total prices are not checked against each other here, so the total need not equal the sum of
     * the other prices.
     */
    String cabid, cabtype, cabdetail, seats, baggages, ac, estjourneytime, smoking, cabimage_url, surgeprice, basicprice, toll, advanceprice, totalprice;
    /**
     * The trip's pickup and drop addresses and cities, plus its date and time, are repeated on
     * every row, so each row carries its trip without a reference back to the search.
     */
    String hbPickAddress, hbDropAddress, hbPickCity, hbDropCity, hbDate, hbTime;

    /**
     * Each getter returns the stored reference as it is, or null if its setter was never called.
     */
    public String getCabid() {
        return cabid;
    }

    public String getCabtype() {
        return cabtype;
    }

    public String getCabdetail() {
        return cabdetail;
    }

    public String getSeats() {
        return seats;
    }

    public String getBaggages() {
        return baggages;
    }

    public String getAc() {
        return ac;
    }

    public String getEstjourneytime() {
        return estjourneytime;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getCabimage_url() {
        return cabimage_url;
    }

    public String getSurgeprice() {
        return surgeprice;
    }

    public String getBasicprice() {
        return basicprice;
    }

    public String getToll() {
        return toll;
    }

    public String getAdvanceprice() {
        return advanceprice;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public String getHbPickAddress() {
        return hbPickAddress;
    }

    public String getHbDropAddress() {
        return hbDropAddress;
    }

    public String getHbPickCity() {
        return hbPickCity;
    }

    public String getHbDropCity() {
        return hbDropCity;
    }

    public String getHbDate() {
        return hbDate;
    }

    public String getHbTime() {
        return hbTime;
    }

    /**
     * Each setter accepts any string, including null or empty, and stores it without trimming or
     * validation.
     */
    public void setCabid(String cabid) {
        this.cabid = cabid;
    }

    public void setCabtype(String cabtype) {
        this.cabtype = cabtype;
    }

    public void setCabdetail(String cabdetail) {
        this.cabdetail = cabdetail;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setBaggages(String baggages) {
        this.baggages = baggages;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public void setEstjourneytime(String estjourneytime) {
        this.estjourneytime = estjourneytime;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public void setCabimage_url(String cabimage_url) {
        this.cabimage_url = cabimage_url;
    }

    public void setSurgeprice(String surgeprice) {
        this.surgeprice = surgeprice;
    }

    public void setBasicprice(String basicprice) {
        this.basicprice = basicprice;
    }

    public void setToll(String toll) {
        this.toll = toll;
    }

    public void setAdvanceprice(String advanceprice) {
        this.advanceprice = advanceprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public void setHbPickAddress(String hbPickAddress) {
        this.hbPickAddress = hbPickAddress;
    }

    public void setHbDropAddress(String hbDropAddress) {
        this.hbDropAddress = hbDropAddress;
    }

    public void setHbPickCity(String hbPickCity) {
        this.hbPickCity = hbPickCity;
    }

    public void setHbDropCity(String hbDropCity) {
        this.hbDropCity = hbDropCity;
    }

    public void setHbDate(String hbDate) {
        this.hbDate = hbDate;
    }

    public void setHbTime(String hbTime) {
        this.hbTime = hbTime;
    }
}
