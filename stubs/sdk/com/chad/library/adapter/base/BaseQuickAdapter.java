// Stands in for BRVAH (BaseRecyclerViewAdapterHelper), v2 + v3 in one, since 2.x isn't served and both APIs share class names:
// the Java screens use v2 (setNewData, nested listeners, holder.addOnClickListener), the Kotlin ones v3 (setList,
// addChildClickViewIds, listener.*). It inflates the item layout, creates the holder class the subclass declares,
// binds rows through convert(holder, item), dispatches row and child clicks, shows an empty view for no data and a
// footer after the rows.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Positions are plain indices into the data list. No header, load-more, drag or item-animation
 * support exists here, whereas the library's v3 click callbacks subtract the header count from the
 * position.
 */
public abstract class BaseQuickAdapter<T, VH extends com.chad.library.adapter.base.viewholder.BaseViewHolder>
        extends RecyclerView.Adapter<VH> {
    public static final int EMPTY_VIEW = 0x10000555;
    public static final int FOOTER_VIEW = 0x10000333;

    /** v2's row click listener; the same as v3's, so one setter serves both. */
    public interface OnItemClickListener extends com.chad.library.adapter.base.listener.OnItemClickListener {
    }

    /** v2's child-view click listener; the same as v3's. */
    public interface OnItemChildClickListener extends com.chad.library.adapter.base.listener.OnItemChildClickListener {
    }

    private final int layoutResId;
    private List<T> data;
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private com.chad.library.adapter.base.listener.OnItemClickListener onItemClickListener;
    private com.chad.library.adapter.base.listener.OnItemChildClickListener onItemChildClickListener;
    private int emptyLayoutResId;
    private LinearLayout footerLayout;
    private RecyclerView recyclerView;
    private Context context;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data; // kept: callers fill the list they passed in
    }

    protected abstract void convert(VH holder, T item);

    public List<T> getData() {
        return data;
    }

    /** v2: the given list becomes the adapter's list. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<>() : newData;
        notifyDataSetChanged();
    }

    /** v3: the adapter's list takes the given items. */
    public void setList(Collection<? extends T> list) {
        if (list != data) {
            data.clear();
            if (list != null) data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        if (position >= data.size()) return;
        data.remove(position);
        notifyItemRemoved(position);
        if (hasEmptyView()) notifyDataSetChanged();
        else notifyItemRangeChanged(position, data.size() - position);
    }

    /** v3: the footer (a vertical LinearLayout holding the added views) follows the rows, unless the empty view shows. */
    public void addFooterView(View view) {
        boolean added = footerLayout == null;
        if (added) {
            footerLayout = new LinearLayout(view.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(view);
        if (added && !hasEmptyView()) notifyItemInserted(data.size());
    }

    public void setEmptyView(int layoutResId) {
        emptyLayoutResId = layoutResId;
        notifyDataSetChanged();
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) childClickViewIds.add(id);
    }

    public void setOnItemClickListener(com.chad.library.adapter.base.listener.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public com.chad.library.adapter.base.listener.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(com.chad.library.adapter.base.listener.OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public com.chad.library.adapter.base.listener.OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public Context getContext() {
        return context;
    }

    public RecyclerView getRecyclerView() {
        if (recyclerView == null) throw new IllegalStateException("The adapter is not attached to a RecyclerView");
        return recyclerView;
    }

    /**
     * Unlike v3, there is no isUseEmpty switch, so any nonzero empty layout shows whenever the
     * list is empty.
     */
    public boolean hasEmptyView() {
        return emptyLayoutResId != 0 && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return hasEmptyView() ? 1 : data.size() + (footerLayout != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEmptyView()) return EMPTY_VIEW;
        return position == data.size() ? FOOTER_VIEW : super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) { // the empty view and the footer span the whole row
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == EMPTY_VIEW || type == FOOTER_VIEW ? grid.getSpanCount() : rows.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == EMPTY_VIEW) {
            View empty = inflater.inflate(emptyLayoutResId, parent, false);
            ViewGroup.LayoutParams lp = empty.getLayoutParams();
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(lp == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new ViewGroup.LayoutParams(lp.width, lp.height));
            box.addView(empty);
            return createHolder(box);
        }
        if (viewType == FOOTER_VIEW) {
            if (footerLayout.getParent() instanceof ViewGroup) ((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
            return createHolder(footerLayout);
        }
        VH holder = createHolder(inflater.inflate(layoutResId, parent, false));
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        if (onItemChildClickListener != null) {
            for (int id : childClickViewIds) {
                View child = holder.itemView.findViewById(id);
                if (child == null) continue;
                if (!child.isClickable()) child.setClickable(true);
                child.setOnClickListener(v -> dispatchItemChildClick(v, holder.getAdapterPosition()));
            }
        }
        return holder;
    }

    void dispatchItemChildClick(View view, int position) {
        if (position != RecyclerView.NO_POSITION && onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW || holder.getItemViewType() == FOOTER_VIEW) return;
        convert(holder, data.get(position));
    }

    /** Creates the holder class the subclass declares for VH (v2's or v3's), as the library does. */
    @SuppressWarnings("unchecked")
    private VH createHolder(View view) {
        Class<?> type = holderClass();
        VH holder;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            holder = (VH) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            holder = (VH) new com.chad.library.adapter.base.viewholder.BaseViewHolder(view);
        }
        if (holder instanceof BaseViewHolder) ((BaseViewHolder) holder).adapter = this;
        return holder;
    }

    private Class<?> holderClass() {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) continue;
            for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                Type raw = argument instanceof ParameterizedType ? ((ParameterizedType) argument).getRawType() : argument;
                if (raw instanceof Class && com.chad.library.adapter.base.viewholder.BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                    return (Class<?>) raw;
                }
            }
        }
        return com.chad.library.adapter.base.viewholder.BaseViewHolder.class;
    }
}
