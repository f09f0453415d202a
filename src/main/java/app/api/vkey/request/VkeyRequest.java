/*
 * Serializable request body of public string fields, used by both operations of VkeyAppListApi.
 */
package app.api.vkey.request;

import java.io.Serializable;

public class VkeyRequest implements Serializable {
    public String appId;
    public String clientVersion;
    public String signature;
    public String timestamp;
    public String token;
}
