/*
 * Detail result with an extra hasMore flag that defaults to false.
 */
package app.api.vkey.response;

import java.io.Serializable;

public class VkeyAppListResult extends VkeyDetailResult implements Serializable {
    public boolean hasMore = false;
}
