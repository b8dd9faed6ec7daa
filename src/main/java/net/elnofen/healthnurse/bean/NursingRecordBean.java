/*
 * Carries one completed nursing entry: the elder's name, sex, age and photo, the building, floor,
 * room and bed, the nursing item done, and when the entry was created.
 */
package net.elnofen.healthnurse.bean;

import java.io.Serializable;

/**
 * A nursing record; sex comes as text.
 */
public class NursingRecordBean implements Serializable {
    private String name;
    /**
     * ScheduleBean and SSKBean hold sex as an int code, but this field keeps whatever text
     * arrives, so it can be shown without any lookup.
     */
    private String sex;
    private int age;
    private String img;
    private String buildName;
    private String floor;
    private String room;
    private String bed;
    private String nurseItemName;
    private String createTime;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getImg() {
        return img;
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

    public String getNurseItemName() {
        return nurseItemName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
