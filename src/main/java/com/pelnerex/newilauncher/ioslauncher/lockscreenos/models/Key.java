package com.pelnerex.newilauncher.ioslauncher.lockscreenos.models;

/**
 * One key of the passcode pad: the digit it types (or "10" for a hidden blank) and its letters
 * caption.
 */
public class Key {
    private String number;
    private String letters;

    public Key(String number, String letters) {
        this.number = number;
        this.letters = letters;
    }

    public String getNumber() {
        return number;
    }

    public String getLetters() {
        return letters;
    }
}
