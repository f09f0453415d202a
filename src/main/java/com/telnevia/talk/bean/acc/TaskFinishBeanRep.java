package com.telnevia.talk.bean.acc;

/**
 * Result of finishing a task; TaskInfo is an inner (non-static) class, so creating one needs an
 * enclosing instance.
 */
public class TaskFinishBeanRep {

    public TaskInfo taskInfo;

    public class TaskInfo {
        public int coinNum;
        public int taskId;
        public String finishDesc;
        public String taskName;
    }
}
