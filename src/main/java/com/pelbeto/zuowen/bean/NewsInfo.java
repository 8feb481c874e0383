/*
 * Data holders that Gson fills, by field name, from a news search answer, nested as
 * showapi_res_body, pagebean, contentlist. NewsListFragment reads currentPage and allPages to
 * decide whether another page exists. It opens an item's link with its title.
 */
package com.pelbeto.zuowen.bean;

import java.util.List;

/**
 * Answer of the news API's news search: one page of a channel's news.
 */
public class NewsInfo {
    private ShowapiResBodyBean showapi_res_body;

    public ShowapiResBodyBean getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class ShowapiResBodyBean {
        private PagebeanBean pagebean;

        public PagebeanBean getPagebean() {
            return pagebean;
        }

        public static class PagebeanBean {
            /**
             * Compared with currentPage: page 3 of 5 leaves more to load, page 5 of 5 does not.
             */
            private int allPages;
            private int currentPage;
            private List<ContentlistBean> contentlist;

            public int getAllPages() {
                return allPages;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public List<ContentlistBean> getContentlist() {
                return contentlist;
            }

            public static class ContentlistBean {
                private String title;
                private String source;
                private String pubDate;
                private String link;
                private int type;
                /**
                 * Null when an item has no imageurls key.
                 */
                private List<ImageurlsBean> imageurls;

                public String getTitle() {
                    return title;
                }

                public String getSource() {
                    return source;
                }

                public String getPubDate() {
                    return pubDate;
                }

                public String getLink() {
                    return link;
                }

                public int getType() {
                    return type;
                }

                public List<ImageurlsBean> getImageurls() {
                    return imageurls;
                }

                public static class ImageurlsBean {
                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
