/*
 * Data holders that Gson fills by field name from a composition list answer, so renaming a field
 * breaks parsing of that key. CompositionFragment reads size to decide whether another page
 * exists. Each entry's id, name and writer go to DetailInfo's screen.
 */
package com.pelbeto.zuowen.bean;

import java.util.List;

/**
 * Answer of the composition API's baseList: one page of a category's compositions.
 */
public class CompositionBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The number of compositions on this page.
         */
        private int size;
        /**
         * Null when the answer has no list key.
         */
        private List<ListBean> list;

        public int getSize() {
            return size;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String name;
            private String writer;
            private int level;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getWriter() {
                return writer;
            }

            public int getLevel() {
                return level;
            }
        }
    }
}
