// Stand-in for the Umeng social SDK (6.x API) UMusic, a piece of music (by its URL) to share.
package com.umeng.socialize.media;

public class UMusic {
    public UMusic(String url) {
    }
}
