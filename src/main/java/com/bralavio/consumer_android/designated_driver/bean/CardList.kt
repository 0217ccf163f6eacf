/*
 * Names a mutable list type of CardListResult entries, empty when constructed.
 */
package com.bralavio.consumer_android.designated_driver.bean

import java.util.ArrayList

class CardList : ArrayList<CardListResult>()
