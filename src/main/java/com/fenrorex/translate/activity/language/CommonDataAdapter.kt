/*
 * Backs a ListView with a nullable mutable list and binds each row through a subclass's convert.
 * getView picks the layout from resourceId by the row's view type. It then asks
 * CommonViewHolder.get for a holder, which either inflates that layout or reuses the holder stored
 * on a recycled view's tag, and passes the holder and item to convert. Each mutator ends with
 * notifyDataSetChanged, so the ListView calls getCount and getView again; add, addAll, addIndex
 * and setData also create the list first if it is null.
 */
package com.fenrorex.translate.activity.language

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView

/**
 * The one-argument constructor leaves resourceId null, so getViewTypeCount and getView need the
 * three-argument constructor.
 */
abstract class CommonDataAdapter<T> : BaseAdapter {
    protected var datas: MutableList<T>? = null
    protected var context: Context? = null
    private var resourceId: IntArray? = null

    constructor(context: Context) {
        this.context = context
    }

    constructor(context: Context, data: MutableList<T>?, resourceId: IntArray) {
        this.datas = data
        this.context = context
        this.resourceId = resourceId
    }

    /**
     * There is one view type per layout in resourceId; with two layouts this returns 2, and
     * getItemViewType must then return 0 or 1.
     */
    override fun getViewTypeCount(): Int {
        return resourceId!!.size
    }

    /**
     * Every row reports type 0, so getView binds with resourceId[0] unless a subclass overrides
     * this.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getCount(): Int {
        return if (datas != null) datas!!.size else 0
    }

    override fun getItem(position: Int): T {
        return datas!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, v: View?, parent: ViewGroup): View? {
        var holder: CommonViewHolder? = null
        // Looks for the layout whose index equals the row's type; if no index matches, holder
        // stays null and the final !! throws.
        for (i in resourceId!!.indices) {
            if (getItemViewType(position) == i) {
                holder = getViewHolder(context, parent, v, resourceId!![i])
                convert(i, holder, datas!![position], position)
            }
        }
        return holder!!.convertView
    }

    /**
     * Implemented by subclasses to bind an item's data to its view holder.
     */
    abstract fun convert(type: Int, holder: CommonViewHolder, data: T, position: Int)

    private fun getViewHolder(context: Context?, parent: ViewGroup, v: View?, item: Int): CommonViewHolder {
        return CommonViewHolder.get(context, v, parent, item)
    }

    fun getData(): MutableList<T>? {
        return datas
    }

    fun add(data: T) {
        if (datas == null) {
            datas = ArrayList()
        }
        datas!!.add(data)
        notifyDataSetChanged()
    }

    fun addAll(data: List<T>) {
        if (datas == null) {
            datas = ArrayList()
        }
        datas!!.addAll(data)
        notifyDataSetChanged()
    }

    fun addIndex(data: T, index: Int) {
        if (datas == null) {
            datas = ArrayList()
        }
        datas!!.add(index, data)
        notifyDataSetChanged()
    }

    fun setData(data: T, index: Int) {
        if (datas == null) {
            datas = ArrayList()
        }
        datas!![index] = data
        notifyDataSetChanged()
    }

    /**
     * Items are collected first and removed by equality afterwards, so the indices stay valid
     * while collecting. removeAll also drops any other element equal to a chosen one.
     */
    fun removeIndexList(index: List<Int>) {
        val items = ArrayList<T>()
        for (idx in index) {
            items.add(datas!![idx])
        }
        datas!!.removeAll(items)
        notifyDataSetChanged()
    }

    fun remove(index: Int) {
        datas!!.removeAt(index)
        notifyDataSetChanged()
    }

    fun remove(data: T) {
        datas!!.remove(data)
        notifyDataSetChanged()
    }

    fun clear() {
        datas!!.clear()
        notifyDataSetChanged()
    }

    /**
     * When a list exists, d is appended and a null d throws. When no list exists, a non-null d
     * becomes the backing list itself, so later adds also change the caller's list.
     */
    fun loadMore(d: MutableList<T>?) {
        if (datas != null) {
            datas!!.addAll(d!!)
        } else {
            if (d != null) datas = d
        }
        notifyDataSetChanged()
    }

    /**
     * Replaces the list with a copy of d; null makes getCount return 0.
     */
    fun refresh(d: List<T>?) {
        this.datas = d?.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Rebinds only a row that is currently on screen, with position - first as the child index;
     * for example, first 10 and position 12 give child 2. For an off-screen position, datas is
     * left unchanged.
     */
    fun refreshItem(lv: ListView, position: Int, d: T) {
        val first = lv.firstVisiblePosition
        val last = lv.lastVisiblePosition
        if (first <= position && last >= position) {
            val view = lv.getChildAt(position - first)
            val viewHolder = view.tag as CommonViewHolder
            // Rebind only for the view types matching the visible child's type
            for (i in resourceId!!.indices.filter { getItemViewType(position - first) == it }) {
                convert(getItemViewType(position), viewHolder, d, position)
            }
            datas!![position] = d
        }
    }


}
