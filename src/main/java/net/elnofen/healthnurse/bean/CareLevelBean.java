package net.elnofen.healthnurse.bean;

/**
 * A nurse level of an organ.
 */
public class CareLevelBean {
    private int id;
    private String nurseLevel;

    public int getId() {
        return id;
    }

    public String getNurseLevel() {
        return nurseLevel;
    }
}
