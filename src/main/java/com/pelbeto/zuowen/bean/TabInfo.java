/*
 * Holds the news channels that Gson fills from showapi_res_body.channelList. NewsFragment makes
 * one tab per channel and gives each one its channelId.
 */
package com.pelbeto.zuowen.bean;

import java.util.List;

/**
 * Answer of the news API's channel list.
 */
public class TabInfo {
    private ShowapiResBodyBean showapi_res_body;

    public ShowapiResBodyBean getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class ShowapiResBodyBean {
        private List<ChannelListBean> channelList;

        public List<ChannelListBean> getChannelList() {
            return channelList;
        }

        /**
         * NewsFragment hands this list, in its own order, to NewsTabAdapter beside the fragments
         * built from it.
         */
        public static class ChannelListBean {
            private String channelId;
            private String name;

            public String getChannelId() {
                return channelId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
