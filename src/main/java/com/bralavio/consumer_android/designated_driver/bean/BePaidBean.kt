/*
 * Gives an ArrayList of BePaidBeanItem its own type name and adds no members.
 */
package com.bralavio.consumer_android.designated_driver.bean

class BePaidBean : ArrayList<BePaidBeanItem>()
