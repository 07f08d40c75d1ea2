/*
 * The account's profile; LoginActivity saves all four fields to preferences, the avatar under the
 * key imageLink.
 */
package com.galvonor.ncfa.model.beans.register;

public class User {
    private String name;
    private String email;
    private String avatar;
    private String type;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getType() {
        return type;
    }
}
