package com.pelnerex.newilauncher.ioslauncher.lockscreenos.models;

/**
 * One key of the passcode pad: the digit it types (or "10" for a hidden blank) and its letters
 * caption.
 */
public class Key {
    private String number;
    private String tvNumber;

    public Key(String number, String tvNumber) {
        this.number = number;
        this.tvNumber = tvNumber;
    }

    public String getNumber() {
        return number;
    }

    public String getTvNumber() {
        return tvNumber;
    }
}
