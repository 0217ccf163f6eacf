// Stand-in for Android-PickerView 4 (com.contrarywind:Android-PickerView, not served by any registry here):
// told the date the user picked.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
