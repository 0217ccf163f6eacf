// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview, not served by any registry here): the
// builders collect the settings the app uses, and the picker shows a Dialog with a title bar
// (cancel / title / submit) over plain android.widget.NumberPicker wheels. Only the members called.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
