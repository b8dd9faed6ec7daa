/*
 * Carries one medication record with free-text medicine names and doses; being Serializable, it
 * can be passed whole in an Intent extra.
 */
package net.elnofen.healthnurse.bean;

import java.io.Serializable;

/**
 * A medication record; the time and compliance are indices into take_medicine_time and
 * medicine_compile.
 */
public class MedicineBean implements Serializable {
    private int id;
    private String medicines;
    /**
     * Daily and single doses are strings, so units and amounts are never parsed or checked here.
     */
    private String day_dose;
    private String each_dose;
    private int medication_time;
    private int medication_compliance;

    public int getId() {
        return id;
    }

    public String getMedicines() {
        return medicines;
    }

    public String getDay_dose() {
        return day_dose;
    }

    public String getEach_dose() {
        return each_dose;
    }

    public int getMedication_time() {
        return medication_time;
    }

    public int getMedication_compliance() {
        return medication_compliance;
    }
}
