/* Stand-in for BaseRecyclerViewAdapterHelper's BaseDraggableModule (the library is not served here): a long press starts the framework's drag and drop; dropping on another item moves the dragged item there. */
package com.chad.library.adapter.base.module;

import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.List;

public class BaseDraggableModule {
    private final BaseQuickAdapter<?, ?> adapter;
    private boolean dragEnabled;
    private OnItemDragListener onItemDragListener;

    public BaseDraggableModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        onItemDragListener = listener;
    }

    // The drag's local state is the dragged item view; each item view handles the drag events itself.
    public void initView(RecyclerView.ViewHolder holder) {
        // Uses the framework's drag and drop in this stub, so the item moves only when dropped;
        // the library drives an ItemTouchHelper that swaps items while the finger moves and
        // reports each swap to onItemDragMoving.
        holder.itemView.setOnLongClickListener(v -> dragEnabled && v.startDragAndDrop(null, new View.DragShadowBuilder(v), v, 0));
        holder.itemView.setOnDragListener((v, e) -> {
            RecyclerView rv = (RecyclerView) v.getParent();
            RecyclerView.ViewHolder source = rv != null && e.getLocalState() instanceof View s ? rv.getChildViewHolder(s) : null;
            if (source == null) return false;
            OnItemDragListener l = onItemDragListener;
            int from = source.getAdapterPosition(), to = holder.getAdapterPosition();
            switch (e.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED -> {
                    if (source == holder && l != null) l.onItemDragStart(source, from);
                }
                case DragEvent.ACTION_DROP -> {
                    if (from >= 0 && to >= 0 && from != to) {
                        move(adapter.getData(), from, to);
                        adapter.notifyItemMoved(from, to);
                        if (l != null) l.onItemDragMoving(source, from, holder, to);
                    }
                    if (l != null) l.onItemDragEnd(source, source.getAdapterPosition());
                }
                case DragEvent.ACTION_DRAG_ENDED -> {
                    if (source == holder && !e.getResult() && l != null) l.onItemDragEnd(source, from);
                }
            }
            return true;
        });
    }

    private static <T> void move(List<T> list, int from, int to) {
        list.add(to, list.remove(from));
    }
}
