/*
 * Gson fills the nullable _1h field from the JSON key "1h"; the getter and setter pass it through
 * unchanged.
 */
package com.pelnerex.newilauncher.ioslauncher.widget.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rain {

    @SerializedName("1h")
    @Expose
    private Double _1h;

    public Double get1h() {
        return _1h;
    }

    public void set1h(Double _1h) {
        this._1h = _1h;
    }

}
