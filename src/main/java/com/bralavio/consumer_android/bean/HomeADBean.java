package com.bralavio.consumer_android.bean;

/**
 * Home adverts; only the cover image type (DataBean.CoverImgBean) is read, by HomeADAdapter.
 */
public class HomeADBean {
    public static class DataBean {
        public static class CoverImgBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
