package com.bralavio.consumer_android.bean.errandbean;

import java.util.List;

/**
 * Reply of legwork/legworkinfoDetails: the goods kinds and the insured amounts to choose from.
 */
public class JsonGoodsInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> goods_info;
        private List<String> legwork_insuredamount;

        public List<String> getGoods_info() {
            return goods_info;
        }

        public List<String> getLegwork_insuredamount() {
            return legwork_insuredamount;
        }
    }
}
