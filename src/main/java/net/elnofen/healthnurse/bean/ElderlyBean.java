/*
 * Holds one elder's id, name, sex, age, photo path, location, assessment text and nurse level;
 * ElderlyAdapter reads it for its rows. choose is the only field with a setter. A caller sets it
 * to mark the elder as taken so the adapter shows the marker, and it starts as false.
 */
package net.elnofen.healthnurse.bean;

import java.io.Serializable;

/**
 * An elder as the member list sends it; choose marks one already taken in a shift handover.
 */
public class ElderlyBean implements Serializable {
    private String elderlyId;
    private String name;
    private int sex;
    private int age;
    /**
     * A relative path: ElderlyAdapter puts IMG_URL in front of it and treats null as no photo.
     */
    private String headImg;
    private String buildName;
    private String floor;
    private String room;
    private String bed;
    private int bedId;
    private String evaContent;
    private String nurseLevel;
    private boolean choose;

    public String getElderlyId() {
        return elderlyId;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getBuildName() {
        return buildName;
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

    public int getBedId() {
        return bedId;
    }

    public String getEvaContent() {
        return evaContent;
    }

    public String getNurseLevel() {
        return nurseLevel;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
