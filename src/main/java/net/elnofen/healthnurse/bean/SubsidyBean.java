/*
 * Holds the text of one subsidy standard, readable only through its getter.
 */
package net.elnofen.healthnurse.bean;

/**
 * A subsidy standard.
 */
public class SubsidyBean {
    private String grandContent;

    public String getGrandContent() {
        return grandContent;
    }
}
