/*
 * A list of adverts with no code/msg envelope; each advert has a code and a nested cover image,
 * whose URL is read as getCover_img().getUrl().
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Reply of advert/getAdvertAppointDetails for the wallet banner.
 */
public class WalletCenterAdBean {
    /**
     * Null unless the reply fills it, so check it before indexing.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String advert_code;
        private CoverImgBean cover_img;

        public String getAdvert_code() {
            return advert_code;
        }

        public CoverImgBean getCover_img() {
            return cover_img;
        }

        public static class CoverImgBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
