/*
 * Carries one reading for a bed: the elder's photo, name, sex and age, the device's imei, the
 * heart and breath rates as whole numbers, and the building, floor and bed number.
 */
package net.elnofen.healthnurse.bean;

/**
 * One bed sensor reading: the bed, its elder and the heart and breath rates.
 */
public class SSKBean {
    private String elderlyImg;
    private String elderlyName;
    /**
     * Sex is an int code here, not text as in NursingRecordBean.
     */
    private int sex;
    private int age;
    private String imei;
    private int heartRate;
    private int breatheRate;
    private String buildName;
    private String floor;
    private String bedNo;

    public String getElderlyImg() {
        return elderlyImg;
    }

    public String getElderlyName() {
        return elderlyName;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getImei() {
        return imei;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getBreatheRate() {
        return breatheRate;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getFloor() {
        return floor;
    }

    public String getBedNo() {
        return bedNo;
    }
}
