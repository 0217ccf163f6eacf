// Stand-in for wheelview 4 (com.contrarywind:wheelview, not served by any registry here): told the
// index of the item a WheelView settles on. Only the members called.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
