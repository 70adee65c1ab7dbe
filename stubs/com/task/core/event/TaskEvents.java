package com.task.core.event;

/**
 * Stands in for the event types of the app's background task library (com.task.core), which is not
 * in the tree: a task's result as posted on RxBus after its attempts (the app only subscribes).
 */
public final class TaskEvents {
    private TaskEvents() {
    }

    /** The task's payload: a title and the record it carries. */
    public static class Message {
        private final String title;
        private final Object record;

        public Message(String title, Object record) {
            this.title = title;
            this.record = record;
        }

        public String getTitle() {
            return title;
        }

        public Object getRecord() {
            return record;
        }
    }

    /** How a task ended: the attempts it took and its message. */
    public static class Result {
        private final int attemptCount;
        private final Message message;

        public Result(int attemptCount, Message message) {
            this.attemptCount = attemptCount;
            this.message = message;
        }

        public int getAttemptCount() {
            return attemptCount;
        }

        public Message getMessage() {
            return message;
        }
    }

    public static class ResultEvent {
        private final Result result;

        public ResultEvent(Result result) {
            this.result = result;
        }

        public Result getResult() {
            return result;
        }
    }
}
