/*
 * Sets up the destination-address list screen by inflating its layout, with no further behaviour.
 */
package com.bralavio.consumer_android.activity;

import android.os.Bundle;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;

/******目的地列表界面
 */
public class EndAddressListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.end_address_list_activity_layout);
    }
}
