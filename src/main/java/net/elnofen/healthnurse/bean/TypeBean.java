package net.elnofen.healthnurse.bean;

/**
 * Posted when a medical history record of this disease type was saved.
 */
public class TypeBean {
    private int type;

    public TypeBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
