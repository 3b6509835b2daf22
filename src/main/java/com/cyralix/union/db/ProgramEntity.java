/*
 * Holds one program row as a plain data object. Every field is filled through setters, but only
 * the program name and sort position can be read back; the other fields show up only in toString.
 */
package com.cyralix.union.db;

/**
 * One custom program (scene) row of ProductCustomView for a product code and language.
 */
public class ProgramEntity {

    private String productCode;
    private String productType;
    private String language;
    private String programName;
    private String programIndex;
    /**
     * Position of the program in its list; as an int it is 0 when never set.
     */
    private int programSort;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgramIndex(String programIndex) {
        this.programIndex = programIndex;
    }

    public int getProgramSort() {
        return programSort;
    }

    public void setProgramSort(int programSort) {
        this.programSort = programSort;
    }

    @Override
    public String toString() {
        // Lists every field, including those without getters, so a printed row shows the whole
        // record; unset strings print as null.
        return "ProgramEntity{" +
                "productCode='" + productCode + '\'' +
                ", productType='" + productType + '\'' +
                ", language='" + language + '\'' +
                ", programName='" + programName + '\'' +
                ", programIndex='" + programIndex + '\'' +
                ", programSort=" + programSort +
                '}';
    }
}
