/*
 * Serializable holder for a single avatar address string, set in the constructor and changeable
 * through its setter.
 */
package com.zalneTia.ZalneTia.home.utils;

import java.io.Serializable;

public class PraisePerson implements Serializable {
    private String AvatarUrl;

    public PraisePerson(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }
}
