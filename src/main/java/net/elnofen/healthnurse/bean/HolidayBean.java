/*
 * Carries one leave request: when it was last updated, its reason text, its start and end times,
 * the companion's state, name and phone, and the request's own state.
 */
package net.elnofen.healthnurse.bean;

/**
 * A leave request of an elder.
 */
public class HolidayBean {
    private String updateTime;
    private String outContent;
    private String startTime;
    private String endTime;
    /**
     * Both state fields are plain int codes, and nothing in this class maps them to meanings, so
     * whoever reads them must interpret the values.
     */
    private int accompState;
    private String accompName;
    private String accompTelephone;
    private int state;

    public String getUpdateTime() {
        return updateTime;
    }

    public String getOutContent() {
        return outContent;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getAccompState() {
        return accompState;
    }

    public String getAccompName() {
        return accompName;
    }

    public String getAccompTelephone() {
        return accompTelephone;
    }

    public int getState() {
        return state;
    }
}
