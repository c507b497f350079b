/*
 * Shows a list of poster bitmaps with single-choice check marks. Clicking a row clears the check
 * on every other row and toggles the clicked one. It then redraws the list and stores the first
 * checked item in mSelectedItem before passing it to mOnClickListener. The checked flags on the
 * items in mObjects are the shared state: clicks write them, while ViewHolder and getSelectedItem
 * read them.
 */
package com.landatix.hongbaotaoke.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class PosterAdapter(context: Context) : RecyclerArrayAdapter<PosterAdapter.SimpleItem>(context) {
    /**
     * Each item supplies its own checked flag and bitmap; the adapter only reads and flips the
     * flag.
     */
    abstract class SimpleItem {
        abstract var checked: Boolean

        abstract var bitmap: Bitmap
    }

    /**
     * 返回一个选中的实体对象
     */
    var mSelectedItem: SimpleItem? = null

    /**
     * 返回第一个选中的条目，没有选中时返回 null
     */
    fun getSelectedItem(): SimpleItem? {
        // Scans from index 0 to size-1 and returns the first checked item; with an empty list
        // length is -1, so the loop is skipped and null is returned.
        var index = 0
        val length = this.mObjects.size - 1
        if (index <= length) {
            do {
                val index2 = index
                val item = this.mObjects.get(index)
                if (item.checked) {
                    return item
                }
                if (index2 == length) {
                    break
                }
                index++
            } while (true)
        }
        return null
    }

    class ViewHolder constructor(itemGroup: ViewGroup) :
        BaseViewHolder<PosterAdapter.SimpleItem>(itemGroup, R.layout.item_poster) {
        val image: ImageView = this.itemView.findViewById(R.id.poster_image)
        val checked: ImageView = this.itemView.findViewById(R.id.check)

        /**
         * data must be non-null, since a null item throws at the bitmap load.
         */
        override fun setData(data: PosterAdapter.SimpleItem?) {
            super.setData(data)
            Glide.with(this.getContext()).load(data!!.bitmap)
                .into(this.image)
            // The check icon mirrors the item's flag, so the redraw after a click shows the new
            // state.
            if (data.checked) {
                this.checked.setImageResource(R.mipmap.icon_pay_tick_selected)
            } else {
                this.checked.setImageResource(R.mipmap.icon_pay_tick_def)
            }

        }
    }

    /**
     * Called only when a click leaves some item checked, and then with that item.
     */
    var mOnClickListener: IOnClickListener<SimpleItem>? = null

    init {
        this.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                try {
                    // 单选：取消其它条目的选中状态
                    var i = 0
                    val lastIndex = this@PosterAdapter.mObjects.size - 1
                    // The clearing loop runs only when there are at least two items; with one item
                    // the clicked item is the only one, so nothing else needs clearing.
                    if (i < lastIndex) {
                        do {
                            val index = i++
                            if (index != position) {
                                this@PosterAdapter.mObjects.get(index).checked = false
                            }
                        } while (index != lastIndex)
                    }
                    val clicked = this@PosterAdapter.mObjects.get(position)
                    // Toggling means a second click on a checked item unchecks it, leaving no
                    // selection.
                    clicked.checked = !clicked.checked
                    // Redraws every row so that the cleared checks disappear.
                    notifyDataSetChanged()
                    i = 0
                    val last = this@PosterAdapter.mObjects.size - 1
                    // With items A, B and C, clicking an unchecked B clears A and C and checks B;
                    // the scan sets mSelectedItem to null at A, then to B, and calls the listener
                    // with B. If nothing is checked, mSelectedItem ends null and no callback
                    // fires.
                    if (i <= last) {
                        do {
                            val current = i
                            val entity: PosterAdapter.SimpleItem =
                                this@PosterAdapter.mObjects.get(i)

                            if (entity.checked)
                                this@PosterAdapter.mSelectedItem = entity
                            else {
                                this@PosterAdapter.mSelectedItem = null
                            }

                            if (this@PosterAdapter.mSelectedItem != null) {
                                if (this@PosterAdapter.mOnClickListener != null) {
                                    this@PosterAdapter.mOnClickListener!!.onClick(entity)
                                }
                                break
                            }

                            if (current == last) {
                                break
                            }
                            ++i
                        } while (true)
                    }
                } catch (e: Exception) {
                    // An out-of-range position or a listener failure is printed, and the click is
                    // otherwise ignored; flags already changed stay changed.
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Every row uses the same ViewHolder, and parent must be non-null.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent!!)

    }

}
