package com.pelnerex.newilauncher.ioslauncher.widget.weather;

/**
 * One hourly forecast entry: the same fields as the current conditions (dt, temp, weather).
 */
public class Hourly extends Current {
}
