/*
 * A list-row view that inflates layout_item_view into itself, then reads the ItemView XML
 * attributes to set the left icon, the title, the right description, and whether the icon, arrow
 * and bottom line are shown. Hidden parts use INVISIBLE, so they still take up their space. Clicks
 * on the root row or the arrow go to the single listener stored by setOnClickListener, with this
 * view passed as the source.
 */
package com.valravel.soft.tbkcustomcontrollib

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.landatix.hongbaotaoke.R

class ItemView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr:Int = 0):LinearLayout(context,attrs,defStyleAttr){

    private val leftIcon:ImageView
    private val leftTitle:TextView
    private val rightDesc:TextView
    private val rightArrow:ImageView
    private val bottomLine:ImageView
    private val rootView:RelativeLayout

    private var isShowBottomLine = true
    private var isShowLeftIcon = true
    private var isShowRightArrow = true

    private var listener:View.OnClickListener? = null

    init {

        val inflater = LayoutInflater.from(context)
        // With a null parent, the layout params in the XML root are dropped, and addView gives the
        // root default LinearLayout params.
        val parent = inflater.inflate(R.layout.layout_item_view,null)
        addView(parent)

        val ta = context.obtainStyledAttributes(attrs,R.styleable.ItemView)
        // These lookups only find the children because the inflated layout was added first.
        leftIcon = findViewById<ImageView>(R.id.left_icon)
        leftTitle = findViewById<TextView>(R.id.left_title)
        rightDesc = findViewById<TextView>(R.id.right_desc)
        rightArrow = findViewById<ImageView>(R.id.right_arrow)
        bottomLine = findViewById<ImageView>(R.id.bottom_line)
        rootView = findViewById<RelativeLayout>(R.id.root_item)

        // Each flag defaults to true, so an item with no attributes shows the icon, the arrow and
        // the bottom line.
        isShowBottomLine = ta.getBoolean(R.styleable.ItemView_item_bottom_show,true)
        isShowLeftIcon = ta.getBoolean(R.styleable.ItemView_item_left_show,true)
        isShowRightArrow = ta.getBoolean(R.styleable.ItemView_item_right_arraw_show,true)

        leftIcon.setBackground(ta.getDrawable(R.styleable.ItemView_item_left_icon))
        leftIcon.visibility = if(isShowLeftIcon)View.VISIBLE else View.INVISIBLE
        leftTitle.setText(ta.getString(R.styleable.ItemView_item_left_title_text))
        rightDesc.setText(ta.getString(R.styleable.ItemView_item_right_desc_text))
        rightArrow.visibility = if(isShowRightArrow)View.VISIBLE else View.INVISIBLE
        bottomLine.visibility = if(isShowBottomLine)View.VISIBLE else View.INVISIBLE

        // The listener is read when the click happens, so one set after construction still works;
        // if none is set, the click does nothing.
        rootView.setOnClickListener { listener?.onClick(this) }
        rightArrow.setOnClickListener { listener?.onClick(this) }

        // The TypedArray is recycled only after its last read above.
        ta.recycle()
    }

    /**
     * 接口回调
     */
    public interface itemClickListener{
        fun itemClick(text:String)
    }

    /**
     * The value is a drawable resource id, and it is applied as the background, the same way init
     * applies the attribute.
     */
    public fun setLeftIcon(value:Int){
        val drawable = resources.getDrawable(value)
        leftIcon.setBackground(drawable)
    }
    public fun setLeftTitle(value:String){
        leftTitle.text = value
    }
    public fun setRightDesc(value:String){
        rightDesc.text = value
    }
    public fun setShowRightArrow(value:Boolean){
        rightArrow.visibility = if(value) View.VISIBLE else View.INVISIBLE
    }
    public fun setShowBottomLine(value:Boolean){
        bottomLine.visibility = if(value)View.VISIBLE else View.INVISIBLE
    }
    /**
     * The super method is not called, so no listener is attached to this layout itself; the root
     * and arrow handlers call the stored listener instead.
     */
    public override fun setOnClickListener(listener:View.OnClickListener){
        this.listener = listener
    }
}
