package com.milavia.tv.fsnet.entity;

/**
 * The signed-in user as the sign-in call answers it; FSUser keeps it in preferences.
 */
public class FSUserInfoEntity extends EntityBase {
    private String user_id;
    private String user_name;
    private String nick_name;
    private String user_icon;
    private String token;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    /** The display name; the same value as {@link #getNick_name()}. */
    public String getNickName() {
        return nick_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    /** The avatar address to load. */
    public String getRealIcon() {
        return user_icon;
    }

    public String getToken() {
        return token;
    }
}
