package com.calletro.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.calletro.R
import com.calletro.util.playall.PlayAllUtil

/**
 * View used to play all or to play shuffle all items of the screen that is recognized by the key
 */

class PlayAllView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var playAllImage: ImageView

    private var key: String? = null // key that is able to recognize if the playable screen is DS or favorites or anything else

    private var shuffle: Boolean = false // true-play shuffle button, false - play button
    private var isDS: Boolean = false // true - play items of the DS screen, false - play local items

    private var src: Drawable? = null
    private var playAllClickListener: View.OnClickListener? = null


    init {
        // Attaching to this view puts the layout's children under it, so findViewById can find
        // them.
        LayoutInflater.from(context).inflate(R.layout.play_all_view, this, true)
        playAllImage = findViewById(R.id.play_all)!!

        // Both attributes are optional: shuffle defaults to false, and src may be null.
        val choiceTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayAllView)
        shuffle = choiceTypedArray.getBoolean(R.styleable.PlayAllView_playAllViewShuffle, false)
        src = choiceTypedArray.getDrawable(R.styleable.PlayAllView_playAllViewImageSrc)
        choiceTypedArray.recycle()

        // key and isDS are read when the click happens, so setKey and setIsDS still take effect
        // after construction.
        playAllClickListener = View.OnClickListener {
            if (isDS) {
                PlayAllUtil.playAllDS(key, shuffle)
            } else {
                PlayAllUtil.playAllLocal(key, shuffle)
            }
        }

        setOnClickListener(playAllClickListener) // setting click listener

        // Without a src attribute, the image from the layout is kept.
        src?.let {
            playAllImage.setImageDrawable(it)
        }
    }

    fun setIsDS(isDS: Boolean) {
        this.isDS = isDS
    }

    fun setKey(key: String) {
        this.key = key
    }
}
