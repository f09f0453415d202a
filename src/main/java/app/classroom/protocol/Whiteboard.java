/*
 * Holds the shared whiteboard model: shapes decoded from packets and kept in shapesByLayer, and
 * the room's member collections. Each shape's decode() reads its fields from the packet's buffer
 * in a fixed order, with subclass extras after the common ones. draw() rescales a shape to the
 * target rectangle before painting it. countActive and clearState both lock on members, so changes
 * to the member collections belong under that lock. ClientSession extends this class and calls
 * clearState from its reset.
 */
package app.classroom.protocol;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.SparseArray;

import com.gardenor.afast.log.Logger;

import java.nio.BufferUnderflowException;
import java.util.ArrayList;
import java.util.HashMap;

public class Whiteboard implements ProtocolConstants {
    public static class RectShape extends Shape {
        public static final int TYPE = 1;
        @Override
        public void draw(Canvas c, Rect rt, Paint paint) {
            super.draw(c, rt, paint);
            paint.setStyle(Paint.Style.STROKE);
            // The decoded rectangle is already normalized, so left is at most right and top at
            // most bottom.
            c.drawRect(left, top, right, bottom, paint);
        }

        @Override
        public float decode(Packet am) {
            type = TYPE;
            return super.decode(am);
        }

        @Override
        public String toString() {
            return super.appendTo(new StringBuilder(256).append("Rect@"));
        }
    }

    public static class LineShape extends Shape {
        public static final int TYPE = 4;
        public float[] points;
        @Override
        public void draw(Canvas c, Rect rt, Paint paint) {
            super.draw(c, rt, paint);
            if (points != null) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Points are x,y pairs, and each pair is joined to the one before it, so n points
                // give n - 1 segments.
                for (int i = 2; i < points.length; i += 2)
                    c.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
            }
        }
        @Override
        public void scale(float dim) {
            super.scale(dim);
            if (points == null)
                return;
            // Point coordinates are scaled along with the bounds, so the line stays inside its
            // rectangle.
            for (int i = 0; i < points.length; i++) {
                points[i] *= dim;
            }
        }

        @Override
        public float decode(Packet am) {
            type = TYPE;
            float dim = super.decode(am);
            // Each point is two shorts, or 4 bytes. A count that is negative or larger than the
            // remaining bytes allow is rejected before the array is allocated.
            int count = am.readInt();
            if (count < 0 || count > am.buffer.remaining() / 4)
                throw new BufferUnderflowException();
            int len = count * 2;
            points = new float[len];
            for (int i = 0; i < len; i++) {
                points[i] = am.readShort();
            }
            return dim;
        }

