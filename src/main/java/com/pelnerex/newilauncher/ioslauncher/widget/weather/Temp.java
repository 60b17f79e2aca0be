/*
 * Gson model of one day's min and max temperatures; both are boxed Doubles, so either stays null
 * when the response omits it.
 */
package com.pelnerex.newilauncher.ioslauncher.widget.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Daily temperature range, in the units asked for.
 */
public class Temp {

    @SerializedName("min")
    @Expose
    private Double min;

    @SerializedName("max")
    @Expose
    private Double max;

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }

}
