// Stand-in for the live-media SDK's MediaBaseEvent: base of the MediaEvent payload decoders, a
// sequential little-endian reader over the marshalled event bytes.
package com.zalsaza.live;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MediaBaseEvent {
    public int mEvtType;
    private ByteBuffer buffer;

    public void unmarshall(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public int popInt() {
        return buffer.getInt();
    }

    public long popInt64() {
        return buffer.getLong();
    }

    public short popShort() {
        return buffer.getShort();
    }

    public boolean popBool() {
        return buffer.get() != 0;
    }

    /** A byte array preceded by its 32-bit length. */
    public byte[] popBytes32() {
        byte[] b = new byte[buffer.getInt()];
        buffer.get(b);
        return b;
    }
}
