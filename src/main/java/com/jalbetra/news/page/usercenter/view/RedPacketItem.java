/*
 * Shows one red packet in a relative layout whose child views come from the inflated XML. After
 * inflation it looks up the amount, description and status views and keeps their original text
 * colours. bind fills them from an entity and either greys the item out or puts the kept colours
 * back, so a reused item does not keep a previous state.
 */
package com.jalbetra.news.page.usercenter.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.usercenter.model.RedPacketEntity;
import com.renlabex.cms.utils.AppUtils;

public class RedPacketItem extends RelativeLayout {

    private TextView amountView;
    private TextView descView;
    private ImageView statusView;
    private ColorStateList amountColors;
    private ColorStateList descColors;

    public RedPacketItem(Context context) {
        super(context);

    }

    public RedPacketItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPacketItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold these three ids; otherwise the lookups return null and the colour
        // reads fail.
        amountView = findViewById(R.id.amount_tv);
        descView = findViewById(R.id.desc_tv);
        statusView = findViewById(R.id.status_iv);
        // Kept so bind can restore the XML colours after an item was greyed out.
        amountColors = amountView.getTextColors();
        descColors = descView.getTextColors();
    }

    public void bind(RedPacketEntity entity) {
        // The money string is set first, then the cash is appended at 39dp: cash 5 shows that
        // string followed by a large 5.
        amountView.setText(getResources().getString(R.string.money));
        String str = String.valueOf(entity.cash);
        SpannableString span = new SpannableString(str);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(AppUtils.dp2px(39));
        span.setSpan(sizeSpan,0,str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        amountView.append(span);
        // The minimum goes into the formatted description string as its argument.
        descView.setText(getResources().getString(R.string.red_packet_item_desc, entity.minimum));
        // 状态为2时置灰并显示状态图标；其他状态恢复布局里的颜色并藏起图标
        if (entity.status == 2) {
            amountView.setTextColor(getResources().getColor(R.color.color_c9c9c9));
            descView.setTextColor(getResources().getColor(R.color.color_c9c9c9));
            statusView.setVisibility(View.VISIBLE);
        } else {
            amountView.setTextColor(amountColors);
            descView.setTextColor(descColors);
            statusView.setVisibility(View.GONE);
        }

    }


}
