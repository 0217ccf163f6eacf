// Stand-in for wheelview 4 (com.contrarywind:wheelview, not served by any registry here): the
// adapter a WheelView reads its items from. Only the members called.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
