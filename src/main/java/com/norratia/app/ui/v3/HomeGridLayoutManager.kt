/*
 * Grid layout manager fixed at two spans per row, built from a context alone.
 */
package com.norratia.app.ui.v3

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class HomeGridLayoutManager(context: Context) : GridLayoutManager(context, 2) {
}
