package com.calrovex.checkinaround.util

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener for a paged list: reports scrolling down (hide) and up (show), and asks for the
 * next page when the last row comes into view, unless a page is loading or the last one is shown.
 */
abstract class HidingScrollListener(private val layoutManager: LinearLayoutManager, view: View?) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0) onHide() else if (dy < 0) onShow()
        val last = layoutManager.findFirstVisibleItemPosition() + layoutManager.childCount
        if (!isLoading() && !isLastPage() && last >= layoutManager.itemCount && layoutManager.itemCount > 0) loadMoreItems()
    }

    abstract fun onHide()
    abstract fun onShow()
    abstract fun loadMoreItems()
    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean
}
