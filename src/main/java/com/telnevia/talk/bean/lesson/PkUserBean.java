/*
 * Wraps a list of PkUser entries, each giving a user's id, nickname, avatar, gender, education
 * level, rank tier and follow flag.
 */
package com.telnevia.talk.bean.lesson;

import com.telnevia.talk.bean.acc.UserExtra;

import java.util.ArrayList;

public class PkUserBean {

    public static class PkUser{

        public String userId;
        public String nick;
        public String avatar;
        public int gender;
        public String eduLevel;
        public UserExtra.Pk pkRate;//段位
        public boolean isFocus;
    }

    public ArrayList<PkUser> pkUsers;
}
