/*
 * Lists withdrawal records with a date, an amount and a status label taken from a fixed list
 * passed in at construction. onBindViewHolder maps each record's numeric status to a label and, on
 * API 21 and higher, to a tint for the label and a colour for the amount. When isCommission is
 * set, every row is then forced to the completed label and colour.
 */
package com.landatix.hongbaotaoke.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.WithdrawalDetailBean

class WithdrawalDetailAdapter(
    val cxt: Context,
    val collection: List<WithdrawalDetailBean>
) :
    RecyclerView.Adapter<WithdrawalDetailAdapter.ViewHolder>() {

    /**
     * Read on each bind, so changing it affects only rows bound afterwards unless the adapter is
     * refreshed.
     */
    var isCommission = false

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_date: TextView = view.findViewById(R.id.textView86)
        val tv_amount: TextView = view.findViewById(R.id.textView87)
        val tv_type: TextView = view.findViewById(R.id.textView88)
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(cxt).inflate(R.layout.layout_withdrawal_detail_item_view, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return collection.size
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        val bean = collection[pos]
        holder.tv_date.text = bean.updated_at
        holder.tv_amount.text = bean.money
        // status is force-unwrapped, so a record with a null status throws here. Status 2 shows
        // "rejected", statuses 1 and 4 show "under review", and any other value shows "completed".
        holder.tv_type.text = when (bean.status!!) {
            2 -> "被拒绝"
            4 -> {
                "审核中"
            }
            1 -> {
                "审核中"
            }
            else -> "已完成"
        }
        // backgroundTintList exists only from API 21, so on older devices the label and amount
        // keep their layout colours.
        if (Build.VERSION.SDK_INT >= 21) {

            // Only status 1 and 2 get their own tint. Status 4 falls to the else colour even
            // though its text is "under review".
            holder.tv_type.backgroundTintList = when (bean.status) {
                1 -> {
                    ColorStateList.valueOf(Color.parseColor("#F45778"))
                }
                2 -> {
                    ColorStateList.valueOf(Color.parseColor("#FFCE54"))
                }
                else -> ColorStateList.valueOf(Color.parseColor("#7DC97A"))
            }

            holder.tv_amount.setTextColor(
                when (bean.status) {
                    1 -> {
                        Color.parseColor("#F45778")
                    }
                    2 -> {
                        Color.parseColor("#FFCE54")
                    }
                    else -> Color.parseColor("#7DC97A")

                }

            )

        }
        // Runs after the status styling and overwrites it, so in commission mode every row reads
        // "completed" in the same colour. Below API 21 this block is skipped, so rows keep their
        // status labels there.
        if (isCommission && Build.VERSION.SDK_INT >= 21) {
            holder.tv_type.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#7DC97A"))
            holder.tv_amount.setTextColor(ColorStateList.valueOf(Color.parseColor("#7DC97A")))
            holder.tv_type.text = "已完成"
        }
    }


}
