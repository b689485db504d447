/*
 * Wraps one inflated row view, stores the holder as that view's tag and caches lookups of child
 * views. The companion get either builds a holder, which inflates the layout, or returns the
 * holder found on a recycled view's tag. The setters return the holder, so calls can be chained.
 */
package com.fenrorex.translate.activity.language

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.lang.ref.WeakReference

class CommonViewHolder(val context: Context?, parent: ViewGroup?, item: Int?) {
    /**
     * Keyed by view id; weak references keep this cache from holding child views alive.
     */
    private val views: SparseArray<WeakReference<View>>

    var convertView: View? = null

    /**
     * The first lookup for an id searches convertView and caches a hit; a miss is not cached and
     * is searched again on the next call. The cast is unchecked, so a wrong T fails only where the
     * result is used.
     */
    fun <T : View> getViewByResourceId(resourceId: Int): T? {
        var viewReference: WeakReference<View>? = views.get(resourceId)
        var view: View? = null

        if (viewReference == null) {
            view = convertView!!.findViewById<View>(resourceId)
            if (view != null) views.put(resourceId, WeakReference(view))
        } else {
            view = viewReference.get()
        }

        return view as T?
    }


    fun setOnClickListener(resourceId: Int, listener: View.OnClickListener): CommonViewHolder {
        getViewByResourceId<View>(resourceId)!!.setOnClickListener(ClickListenerWrapper(listener))
        return this
    }


    fun setOnLongClickListener(resourceId: Int, listener: View.OnLongClickListener): CommonViewHolder {
        getViewByResourceId<View>(resourceId)!!.isLongClickable = true
        getViewByResourceId<View>(resourceId)!!.setOnLongClickListener(listener)
        return this
    }


    fun setText(resourceId: Int, textId: Int): CommonViewHolder {
        getViewByResourceId<TextView>(resourceId)!!.text = context!!.getString(textId)
        return this
    }

    fun setText(resourceId: Int, text: String): CommonViewHolder {
        getViewByResourceId<TextView>(resourceId)!!.text = text
        return this
    }



    private class ClickListenerWrapper(val listener: View.OnClickListener?) : View.OnClickListener {


            override fun onClick(v: View?) {
                listener!!.onClick(v)
            }
    }


    /**
     * This block comes after the convertView = null initializer in the class body, so it runs
     * later and the inflated view is kept. Passing parent with attachToRoot false applies the
     * parent's layout params without adding the view to it.
     */
    init {
        this.views = SparseArray()
        val inflater = LayoutInflater.from(context)
        this.convertView = inflater.inflate(item!!, parent, false)
        this.convertView!!.tag = this
    }


    companion object {

        operator fun get(context: Context?, convertView: View?, parent: ViewGroup, item: Int?): CommonViewHolder {
            return if (convertView == null) {
                CommonViewHolder(context, parent, item)
            } else convertView.tag as CommonViewHolder
        }
    }
}
