/*
 * Renders a Comment as a list row with avatar, name, and one styled text holding the reply target,
 * @-mentions, body and time. The like button and count are filled in and then hidden. Tapping the
 * avatar opens InputCommonDialog to answer the comment, keyed by the "sid" entry of the data
 * center's dataMap. A Comment the dialog returns is wrapped in a new IBaseItemData, added to the
 * list's adapter and scrolled toward.
 */
package com.zennomex.flowertravel.common.rv.component;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Comment;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.dialog.InputCommonDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;

public class LocCommonComponent extends IBaseComponent {
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // Any row whose payload is a Comment is handled here, which makes the cast in
        // onBindViewHolder hold.
        return itemData.itemData instanceof Comment;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_common, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData,final IBaseDataCenter dataCenter, int position, BaseViewHolder h) {
        final Comment comment = (Comment) itemData.itemData;
        final VH vh = (VH) h;
        vh.head.setImageURL(comment.user.headImg);
        vh.name.setText(comment.user.name);
        vh.like.setSelected(comment.isLike == 1);
        // Appending "" turns the count into text; passing the int alone would be read by setText
        // as a string resource id.
        vh.likeCount.setText(comment.likeNum + "");
        vh.content.setText(getContentText(comment));
        // Both like views are hidden right after being bound, so the row shows no like control.
        vh.like.setVisibility(View.GONE);
        vh.likeCount.setVisibility(View.GONE);

        vh.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() comes from the data center and is cast to Activity for the dialog.
                InputCommonDialog dialog = new InputCommonDialog((Activity) getContext());
                // dataMap must hold a String under "sid"; it is passed along with this comment's
                // sid and its author's sid.
                dialog.commentCommonLoc((String) dataCenter.dataMap.get("sid"), comment.sid, comment.user.sid);
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object data) {
                        if(data instanceof Comment){
                            IBaseItemData iBaseItemData = new IBaseItemData();
                            iBaseItemData.itemData = data;
                            // The new row goes through listDataCenter, the field inherited from
                            // the base component. The whole adapter is then refreshed, and the
                            // list scrolls to the position equal to the new item count.
                            listDataCenter.adapter.addItem(iBaseItemData);
                            listDataCenter.adapter.notifyDataSetChanged();
                            listDataCenter.recyclerView.smoothScrollToPosition(listDataCenter.adapter.getDataCount());
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    private CharSequence getContentText(Comment comment) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (comment.type == 1) {    // 回复
            stringBuilder.append("回复 ");
            stringBuilder.append(comment.reUser.name);
            stringBuilder.append(" ");
            // The span starts at 3, the length of "回复 ", so only the name and its trailing space
            // are colored and the label keeps the view's default color. This works only because
            // the builder is empty before the label.
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#325FD3")), 3, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A null reminds list adds no mentions. Each mention gets its own span from its "@" to its
        // trailing space.
        if (comment.reminds != null) {
            for (User user : comment.reminds) {
                final int against = stringBuilder.length();
                stringBuilder.append("@");
                stringBuilder.append(user.name);
                stringBuilder.append(" ");
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#325FD3")), against, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        final int atLength = stringBuilder.length();
        stringBuilder.append(comment.content);
        stringBuilder.append("  ");
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), atLength, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final int timeLength = stringBuilder.length();
        stringBuilder.append(comment.time);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), timeLength, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan with dip true sets the time to 12 dp regardless of the view's text
        // size.
        stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), timeLength, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    class VH extends BaseViewHolder {
        IImageView head;
        TextView name;
        TextView content;
        ImageView like;
        TextView likeCount;

        VH(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            like = itemView.findViewById(R.id.like);
            likeCount = itemView.findViewById(R.id.like_count);
        }

        /**
         * Toggles a comment's like. It disables the button during the request and moves likeNum by
         * one in the toggle's direction before sending. On status 1 it stores the new isLike,
         * flips the button and shows the count. onNext, onCompleted and onError each re-enable the
         * button.
         */
        void apiLike(String sid, final Comment comment){
            like.setEnabled(false);
            final boolean currentState = like.isSelected();
            if (currentState) {
                comment.likeNum--;
            } else {
                comment.likeNum++;
            }
            ApiSquare.commentLike(sid, currentState ? "0" : "1").subscribe(new ISubscriber<NetData>() {
                @Override
                public void onNext(NetData netData) {
                    like.setEnabled(true);
                    if (netData.status == 1) {
                        comment.isLike = currentState ? 0 : 1;
                        like.setSelected(!currentState);
                        likeCount.setText(comment.likeNum + "");
                    }
                }

                @Override
                public void onCompleted() {
                    like.setEnabled(true);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    like.setEnabled(true);
                }
            });
        }
    }
}
