/*
 * Builds and parses the framed, encrypted messages of the classroom protocol. For sending, values
 * are queued with the add methods in wire order, and encode() lays them out big-endian, encrypts
 * them and wraps them in a 40-byte header plus a one-byte end mark. For receiving, decodeFrame()
 * checks a byte range for one whole frame and decrypts its body into data. wrapData() then exposes
 * that body as buffer, and readFields, decodeInto or the read and get methods take values out of
 * it. The fields list serves both directions and is cleared by reset() and readFields.
 */
package app.classroom.protocol;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class Packet implements ProtocolConstants {

    public int cmd;
    public long cid;
    public long uId;

    public ArrayList<Object> fields;

    public byte[] data;
    public int length;

    public ByteBuffer buffer;
    /**
     * Maps command codes to their constant names for log output only; for a code missing here,
     * describe() prints "null".
     */
    public static HashMap<Integer, String> COMMAND_NAMES;
    static {
        COMMAND_NAMES = new HashMap<Integer, String>(32);
        COMMAND_NAMES.put(CMD_LOAD_BALANCE, "CMD_LOAD_BALANCE");
        COMMAND_NAMES.put(CMD_HEART_BEAT, "CMD_HEART_BEAT");
        COMMAND_NAMES.put(CMD_HEARTBEAT_CONFIG, "CMD_HEARTBEAT_CONFIG");
        COMMAND_NAMES.put(CMD_CLIENT_CONNECT, "CMD_CLIENT_CONNECT");
        COMMAND_NAMES.put(CMD_LOGIN, "CMD_LOGIN");
        COMMAND_NAMES.put(CMD_FORCE_OFFLINE, "CMD_FORCE_OFFLINE");
        COMMAND_NAMES.put(CMD_CLIENT_DELAY, "CMD_CLIENT_DELAY");
        COMMAND_NAMES.put(CMD_USER_NOTIFICATION, "CMD_USER_NOTIFICATION");
        COMMAND_NAMES.put(CMD_COMMON_SETTING_QUERY, "CMD_COMMON_SETTING_QUERY");
        COMMAND_NAMES.put(CMD_COMMON_SETTING_CHANGE, "CMD_COMMON_SETTING_CHANGE");
        COMMAND_NAMES.put(CMD_USER_ENTER, "CMD_USER_ENTER");
        COMMAND_NAMES.put(CMD_SUCC_JOIN_CLASS, "CMD_SUCC_JOIN_CLASS");
        COMMAND_NAMES.put(CMD_LEAVE_CLASS, "CMD_LEAVE_CLASS");
        COMMAND_NAMES.put(CMD_USER_LEAVE, "CMD_USER_LEAVE");
        COMMAND_NAMES.put(CMD_TEXT_CHAT, "CMD_TEXT_CHAT");
        COMMAND_NAMES.put(CMD_WHITE_BOARD, "CMD_WHITE_BOARD");
        COMMAND_NAMES.put(CMD_CURSOR_POSITION, "CMD_CURSOR_POSITION");
        COMMAND_NAMES.put(CMD_PDF_PAGE_CHANGE, "CMD_PDF_PAGE_CHANGE");
        COMMAND_NAMES.put(CMD_Que_Ctrl, "CMD_Que_Ctrl");
        COMMAND_NAMES.put(CMD_Que_Answer, "CMD_Que_Answer");
        COMMAND_NAMES.put(CMD_QUERY_RECORD_INTERVAL, "CMD_QUERY_RECORD_INTERVAL");
        COMMAND_NAMES.put(CMD_RECORD_RTT, "CMD_RECORD_RTT");
        COMMAND_NAMES.put(CMD_UserRightModify, "CMD_UserRightModify");
        COMMAND_NAMES.put(CMD_UserRightNotify, "CMD_UserRightNotify");
        COMMAND_NAMES.put(CMD_CustomData, "CMD_CustomData");
        COMMAND_NAMES.put(CMD_CALL_REQUEST, "CMD_CALL_REQUEST");
        COMMAND_NAMES.put(CMD_CALL_NOTICE_STUDENT, "CMD_CALL_NOTICE_STUDENT");
        COMMAND_NAMES.put(CMD_CALL_HANGUP, "CMD_CALL_HANGUP");
        COMMAND_NAMES.put(CMD_JOIN_CLASS, "CMD_JOIN_CLASS");
        COMMAND_NAMES.put(CMD_FORCE_LEAVE_CLASSROOM, "CMD_FORCE_LEAVE_CLASSROOM");
        COMMAND_NAMES.put(CMD_JUSHOU, "CMD_JUSHOU");
        COMMAND_NAMES.put(CMD_FANGSHOU, "CMD_FANGSHOU");
        COMMAND_NAMES.put(CMD_MIC_QUEUE_NOTIFY, "CMD_MIC_QUEUE_NOTIFY");
        COMMAND_NAMES.put(CMD_NEW_GROUP_ADDED, "CMD_NEW_GROUP_ADDED");
        COMMAND_NAMES.put(CMD_GROUP_REMOVED, "CMD_GROUP_REMOVED");
        COMMAND_NAMES.put(CMD_GROUP_MEMBER_ADDED, "CMD_GROUP_MEMBER_ADDED");
        COMMAND_NAMES.put(CMD_GROUP_MSG_SENT, "CMD_GROUP_MSG_SENT");
        COMMAND_NAMES.put(CMD_GROUP_MSG_SENT_ACK, "CMD_GROUP_MSG_SENT_ACK");
        COMMAND_NAMES.put(CMD_GROUP_MSG_RECEIVE, "CMD_GROUP_MSG_RECEIVE");
        COMMAND_NAMES.put(CMD_GROUP_MSG_RECEIVE_ACK, "CMD_GROUP_MSG_RECEIVE_ACK");
        COMMAND_NAMES.put(CMD_GROUP_MSG_RECEIVE_OFFLINE, "CMD_GROUP_MSG_RECEIVE_OFFLINE");
        COMMAND_NAMES.put(CMD_GROUP_ENTER, "CMD_GROUP_ENTER");
        COMMAND_NAMES.put(CMD_GROUP_LEAVE, "CMD_GROUP_LEAVE");
    }

    public static String escapeUnicode(String s) {
        if (s == null) {
            s = EMPTY_STRING;
        }
        StringBuilder se = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            String hexString = Integer.toHexString(c);
            if(c > 128 && c <= 255)
                se.append("\\u00" + hexString);
            else if(c >= 256)
                se.append("\\u" + (c < 0x1000 ? "0" : "") + hexString);
            else
                se.append(c);
        }
        return se.toString();
    }

    /**
     * cid stays 0 and buffer stays null until they are set or a body is wrapped.
     */
    public Packet(long theUId, int theCmd) {
        fields = new ArrayList<Object>();
        data = null;
        uId = theUId;
        cmd = theCmd;
    }
    /**
     * Each add method appends a boxed value whose Java type decides its size in encode: Integer 4
     * bytes, Long 8, Short 2, Byte 1, and String a length prefix plus bytes. So addInt(5) and
     * addLong(5) produce different frames.
     */
    public Packet addInt(int value) {
        fields.add(value);
        return this;
    }
    /**
     * Appends the same value times times; zero or a negative count adds nothing.
     */
    public Packet addIntTimes(int value, int times) {
        for (int i = 0; i < times; i++)
            fields.add(value);
        return this;
    }

    public Packet addLong(long value) {
        fields.add(value);
        return this;
    }

    public Packet addShort(short value) {
        fields.add(value);
        return this;
    }

    public Packet addString(String value) {
        fields.add(value);
        return this;
    }

    /**
     * A cmd and length of -1 mark an empty packet; buffer, cid and uId are kept.
     */
    public void reset() {
        cmd = -1;
        fields.clear();
        length = -1;
        data = null;
    }

    /**
     * Produces a line such as prefix + "CMD_LOGIN:0x00000010,cid:0x0]:len=12", padding the command
     * to eight hex digits.
     */
    public String describe(StringBuilder sbLog, String titlePrefix) {
        // The builder is shared by callers, so it is locked while it is cleared and filled.
        synchronized (sbLog) {
            sbLog.setLength(0);
            sbLog.append(titlePrefix);
            sbLog.append(COMMAND_NAMES.get(cmd));
            sbLog.append(":0x");
            sbLog.append(String.format("%08x", cmd));
            sbLog.append(",cid:0x");
            sbLog.append(Long.toHexString(cid));
            sbLog.append("]:len=");
            sbLog.append(length);
            return sbLog.toString();
        }
    }

    /**
     * Each call rewraps data, which puts the position back at 0. When data is null, the previous
     * buffer, possibly null, is returned.
     */
    public ByteBuffer wrapData() {
        if (data != null)
            buffer = ByteBuffer.wrap(data);
        return buffer;
    }

    /**
     * Reads from the start of data; see readFields for the type codes.
     */
    public void decodeInto(String typeStr, Map<String, Object> result, String... names) {
        wrapData();
        readFields(typeStr, result, names);
    }

    /**
     * Returns 0 when more bytes are needed, -1 when the declared length is over 1 MiB, and
     * otherwise the frame length to consume from buf.
     */
    public int decodeFrame(Cipher cipher, byte[] buf, int offset, int length) {
        int N = length;
        // 41 bytes are the 40-byte header plus the end mark, the smallest possible frame.
        if (N < 41) return 0;
        ByteBuffer bb = ByteBuffer.wrap(buf, offset, N);
        bb.getShort();//skip magic number
        int frameLength = bb.getInt();
        if (frameLength > 1024 * 1024)
            return -1;
        // The frame is incomplete; the caller is expected to retry once more bytes arrive.
        if (N < frameLength) return 0;
        // The header fields that are not kept are read only to move past them, so that the command
        // and uId come from their fixed offsets.
        bb.getInt();
        bb.get();
        int theCmd = bb.getInt();
        bb.get();
        bb.get();
        bb.get();
        bb.getShort();
        bb.getShort();
        long theUId = bb.getLong();
        bb.getLong();
        bb.getShort();
        uId = theUId;
        cmd = theCmd;

        // The encrypted body lies between the header and the end mark. For example, a frame length
        // of 57 leaves 16 cipher bytes at offset + 40, and length then becomes the decrypted size.
        this.length = frameLength - 41;// skip header and end mark
        if (this.length > 0) {
            try {
                data = cipher.doFinal(buf, offset + 40, this.length);
                this.length = data.length;
            }
            catch (Exception e) {
                e.printStackTrace();
                // the frame is skipped with no data, so nothing stale is parsed
                data = new byte[0];
                this.length = 0;
            }
        }
        return frameLength;
    }

    /**
     * Reads one value per character of typeString from buffer's current position, so buffer must
     * already be wrapped. Characters matching no code yield a null value without consuming bytes.
     */
    public void readFields(String typeString, Map<String, Object> result, String... names) {

        this.fields.clear();

        // An empty or null type string leaves fields empty and reads nothing.
        if (TextUtils.isEmpty(typeString))
            return;

        int l = typeString.length();
        for (int i = 0; i < l; i++) {
            Object field = null;
            char c = typeString.charAt(i);
            switch (c) {
                case CHAR_LOWER_B:
                    byte bValue = buffer.get();
                    field = bValue;
                    break;
                case CHAR_LOWER_S:
                    field = buffer.getShort();
                    break;
                case CHAR_LOWER_I:
                    int intValue = buffer.getInt();
                    field = intValue;
                    break;
                case CHAR_LOWER_L:
                    long longValue = buffer.getLong();
                    field = longValue;
                    break;
                case CHAR_LOWER_T:
                    // The length prefix counts a trailing zero. With a prefix of 6, five bytes
                    // form the string and the position moves on by 6.
                    int len = buffer.getInt();
                    // Positions in buffer equal indexes in data because buffer wraps data from 0.
                    String strValue = new String(data, buffer.position(), len - 1);
                    buffer.position(buffer.position() + len);
                    field = strValue;
                    break;
            }
            // With a map, values go under names[i], and values past the end of names are read but
            // dropped. Without a map, they are appended to fields.
            if (result != null) {
                if (i < names.length)
                    result.put(names[i], field);
            }
            else
                fields.add(field);
        }
    }

    /**
     * Serializes fields, encrypts them and builds the frame in data. Only the first length bytes
     * of data form the frame, since data is allocated larger.
     */
    public Packet encode(Cipher encrypt) {
        byte[] payload = null;
        ByteBuffer out;
        // The first pass sizes the body and turns each String into its default-charset bytes, so
        // the second pass writes exactly what was measured.
        if (fields.size() > 0) {
            ArrayList<Object> values = new ArrayList<Object>(fields.size());
            int dataSize = 0;
            for (Object value : fields) {
                if (value instanceof String) {
                    byte[] valueBytes = value.toString().getBytes();
                    dataSize += valueBytes.length;
                    // Every string takes a 4-byte length prefix and a trailing zero byte on top of
                    // its bytes.
                    dataSize += 1 + 4;//string
                    value = valueBytes;
                    // replaced by the encrypted payload below
                    payload = valueBytes;
                }
                else if (value instanceof Integer) {
                    dataSize += 4;
                }
                else if (value instanceof Long) {
                    dataSize += 8;
                }
                else if (value instanceof Byte) {
                    dataSize += 1;
                }
                else if (value instanceof Short) {
                    dataSize += 2;
                }
                values.add(value);
            }
            // 16 spare bytes leave room for a cipher result longer than the plaintext.
            data = new byte[dataSize + 40 + 1 + 16];

            length = dataSize + 40 + 1;

            // The plaintext body is first written at offset 0, where the header will later go.
            out = ByteBuffer.wrap(data);
            for (Object value : values) {
                if (value instanceof byte[]) {
                    byte[] bytes = (byte[]) value;
                    out.putInt(1 + bytes.length);
                    out.put(bytes);
                    out.put((byte) 0);
                }
                else if (value instanceof Integer) {
                    out.putInt((Integer) value);
                }
                else if (value instanceof Long) {
                    out.putLong((Long) value);
                }
                else if (value instanceof Byte) {
                    out.put((Byte) value);
                }
                else if (value instanceof Short) {
                    out.putShort((Short) value);
                }
            }
            try {
                // Only the dataSize body bytes are encrypted; doFinal returns a new array, so data
                // can be overwritten afterwards.
                payload = encrypt.doFinal(data, 0, dataSize);
            }
            catch (Exception e) {
                e.printStackTrace();
                // nothing is sent: a frame that can't be encrypted is dropped
                data = new byte[0];
                length = 0;
                return this;
            }
            // For example, a single int field gives dataSize 4; if the cipher pads that to 16
            // bytes, length is 57.
            length = payload.length + 40 + 1;

            // clear() puts the position back at 0, so the header overwrites the plaintext and the
            // encrypted body follows at offset 40.
            out.clear();
        }
        else {
            // With no fields, the frame is the header plus the end mark alone.
            length = 41;
            data = new byte[length];
            out = ByteBuffer.wrap(data);
        }

        // The header fields below add up to 40 bytes, which decodeFrame relies on when it finds
        // the body at offset 40.
        out.putShort(CONST_NEG_5529);//2, magic number
        out.putInt(length);//4, length
        out.putInt(0);
        out.put((byte) 2);
        out.putInt(cmd);//4, command

        out.put((byte) 0);
        out.put((byte) 0);
        out.put((byte) 2);

        out.putShort((short) 0);
        out.putShort((short) 15);

        out.putLong(uId);
        out.putLong(0L);
        out.putShort((short) 0);

        if (payload != null)
            out.put(payload);

        // The end mark follows the body, giving the 41 extra bytes counted in length.
        out.put(CONST_NEG_21);//1, end mark

        return this;
    }

    /**
     * Pairs fields with names in order and returns null unless the counts match exactly.
     */
    public Map<String, Object> toMap(Map<String, Object> result, String... names) {
        if (fields.size() != names.length)
            return null;
        int fieldIndex = 0;
        for (String name : names) {
            result.put(name, fields.get(fieldIndex));
            fieldIndex++;
        }
        return result;
    }

    /**
     * The read methods consume from buffer's position, while the At methods read an absolute index
     * and leave the position alone.
     */
    public byte readByte() {
        return buffer.get();
    }

    /**
     * The Value getters cast entries of fields, so they throw ClassCastException when the stored
     * type differs.
     */
    public byte getByteValue(int index) {
        return (Byte) fields.get(index);
    }

    public byte getByteAt(int index) {
        return buffer.get(index);
    }
    public char readChar() {
        return buffer.getChar();
    }

    public int readInt() {
        return buffer.getInt();
    }
    public int getIntValue(int index) {
        return (Integer) fields.get(index);
    }
    public int getIntAt(int index) {
        return buffer.getInt(index);
    }

    public long readLong() {
        return buffer.getLong();
    }
    public Long getLongValue(int index) {
        return (Long) fields.get(index);
    }
    public long getLongAt(int index) {
        return buffer.getLong(index);
    }

    public short readShort() {
        return buffer.getShort();
    }
    public short getShortValue(int index) {
        return (Short) fields.get(index);
    }
    public short getShortAt(int index) {
        return buffer.getShort(index);
    }

    public String readString() {
        return readStringTerminated(true);
    }
    public String getStringValue(int index) {
        return (String) fields.get(index);
    }
    /**
     * With trailing0, the prefix includes a terminator that is skipped but not returned. A prefix
     * of 6 returns five bytes and advances 6, and a prefix of 1 returns "".
     */
    public String readStringTerminated(boolean trailing0) {
        int stringLen = buffer.getInt();
        if (trailing0) stringLen--;
        String result = stringLen > 0 ? new String(data, buffer.position(), stringLen) : "";
        if (trailing0) stringLen++;
        buffer.position(buffer.position() + stringLen);
        return result;
    }
    /**
     * Reads a length-prefixed string at an absolute index and leaves the position just past it,
     * including its trailing zero.
     */
    public String getStringAt(int index) {
        int len = buffer.getInt(index);
        String s = new String(data, index + 4, len - 1);
        buffer.position(index + 4 + len);
        return s;
    }
    /**
     * This consumes an int and then a long. When the int differs, the long is not read, and the
     * position moves only 4 bytes.
     */
    public boolean differsFrom(int mainCmd, long cid) {
        return readInt() != mainCmd || readLong() != cid;
    }
    public boolean idMismatch(long cid) {
        return readLong() != cid;
    }

    /**
     * A byte takes one byte in encode.
     */
    public Packet addByte(byte value) {
        fields.add(value);
        return this;
    }
}
