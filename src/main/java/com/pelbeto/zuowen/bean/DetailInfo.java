/*
 * Holds one composition's text with its teacher and comment, filled by Gson through the field
 * names, which must match the JSON keys.
 */
package com.pelbeto.zuowen.bean;

/**
 * Answer of the composition API's content: one composition.
 */
public class DetailInfo {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String teacher;
        private String content;
        private String comment;

        public String getTeacher() {
            return teacher;
        }

        public String getContent() {
            return content;
        }

        public String getComment() {
            return comment;
        }
    }
}
