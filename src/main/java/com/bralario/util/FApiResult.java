/*
 * A gateway reply as Gson parses it: its message and its data section.
 */
package com.bralario.util;

import com.bralario.models.ModelData;

public class FApiResult {
    private String message;
    private ModelData data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ModelData getData() {
        return data;
    }
}
