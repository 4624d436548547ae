/* Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (the library is not served here): an adapter over a list that inflates one layout per item, binds it through convert, shows an empty view when the list is empty and reports item and child clicks. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private static final int EMPTY_VIEW = 0x10000555;
    private final int layoutResId;
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();
    private final BaseDraggableModule draggableModule;
    private List<T> data;
    private Context context;
    private View emptyView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
        draggableModule = this instanceof DraggableModule ? new BaseDraggableModule(this) : null;
    }

    protected abstract void convert(VH holder, T item);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        context = recyclerView.getContext();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager grid) {
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == EMPTY_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) return (VH) new BaseViewHolder(emptyView);
        VH holder = (VH) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position >= 0) onItemClickListener.onItemClick(this, v, position);
        });
        for (int id : childClickViewIds) {
            View child = holder.itemView.findViewById(id);
            if (child != null) child.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (onItemChildClickListener != null && position >= 0) onItemChildClickListener.onItemChildClick(this, v, position);
            });
        }
        if (draggableModule != null) draggableModule.initView(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) != EMPTY_VIEW) convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts only the data or the empty view in this stub; the library's adapter also counts
        // header, footer and load-more views.
        return hasEmptyView() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return hasEmptyView() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    private boolean hasEmptyView() {
        return emptyView != null && data.isEmpty();
    }

    public int getDefItemCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getItemPosition(T item) {
        return data.indexOf(item);
    }

    public Context getContext() {
        return context;
    }

    public BaseDraggableModule getDraggableModule() {
        return draggableModule;
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) childClickViewIds.add(id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void setData(int position, T item) {
        data.set(position, item);
        notifyItemChanged(position);
    }

    public void remove(T item) {
        int position = data.indexOf(item);
        if (position == -1) return;
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setList(Collection<? extends T> list) {
        data = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
