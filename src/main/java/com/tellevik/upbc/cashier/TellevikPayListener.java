/*
 * Callback through which a pay result arrives together with its channel and a message.
 */
package com.tellevik.upbc.cashier;

public interface TellevikPayListener {
    void onTellevikPayResult(TellevikPayChannel channel, TellevikPayResult result, String message);
}
