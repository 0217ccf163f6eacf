package com.bralavio.consumer_android.bean.errandbean;

/**
 * One row (title and amount) of the errand price breakdown; built locally, not parsed.
 */
public class JsonMoneyDetails {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
