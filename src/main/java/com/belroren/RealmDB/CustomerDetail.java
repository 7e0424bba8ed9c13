/*
 * Stores one customer's profile as a Realm row, with each private field a column read and written
 * through its getter and setter. On a managed object Realm's generated proxy takes over these
 * accessors, so reads come from the database and writes need an open write transaction, as AppTest
 * does with executeTransaction before setting mobile. Every column except the int participent_id
 * is a String kept exactly as set, with no parsing, trimming or checks, so dates, flags and codes
 * keep whatever format the caller gives.
 */
package com.belroren.RealmDB;

import io.realm.RealmObject;

//entity
public class CustomerDetail extends RealmObject {

    /**
     * An int, so a row whose id was never set reads 0, not null, and cannot be told apart from a
     * real id of 0.
     */
    private int participent_id;
    private String name;
    /**
     * String columns read null until set; AppTest's stored row sets only mobile, so every other
     * String column of that row reads null.
     */
    private String mobile;
    private String emailid;
    private String batchid;
    private String imeino;
    private String model;
    private String brand;
    private String android;
    private String otp;
    /**
     * The OTP times are plain Strings, so comparing or ordering them only works if every writer
     * uses one format; nothing here converts them.
     */
    private String otp_ganratetime;
    private String otp_endtime;
    /**
     * otpactive, isactive and isactive1 are Strings, not booleans, so a flag holds whatever text
     * was stored, or null when never set.
     */
    private String otpactive;
    private String efrom;
    private String isactive;
    private String edate;
    private String auth_key;
    /**
     * end_date and the later enddate are two distinct columns with their own accessors; a value
     * written to one is not seen through the other.
     */
    private String end_date;
    /**
     * batchid1 is its own column apart from batchid, as efrom1, edate1 and isactive1 are apart
     * from efrom, edate and isactive; setting one of a pair leaves the other unchanged.
     */
    private String batchid1;
    private String batchname;
    private String location;
    private String startdate;
    private String enddate;
    private String efrom1;
    private String edate1;
    private String isactive1;
    private String batchtype;
    private String profileImage;
    private String subcategoryid;
    private String callme;
    private String whatsapp;
    private String direction;
    private String linkedin;
    private String designation;

    public int getParticipent_id() {
        return participent_id;
    }

    /**
     * On a managed object this write throws unless a Realm write transaction is open; on an
     * unmanaged one it only sets the field until the object is copied into Realm.
     */
    public void setParticipent_id(int participent_id) {
        this.participent_id = participent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getBatchid() {
        return batchid;
    }

    public void setBatchid(String batchid) {
        this.batchid = batchid;
    }

    public String getImeino() {
        return imeino;
    }

    public void setImeino(String imeino) {
        this.imeino = imeino;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtp_ganratetime() {
        return otp_ganratetime;
    }

    public void setOtp_ganratetime(String otp_ganratetime) {
        this.otp_ganratetime = otp_ganratetime;
    }

    public String getOtp_endtime() {
        return otp_endtime;
    }

    public void setOtp_endtime(String otp_endtime) {
        this.otp_endtime = otp_endtime;
    }

    public String getOtpactive() {
        return otpactive;
    }

    public void setOtpactive(String otpactive) {
        this.otpactive = otpactive;
    }

    public String getEfrom() {
        return efrom;
    }

    public void setEfrom(String efrom) {
        this.efrom = efrom;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getAuth_key() {
        return auth_key;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getBatchid1() {
        return batchid1;
    }

    public void setBatchid1(String batchid1) {
        this.batchid1 = batchid1;
    }

    public String getBatchname() {
        return batchname;
    }

    public void setBatchname(String batchname) {
        this.batchname = batchname;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getEfrom1() {
        return efrom1;
    }

    public void setEfrom1(String efrom1) {
        this.efrom1 = efrom1;
    }

    public String getEdate1() {
        return edate1;
    }

    public void setEdate1(String edate1) {
        this.edate1 = edate1;
    }

    public String getIsactive1() {
        return isactive1;
    }

    public void setIsactive1(String isactive1) {
        this.isactive1 = isactive1;
    }

    public String getBatchtype() {
        return batchtype;
    }

    public void setBatchtype(String batchtype) {
        this.batchtype = batchtype;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getSubcategoryid() {
        return subcategoryid;
    }

    public void setSubcategoryid(String subcategoryid) {
        this.subcategoryid = subcategoryid;
    }

    public String getCallme() {
        return callme;
    }

    public void setCallme(String callme) {
        this.callme = callme;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
