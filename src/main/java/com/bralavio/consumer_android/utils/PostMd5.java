package com.bralavio.consumer_android.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求头 hash-key：按服务器时间（本地秒数 + 启动时存的时差 time_key）算出的 MD5
 */
public class PostMd5 {
    private static final PostMd5 INSTANCE = new PostMd5();

    public static PostMd5 getInstance() {
        return INSTANCE;
    }

    /** 本地 Unix 时间，单位秒 */
    public static String getUnixTimeMills() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public String getMd5() {
        Integer offset = MMKVUtils.INSTANCE.decodeInt("time_key");
        long serverTime = Long.parseLong(getUnixTimeMills()) + (offset == null ? 0 : offset);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(serverTime).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
