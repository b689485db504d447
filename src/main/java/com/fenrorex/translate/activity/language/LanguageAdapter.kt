/*
 * Binds LanguageItem entries to a single row layout: name and child name as text, a check icon for
 * checked items, and a flag image loaded with Glide. The list starts null, so getCount returns 0
 * until data arrives through refresh, add, addAll or loadMore.
 */
package com.fenrorex.translate.activity.language

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.fenrorex.hanvonocr.R
import com.fenrorex.hanvonocr.entity.LanguageItem
import com.fenrorex.universal.entity.flag.Flag
import com.fenrorex.universal.utils.ConfigUtils

class LanguageAdapter(context: Context) : CommonDataAdapter<LanguageItem>(context, null, intArrayOf(R.layout.trans_adapter_language_select_item))  {

    override fun convert(type: Int, holder: CommonViewHolder, data: LanguageItem, position: Int) {
        // Null names become empty strings, so a reused row never keeps old text.
        holder.setText(R.id.tv_name,data.name?:"")
        holder.setText(R.id.tv_desc,data.childName?:"")
        // GONE rather than INVISIBLE, so unchecked rows keep no space for the icon.
        holder.getViewByResourceId<View>(R.id.iv_select)?.visibility = if (data.isChecked) View.VISIBLE else View.GONE

        if (data.isChecked){
             holder.getViewByResourceId<RelativeLayout>(R.id.rl)?.setBackgroundColor(Color.WHITE)
        }else{
             holder.getViewByResourceId<RelativeLayout>(R.id.rl)?.setBackgroundColor(Color.WHITE)
        }
        // The flag image is loaded when ConfigUtils returns a flag for this item's id, and cleared
        // otherwise so a recycled row does not keep the previous item's flag.
        val flag: Flag? = ConfigUtils.getFlag(context!!, data.id)
        if (flag != null){
            holder.getViewByResourceId<ImageView>(R.id.iv)?.let { Glide.with(context!!).load(flag.flag).into(it) }

        }else{
            holder.getViewByResourceId<ImageView>(R.id.iv)?.let { Glide.with(context!!).clear(it) }
        }
    }
}
