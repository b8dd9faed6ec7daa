package net.elnofen.healthnurse.bean;

import java.io.Serializable;

/**
 * A medical history record: types 0-12 name a disease of ill_name, 13 surgery, 14 trauma, 15 transfusion.
 */
public class IllHistoryBean implements Serializable {
    private int id;
    private int diseaseType;
    private String diseaseContent;
    private String confirmedTime;

    public int getId() {
        return id;
    }

    public int getDiseaseType() {
        return diseaseType;
    }

    public String getDiseaseContent() {
        return diseaseContent;
    }

    public String getConfirmedTime() {
        return confirmedTime;
    }
}
