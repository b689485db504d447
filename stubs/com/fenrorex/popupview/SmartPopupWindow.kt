// Stand-in for the maker's popup library (com.fenrorex.popupview): a PopupWindow shown below its
// anchor.
package com.fenrorex.popupview

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class SmartPopupWindow private constructor(contentView: View) :
    PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    /** Shows the popup below anchor, moved by x and y; this stand-in places every gravity so. */
    fun showAtAnchorView(anchor: View, vertGravity: Int, horizGravity: Int, x: Int, y: Int) {
        showAsDropDown(anchor, x, y)
    }

    class Builder private constructor(private val window: SmartPopupWindow) {

        fun setOutsideTouchDismiss(dismiss: Boolean): Builder {
            window.isFocusable = dismiss
            window.isOutsideTouchable = dismiss
            window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            return this
        }

        fun createPopupWindow(): SmartPopupWindow = window

        companion object {
            fun build(activity: Activity, contentView: View) = Builder(SmartPopupWindow(contentView))
        }
    }
}