        @Override
        public String toString() {
            return super.appendTo(new StringBuilder(256).append("Line@"));
        }
    }

    public static class TextShape extends Shape {
        public static final int TYPE = 5;
        private String text;
        private float textSize = 1f;
        @Override
        public void draw(Canvas c, Rect rt, Paint paint) {
            super.draw(c, rt, paint);
            Logger.i("drawText", "l >>> " + this.left + " t>>> " + this.top + " r>>> " + this.right + " b>>>" + this.bottom + " str >>> " + text);
            TextPaint tp = new TextPaint();
            tp.setAntiAlias(true);
            tp.setColor(paint.getColor());
            tp.setStyle(Paint.Style.FILL_AND_STROKE);
            tp.setTextSize(textSize);
            c.save();
            c.translate(left, top);
            // Text wraps within the box width and is drawn from the top-left corner after
            // translating there.
            StaticLayout sl = new StaticLayout(text, tp, (int)Math.abs(left - right), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            sl.draw(c);
            c.restore();
        }
        @Override
        public void scale(float dim) {
            super.scale(dim);
            // textSize follows the same ratio as the coordinates when the view width changes.
            textSize *= dim;
        }
        @Override
        public float decode(Packet am) {
            type = TYPE;
            float dim = super.decode(am);//left, top, right, bottom, pen
            // Text shapes carry their font size in the pen byte, so it moves into textSize and the
            // stroke width is set to 1.
            textSize = penWidth;
            penWidth = 1;
            // The text is a short count followed by that many 2-byte big-endian chars.
            short len = am.readShort();
            StringBuilder sb = new StringBuilder(len);
            for (int i = 0; i < len; i++) {
                sb.append(am.readChar());
            }
            text = sb.toString();
            return dim;
        }
        @Override
        public String toString() {
            return super.appendTo(new StringBuilder(512).append("Text@").append(text == null ? "null" : text));
        }
    }

    public static class Shape {
        public byte type;
        public int width, height;
        public float left, top, right, bottom;
        public float penWidth;
        public int color;
        public short id;
        public long timestamp;

        /**
         * When the target width differs from the recorded width, everything is scaled by the ratio
         * and the new size is recorded, so a later draw at the same size does not scale again. For
         * example, a recorded width of 800 drawn into 1600 doubles all values.
         */
        public void draw(Canvas c, Rect rt, Paint paint) {
            if (rt.width() != width) {
                float dimRate = rt.width() * 1.f / width;
                width = rt.width();
                height = rt.height();
                scale(dimRate);
            }
            paint.setColor(color);
            paint.setStrokeWidth(penWidth);
        }
        public void scale(float dim) {
            penWidth *= dim;
            left *= dim;
            top *= dim;
            right *= dim;
            bottom *= dim;
        }

        /**
         * Reads the common part: id, timestamp, source width and height, pen byte, color and
         * bounds. The return value is always 1.
         */
        public float decode(Packet am) {
            float dim = 1;
            id = am.readShort();
            timestamp = am.readLong();
            width = am.readShort();
            height = am.readShort();
            penWidth = am.readByte();
            color = am.readInt();
            // Swaps the red and blue bytes and forces full alpha; for example, 0x00112233 becomes
            // 0xff332211.
            color = ((color & 0x000000ff) << 16) | (color & 0x0000ff00) | ((color & 0x00ff0000) >> 16) | 0xff000000;

            left = am.readShort();
            top = am.readShort();
            right = am.readShort();
            bottom = am.readShort();
            // Corners are normalized so that later drawing and scaling can rely on top <= bottom
            // and left <= right.
            if (top > bottom) {
                float temp = top;
                top = bottom;
                bottom = temp;
            }
            if (left > right) {
                float temp = left;
                left = right;
                right = temp;
            }
            return dim;
        }

        public void setColor(int newColor) {
            this.color = newColor;
        }

        public String appendTo(StringBuilder sb) {
            if (sb == null)
                sb = new StringBuilder(256);
            sb.append("id=").append(id).append(",type=").append(type);
            sb.append(",sz=(").append(width).append(',').append(height);
            sb.append("),dst=(").append(left).append(',').append(top).append(',').append(right).append(',').append(bottom);
            sb.append("),pen=").append(penWidth).append(",color").append(color);
            return sb.toString();
        }
    }

    /**
     * Counts members not marked offline, holding the same lock that clearState uses.
     */
    public int countActive() {
        int count = 0;
        synchronized (members) {
            for (Member m : members) {
                if (!m.offline)
                    count++;
            }
        }
        return count;
    }

    public static class Member {
        public byte level;
        public long id;
        public String name;
        public boolean offline = false;
        public byte role;
        public byte state;
        public byte platform;
        public boolean teacher;
        public byte client;
    }

    public SparseArray<ArrayList<Shape>> shapesByLayer;
    public ArrayList<Member> activeMembers;
    public ArrayList<Member> members;
    public HashMap<Long, Member> membersById;
    public int memberCount;
    public ArrayList<Long> memberIds;

    public long lastSyncTime;
    public long lastShapeId;

    public Whiteboard() {
        shapesByLayer = new SparseArray<ArrayList<Shape>>();
        activeMembers = new ArrayList<Member>(8);
        members = new ArrayList<Member>(8);
        membersById = new HashMap<Long, Member>(8);
        memberIds = new ArrayList<Long>(8);

        memberCount = 0;
    }

    public String title;
    public String subtitle;
    public String label;
    public boolean locked;
    public boolean dirty;
    public int zOrder;
    /**
     * ClientSession.reset zeroes frame, sequence, pending, retries, sendCount and recvCount;
     * clearState zeroes frame, errors and ackCount.
     */
    public int frame = 0;
    public int sequence = 0;
    public int pending = 0;
    public int errors = 0;
    public int retries = 0;
    public int sendCount = 0;
    public int recvCount = 0;
    public int ackCount = 0;
    public int pendingCount;
    public long startTime, endTime, duration;
    public long lastSeen;
    public int scrollPos;
    public String note;

    public byte brushMode;
    public byte eraseMode;

    /**
     * Shapes are cleared outside the lock, while the member collections and memberCount are
     * emptied together under the members lock, so countActive never sees them half cleared.
     */
    public void clearState() {
        this.frame = 0;
        this.shapesByLayer.clear();
        this.errors = 0;
        this.ackCount = 0;

        synchronized (members) {
            this.memberCount = 0;
            this.memberIds.clear();

            this.activeMembers.clear();
            this.members.clear();
            membersById.clear();
        }
    }
}
