/*
 * Mutable holder for five string values describing a language, each read and written through its
 * own getter and setter with no validation or defaults.
 */
package com.elvalio.store.model;

public class LanguageModel {

    /**
     * Every field stays null until its setter is called, and setters accept null or any string.
     */
    private String lang_id;
    private String lang_title;
    private String lang_locale;
    private String lang_direction;
    /**
     * Held as a String rather than a boolean, so callers must agree on how its text is read.
     */
    private String lang_default;

    public String getLang_id() {
        return lang_id;
    }

    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }

    public String getLang_title() {
        return lang_title;
    }

    public void setLang_title(String lang_title) {
        this.lang_title = lang_title;
    }

    public String getLang_locale() {
        return lang_locale;
    }

    public void setLang_locale(String lang_locale) {
        this.lang_locale = lang_locale;
    }

    public String getLang_direction() {
        return lang_direction;
    }

    public void setLang_direction(String lang_direction) {
        this.lang_direction = lang_direction;
    }

    public String getLang_default() {
        return lang_default;
    }

    /**
     * This changes only this instance; nothing here limits how many languages may be marked
     * default.
     */
    public void setLang_default(String lang_default) {
        this.lang_default = lang_default;
    }

}
