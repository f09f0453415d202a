/*
 * Holds a list of TaskBean entries with public fields. TaskBean is an inner, non-static class, so
 * each instance needs an enclosing TaskListBeanRep to exist.
 */
package com.telnevia.talk.bean.acc;

import java.util.ArrayList;

public class TaskListBeanRep {
    public ArrayList<TaskBean> taskList;

    public class TaskBean {

        public int coinNum;
        public int coinContinuous;
        public int coinOnce;
        public String taskDesc;
        public int taskId;
        public String minVer;
        public int taskStatus;
        public String taskName;
    }
}
