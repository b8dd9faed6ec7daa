/*
 * Holds one assessment as three strings (its work id, content and time), readable only through
 * getters because no setters or constructor are declared.
 */
package net.elnofen.healthnurse.bean;

/**
 * An ability assessment of an elder.
 */
public class EstimateBean {
    private String workId;
    private String evaContent;
    private String evaTime;

    public String getWorkId() {
        return workId;
    }

    public String getEvaContent() {
        return evaContent;
    }

    public String getEvaTime() {
        return evaTime;
    }
}
