package com.brarilio.patient.library.result;

/**
 * Every answer of the server: result above 0 is success, 0 or -1 a refusal with its message,
 * below -1 an unknown person (see BrarilioCallback).
 */
public class Result {

    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
