/* Stand-in for BaseRecyclerViewAdapterHelper's DraggableModule (the library is not served here): marks an adapter whose items can be reordered by drag. */
package com.chad.library.adapter.base.module;

public interface DraggableModule {
}
