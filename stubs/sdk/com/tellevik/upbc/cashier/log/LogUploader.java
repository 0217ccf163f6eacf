// Stand-in for the Tellevik cashier SDK classes missing from the tree (not served by any registry here): no payment is made; every request ends as not paid.
package com.tellevik.upbc.cashier.log;

import android.content.Context;

public final class LogUploader {
    private static final LogUploader INSTANCE = new LogUploader();

    private LogUploader() {
    }

    public static LogUploader getInstance() {
        return INSTANCE;
    }

    /** Nothing is uploaded. */
    public void upload(Context context) {
    }
}
