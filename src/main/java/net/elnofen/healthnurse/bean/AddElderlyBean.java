package net.elnofen.healthnurse.bean;

import java.io.Serializable;

/**
 * An elder added to a shift handover, with the nurse's remark.
 */
public class AddElderlyBean implements Serializable {
    private String remark;
    private ElderlyBean elder;

    public AddElderlyBean(String remark, ElderlyBean elder) {
        this.remark = remark;
        this.elder = elder;
    }

    public String getRemark() {
        return remark;
    }

    public ElderlyBean getElder() {
        return elder;
    }
}
