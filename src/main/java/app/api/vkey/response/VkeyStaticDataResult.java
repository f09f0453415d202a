/*
 * Result of the static-data report: the base message and success fields plus seven
 * device-attribute strings, each null until filled in.
 */
package app.api.vkey.response;

import java.io.Serializable;

public class VkeyStaticDataResult extends VkeyResult implements Serializable {
    public String brand;
    public String deviceModel;
    public String imei;
    public String locale;
    public String macAddress;
    public String osVersion;
    public String resolution;
}
