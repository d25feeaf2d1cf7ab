/*
 * Positions 0 and 1 take two spans and every later position one, so in a two-span grid each of the
 * first two items fills a row.
 */
package com.norratia.app.ui.v3

import androidx.recyclerview.widget.GridLayoutManager

class HomeSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return when (position) {
            0 -> 2
            1 -> 2
            else -> 1
        }
    }
}
