/*
 * Immutable title and code pair; the sleep-timer dialog stores its minutes in code as a decimal
 * string and parses them back when a row is picked.
 */
package com.zenletra.livetv.Model;

/**
 * A title with its code: a language (title, code) or a sleep-timer choice (title, minutes).
 */
public class LanguageModel {
    private String title, code;

    public LanguageModel(String title, String code) {
        this.title = title;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }
}
