/*
 * Carries one nested TaskInfo with a coin count, task id, task name and finish text, all public
 * fields with no accessors.
 */
package com.telnevia.talk.bean.acc;

/**
 * Result of finishing a task.
 */
public class TaskFinishBeanRep {

    public TaskInfo taskInfo;

    public static class TaskInfo {
        public int coinNum;
        public int taskId;
        public String finishDesc;
        public String taskName;
    }
}
