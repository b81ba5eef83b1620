/*
 * Renders a custom share message in the chat list as a card two thirds of the screen wide, showing
 * the attachment's title, text, and a category label and icon picked from its push type.
 * inflateContentView runs first to find the views and size the card. bindContentView then fills
 * them from the message's CustomShareAttachment and sets a click that opens DetailsActivity for
 * that item. The attachment is cast to CustomShareAttachment without a check, so only messages
 * carrying that attachment can be bound here.
 */
package com.app.bgm.ui.im.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bgm.App;
import com.app.bgm.R;
import com.app.bgm.ui.details.DetailsActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import sms.com.base.baseutils.ScreenUtils;

public class MsgViewHolderCustom extends MsgViewHolderBase {

    public TextView tv_title;
    public TextView tv_content;
    public TextView tv_des;
    private LinearLayout ll_item;
    private ImageView iv_icon;

    public MsgViewHolderCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_custom_share_msg;
    }

    @Override
    protected void inflateContentView() {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content=(TextView) view.findViewById(R.id.tv_content);
        tv_des=(TextView) view.findViewById(R.id.tv_des);
        ll_item= (LinearLayout) view.findViewById(R.id.ll_item);
        iv_icon= (ImageView) view.findViewById(R.id.iv_icon);
        // The division happens before the multiply, so a 1080 px screen gives 1080/3*2 = 720 and a
        // 1000 px screen gives 333*2 = 666.
        int itemWidth= ScreenUtils.getInstance(App.getContext()).getScreenWidth()/3*2;
        ViewGroup.LayoutParams ll_item_layoutParams = ll_item.getLayoutParams();
        ll_item_layoutParams.width = itemWidth;
        ll_item.setLayoutParams(ll_item_layoutParams);
    }

    @Override
    protected void bindContentView() {
        // The attachment carries the push type used for display and the ids sent by the click
        // below.
        CustomShareAttachment customAttachment = (CustomShareAttachment) message.getAttachment();
        String pushTitle = customAttachment.getPushTitle();
        tv_title.setText(pushTitle);

        String pushTxt = customAttachment.getPushTxt();
        tv_content.setText(pushTxt);
        // Codes 1 to 11 each set a label and an icon. Any other code leaves tv_des and iv_icon as
        // they were last set.
        String ptype=  customAttachment.getPushType();
        if(ptype.equals("9")){
            tv_des.setText("生命接力");
            iv_icon.setImageResource(R.mipmap.icon_gy_jieli);
        }else if(ptype.equals("10")){
            tv_des.setText("寻亲团员");
            iv_icon.setImageResource(R.mipmap.zhaoren);
        }else if(ptype.equals("11")){
            tv_des.setText("爱心助学");
            iv_icon.setImageResource(R.mipmap.icon_gy_aixin_01);
        }else if(ptype.equals("1")){
            tv_des.setText("找人");
            iv_icon.setImageResource(R.mipmap.zhaoren);
        }else if(ptype.equals("2")){
            tv_des.setText("办事");
            iv_icon.setImageResource(R.mipmap.banshi);
        }else if(ptype.equals("3")){
            tv_des.setText("代买");
            iv_icon.setImageResource(R.mipmap.daimai);
        }else if(ptype.equals("4")){
            tv_des.setText("救急");
            iv_icon.setImageResource(R.mipmap.jiuji);
        }else if(ptype.equals("5")){
            tv_des.setText("救命");
            iv_icon.setImageResource(R.mipmap.jiuming);
        }else if(ptype.equals("6")){
            tv_des.setText("搭车");
            iv_icon.setImageResource(R.mipmap.dache);
        }else if(ptype.equals("7")){
            tv_des.setText("提问");
            iv_icon.setImageResource(R.mipmap.tiwen);
        }else if(ptype.equals("8")){
            tv_des.setText("其它");
            iv_icon.setImageResource(R.mipmap.qita);
        }

        // The listener reads the push type again when clicked, from the same attachment captured
        // here.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pushType=  customAttachment.getPushType();
                // 9  生命接力  10  寻亲团员  11  爱心助学
                if(pushType.equals("9")||pushType.equals("10")||pushType.equals("11")){
                    // Both branches pass the same three ids as pId, cId and hId, and only the type
                    // extra differs: GY_DATEILS for codes 9 to 11 and DATEILS for all others.
                    // context is cast to Activity to start the screen, so the holder must be bound
                    // with an Activity context.
                    Intent intent = new Intent(context , DetailsActivity.class);
                    intent.putExtra("pId", customAttachment.getMessageId());
                    intent.putExtra("cId", customAttachment.getConnectionUserId());
                    intent.putExtra("hId", customAttachment.getHelpUsersId());
                    intent.putExtra("type",DetailsActivity.GY_DATEILS);
                    ((Activity)context).startActivity(intent);
                }else{
                    Intent intent = new Intent(context , DetailsActivity.class);
                    intent.putExtra("pId", customAttachment.getMessageId());
                    intent.putExtra("cId", customAttachment.getConnectionUserId());
                    intent.putExtra("hId", customAttachment.getHelpUsersId());
                    intent.putExtra("type",DetailsActivity.DATEILS);
                    ((Activity)context).startActivity(intent);
                }



            }
        });

    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }
}
