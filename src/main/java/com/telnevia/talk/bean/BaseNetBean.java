/*
 * A plain holder for a code string and a remindMsg string, both public and also reachable through
 * getters and setters.
 */
package com.telnevia.talk.bean;

public class BaseNetBean {
    public String code;
    public String remindMsg;

    public BaseNetBean() {}

    /**
     * Fills both fields at once. The no-argument constructor leaves both null, and toString then
     * prints them as null.
     */
    public BaseNetBean(String code, String remindMsg) {
        this.code = code;
        this.remindMsg = remindMsg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemindMsg() {
        return remindMsg;
    }

    public void setRemindMsg(String remindMsg) {
        this.remindMsg = remindMsg;
    }

    @Override
    public String toString() {
        return "BaseNetBean [code=" + code + ", remindMsg=" + remindMsg + "]";
    }
}
