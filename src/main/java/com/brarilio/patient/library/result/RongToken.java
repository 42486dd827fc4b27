package com.brarilio.patient.library.result;

/**
 * The chat token for the logged-in person.
 */
public class RongToken extends Result {

    private String token = "";

    public String getToken() {
        return token;
    }
}
