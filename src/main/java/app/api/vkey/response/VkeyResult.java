/*
 * Base result holding a message and a success flag that defaults to false.
 */
package app.api.vkey.response;

import java.io.Serializable;

public class VkeyResult implements Serializable {
    public String message;
    public boolean success = false;
}
