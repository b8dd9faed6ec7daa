/*
 * Carries one planned task: the elder's name, sex, age and photo, where they sleep (building,
 * floor, room, bed), what to do (item and type), when, and whether it is done. Being Serializable,
 * it can travel whole in an Intent extra.
 */
package net.elnofen.healthnurse.bean;

import java.io.Serializable;

/**
 * A scheduled nursing task for one elder; status 0 is open, 1 done.
 */
public class ScheduleBean implements Serializable {
    private String name;
    private int sex;
    private int age;
    private String img;
    private String buildName;
    private String floor;
    private String room;
    private String bed;
    private String nurseItem;
    private String nurseType;
    private String scheduleTime;
    /**
     * Only 0 and 1 are named in the class comment; any other value has no stated meaning.
     */
    private int status;

    public String getName() {
        return name;
    }

    public int getSex() {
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

    public String getNurseItem() {
        return nurseItem;
    }

    public String getNurseType() {
        return nurseType;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public int getStatus() {
        return status;
    }
}
