/*
 * Holds one bed's row: the elder's name, sex and age, with floor, room and bed number. It has
 * getters only, and being Serializable lets it go into an Intent extra or a Bundle.
 */
package net.elnofen.healthnurse.bean;

import java.io.Serializable;

/**
 * A bed with the elder lying in it.
 */
public class BedListBean implements Serializable {
    private String elderlyName;
    private int sex;
    private int age;
    private String floorName;
    private String roomName;
    private String bedNo;

    public String getElderlyName() {
        return elderlyName;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getBedNo() {
        return bedNo;
    }
}
