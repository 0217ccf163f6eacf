// Stand-in for the Tellevik cashier SDK classes missing from the tree (not served by any registry here): no payment is made; every request ends as not paid.
package com.tellevik.upbc.cashier;

public enum TellevikPayResult {
    SUCCESS,
    FAILURE,
    CANCEL
}
