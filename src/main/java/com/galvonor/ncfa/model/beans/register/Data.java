/*
 * The session token and the user; LoginActivity stores both in preferences.
 */
package com.galvonor.ncfa.model.beans.register;

public class Data {
    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
