/*
 * Lists three named environment values, PRO, TEST and DEV, with no behavior attached.
 */
package com.tellevik.upbc.cashier;

public enum TellevikEnv {
    PRO,
    TEST,
    DEV
}
