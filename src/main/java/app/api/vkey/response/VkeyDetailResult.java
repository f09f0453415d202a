/*
 * Extends the base result with two string fields that carry list data as received.
 */
package app.api.vkey.response;

import java.io.Serializable;

public class VkeyDetailResult extends VkeyResult implements Serializable {
    public String appListJson;
    public String packageList;
}
