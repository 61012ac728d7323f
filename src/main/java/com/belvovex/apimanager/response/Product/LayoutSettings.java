/*
 * Groups three optional layout parts: a ColorVariance, a PerfumeGuide and a SizeChart. Each is
 * null until its setter runs or the public field is assigned. Unlike the other Product holders
 * shown, it does not implement Serializable.
 */
package com.belvovex.apimanager.response.Product;

public class LayoutSettings {
    public ColorVariance colorVariance;

    public ColorVariance getColorVariance() {
        return colorVariance;
    }

    public PerfumeGuide getPerfumeGuide() {
        return perfumeGuide;
    }

    public void setColorVariance(ColorVariance colorVariance) {
        this.colorVariance = colorVariance;
    }

    public void setPerfumeGuide(PerfumeGuide perfumeGuide) {
        this.perfumeGuide = perfumeGuide;
    }

    public SizeChart getSizeChart() {
        return sizeChart;
    }

    public void setSizeChart(SizeChart sizeChart) {
        this.sizeChart = sizeChart;
    }

    /**
     * These fields are declared after the accessors, but they are ordinary instance fields and
     * their position has no effect.
     */
    public PerfumeGuide perfumeGuide;
    public SizeChart sizeChart;
}
