/*
 * Wraps one double sample; the constructor stores it through the setter.
 */
package com.dradanor.osportplus.bean;

public class PpgBean {
    public PpgBean(double EcgBeanData) {
        setEcgBeanData(EcgBeanData);
    }

    private double EcgBeanData;

    public double getEcgBeanData() {
        return EcgBeanData;
    }

    public void setEcgBeanData(double ecgBeanData) {
        EcgBeanData = ecgBeanData;
    }
}
