/*
 * Holds one player event, made of a type, an integer value and two strings, and formats it for
 * display. toString reads the value by the event type: a duration, a time position, an error code
 * or a buffering percentage.
 */
package app.media.events;

public class PlayerEvent implements PlayerListener {
    public int type = -1, value = UNSET;
    public String extra = null, data = null;

    @Override
    public String toString() {
        switch (type) {
            case PlayerListener.EVENT_PREPARED:
                return "Evt@:Prepared("+PlayerListener.EVENT_PREPARED+"),dur=" + value;
            case PlayerListener.EVENT_COMPLETE:
                return "Evt@:Complete("+PlayerListener.EVENT_COMPLETE+")";
            case PlayerListener.EVENT_PROGRESS:
                // The value is divided by 1000 and shown with "s": 1500 becomes "1.5s".
                return "Evt@:Progress("+PlayerListener.EVENT_PROGRESS+")," + (float) value / 1000f + "s";
            case PlayerListener.EVENT_ERROR:
                return "Evt@:Error("+PlayerListener.EVENT_ERROR+"),err=" + value + ",ext=" + extra;
            case PlayerListener.EVENT_BUFFERING:
                return "Evt@:Buffering("+PlayerListener.EVENT_BUFFERING+ ")," + value + "%";
            default:
                // Unknown types print every field, including data.
                return PlayerEvent.class.getName() + ":(" + type + "," + value + "," + extra + ")" + data;
        }
    }
}
