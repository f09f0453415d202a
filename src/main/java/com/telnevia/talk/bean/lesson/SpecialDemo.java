/*
 * Serializable holder pairing a DemoVoice with a list of HighVoices, each carrying the user,
 * stars, voice url and key, likes and mission id. The nested classes are Serializable too, since
 * serializing the outer object requires it.
 */
package com.telnevia.talk.bean.lesson;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialDemo implements Serializable{
    public static class HighVoices implements Serializable{

        public String userId;
        public String nickname;
        public String  avatar;
        public int stars;
        public String voiceUrl;
        public int likeNumber;
        public boolean likeStatus;
        public String voiceKey;
        public String missionId;
    }

    public static class DemoVoice implements Serializable{
        public String avatar;
        public String nickname;
        public String voiceUrl;
    }

    public ArrayList<HighVoices> highVoices;
    public DemoVoice demoVoice;

}
