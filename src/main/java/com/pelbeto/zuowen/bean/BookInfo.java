package com.pelbeto.zuowen.bean;

/**
 * The element type of the "booklist" list that SplashActivity reads; nothing reads its fields.
 */
public class BookInfo {
    public static class ShowapiResBodyBean {
        public static class TypeListBean {
            public static class ChildListBean {
            }
        }
    }
}
