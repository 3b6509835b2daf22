/*
 * Holds a band's index, frequency range, limits and per-level and EQ variations as plain fields.
 */
package com.cyralix.gsdk.bestfit;

public class UIItem {
    public int Index ;
    public double StartFrequency ;
    public double EndFrequency ;
    public int MAX  ;
    public int MIN  ;
    public double VariationL;
    public double VariationM;
    public double VariationH;
    public double VariationEQ ;

}
