package com.bralavio.consumer_android.bean;

/**
 * Notices; only the item type (DataBean) is read, by SaleAdapter.
 */
public class NoticeBean {
    public static class DataBean {
        private String title;
        private String keywords;

        public String getTitle() {
            return title;
        }

        public String getKeywords() {
            return keywords;
        }
    }
}
