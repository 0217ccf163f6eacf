/*
 * A named ArrayList of VIPListBeanItem that adds no members, giving the list a concrete type of
 * its own.
 */
package com.bralavio.consumer_android.designated_driver.bean

class VIPListBean : ArrayList<VIPListBeanItem>()
