/*
 * Holds one elder's row in a shift handover: name, sex, age, photo path, bed id, floor, room, bed
 * and nurse level name. It has getters and no setters, and being Serializable lets an instance go
 * into an Intent extra or a Bundle.
 */
package net.elnofen.healthnurse.adapter;

import java.io.Serializable;

/**
 * An elder of a shift handover.
 */
public class ChangeElderBean implements Serializable {
    private String elderlyName;
    private int sex;
    private int age;
    private String elderlyImgPath;
    private int bedId;
    private String floor;
    private String room;
    private String bed;
    private String nurseLevelName;

    public String getElderlyName() {
        return elderlyName;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getElderlyImgPath() {
        return elderlyImgPath;
    }

    public int getBedId() {
        return bedId;
    }

    public String getFloor() {
        return floor;
    }

    public String getRoom() {
        return room;
    }

    public String getBed() {
        return bed;
    }

    public String getNurseLevelName() {
        return nurseLevelName;
    }
}
