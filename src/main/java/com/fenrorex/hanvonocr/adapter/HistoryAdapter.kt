/*
 * Shows picture translation history thumbnails in a RecyclerView, each with a checkbox that
 * appears only when the item is in edit state. onBindViewHolder passes the item at each position
 * to the holder's setData, which loads the image and sets the checkbox's visibility and state.
 * Image taps and user-made check changes are passed to the two callbacks by position.
 */
package com.fenrorex.hanvonocr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fenrorex.hanvonocr.R
import com.fenrorex.hanvonocr.entity.PictureTransHistory
import com.fenrorex.hanvonocr.util.GlideUtil

/**
 *
 * List items of the picture translation history
 *
 * HistoryAdapter
 */
class HistoryAdapter(private val context: Context, datas: List<PictureTransHistory>) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {
    /**
     * The list reference is kept as given, so any change to it needs a RecyclerView notify call to
     * show.
     */
    private val datas: List<PictureTransHistory> = datas
    /**
     * Receives the item position and its new checked state; nothing is reported while it is null.
     */
    var itemCheckCallback: ((Int, Boolean) -> Unit)? = null
    var clickImageCallback: ((Int) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        return HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_picture_layout,
                parent, false))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.setData(datas[position], position)
    }

    fun setItemCheckListener(callback: (Int, Boolean) -> Unit) {
        itemCheckCallback = callback
    }

    fun setClickImageListener(callback: (Int) -> Unit) {
        clickImageCallback = callback
    }

    inner class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image = view.findViewById<ImageView>(R.id.iv_item_history_image)
        val checkBox = view.findViewById<CheckBox>(R.id.cb_history_check)
        fun setData(data: PictureTransHistory, position: Int) {
            GlideUtil.loadWithCornerImage(context, data.srcImagePath, image, 4)
            checkBox.visibility = if (data.isEditeState) View.VISIBLE else View.GONE
            // This runs while the previous bind's listener is still attached, and the isPressed
            // check keeps that listener from reporting.
            checkBox.isChecked = data.isChecked
            // The position is captured at bind time, so it stays correct only until items move
            // without a rebind.
            image.setOnClickListener { clickImageCallback?.invoke(position) }
            // Only report changes made by the user, not programmatic ones
            checkBox.setOnCheckedChangeListener({ group, isChecked -> if (group.isPressed) itemCheckCallback?.invoke(position, isChecked) })
        }
    }

}
