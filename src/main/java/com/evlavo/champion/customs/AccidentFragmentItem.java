/*
 * Inflates an accident item layout into this frame, giving a horizontal picture list, a camera
 * image and a caption taken from the view's XML attributes. Callers fetch the RecyclerView to
 * attach an adapter, and they register the take-picture listener on the whole item.
 */
package com.evlavo.champion.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.champion.R;

public class AccidentFragmentItem extends FrameLayout {
    RecyclerView picList;
    ImageView imgCamera;
    TextView txt;

    public AccidentFragmentItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public AccidentFragmentItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        inflate(context, R.layout.item_accident,this);
        // Horizontal and not reversed, so pictures scroll sideways in adapter order.
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        picList = findViewById(R.id.accidentItemRecyclerview);
        picList.setLayoutManager(llm);
        imgCamera = findViewById(R.id.accidentItemCameraPic);
        txt = findViewById(R.id.accidentItemText);
        // Index 0 of the AccidentFragmentItem styleable array supplies the caption text. Recycling
        // in finally releases the TypedArray even if setText throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AccidentFragmentItem);
        try {
            txt.setText(ta.getString(0));
        }
        finally {
            if(ta != null)
                ta.recycle();
        }
    }

    /**
     * The listener goes on the frame itself, so a tap anywhere on the item fires it.
     */
    public void setTakePicClickListener(OnClickListener listener)
    {
        this.setOnClickListener(listener);
    }

    public RecyclerView getRecyclerView()
    {
        return picList;
    }
}
