/*
 * Pairs a department's id with its name.
 */
package net.elnofen.healthnurse.bean;

/**
 * A department of an organ.
 */
public class DepartmentBean {
    private int deptId;
    private String deptName;

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }
}
