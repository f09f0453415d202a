/*
 * Plain message record holding content and type, sender details, time and read flag, and a
 * children list of further nodes; parentId starts at -1.
 */
package app.classroom.protocol;

import java.util.List;

public class MessageNode {
    public MessageNode() {
    }
    public MessageNode(String content, int type) {
        this.content = content;
        this.type = type;
    }
    public long id;
    public String sender;
    public String name;
    public String content;
    public List<MessageNode> children;
    public int type;
    public long parentId = -1;
    public long time;
    public boolean read;
    public String extra;
    public long senderId;
    public boolean teacher;
}
