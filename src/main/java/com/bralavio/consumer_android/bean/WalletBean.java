/*
 * A code/msg envelope around a nested data object; the balance is read as getData().getBalance(),
 * so data must be present before that call.
 */
package com.bralavio.consumer_android.bean;

/**
 * Reply of wallet/getConsumerWallet: data.balance is the wallet balance.
 */
public class WalletBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The balance stays unparsed text.
         */
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
