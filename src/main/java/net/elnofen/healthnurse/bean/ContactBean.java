/*
 * Holds a staff member's name, department and telephone, shown by both contact adapters;
 * Serializable, so it can be passed in an Intent.
 */
package net.elnofen.healthnurse.bean;

import java.io.Serializable;

/**
 * A member of staff.
 */
public class ContactBean implements Serializable {
    private String name;
    private String deptName;
    private String telephone;

    public String getName() {
        return name;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getTelephone() {
        return telephone;
    }
}
