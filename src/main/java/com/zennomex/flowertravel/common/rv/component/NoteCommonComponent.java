/*
 * Renders a note's Comment as a row with avatar, name, a visible like button and count, and one
 * styled text of reply target, @-mentions, body and time. Tapping the like button toggles the like
 * through the holder's apiLike. Tapping the avatar opens InputCommonDialog via commentCommon to
 * answer the comment. A returned Comment is appended as a new row of the same list and scrolled
 * toward.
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

/**
 * description：笔记评论行组件
 */
public class NoteCommonComponent extends IBaseComponent {
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // Any Comment payload is handled here, which makes the cast in onBindViewHolder hold.
        return itemData.itemData instanceof Comment;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_common, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData, final IBaseDataCenter dataCenter, int position, BaseViewHolder h) {
        final Comment comment = (Comment) itemData.itemData;
        final VH vh = (VH) h;
        vh.head.setImageURL(comment.user.headImg);
        vh.name.setText(comment.user.name);
        vh.like.setSelected(comment.isLike == 1);
        // Appending "" turns the count into text, so setText does not treat the int as a resource
        // id.
        vh.likeCount.setText(comment.likeNum + "");
        vh.content.setText(getContentText(comment));
        // The comment's own sid is the id sent to commentLike; the listener is replaced on each
        // bind so it always targets the comment now shown.
        vh.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.apiLike(comment.sid, comment);
            }
        });
        vh.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data center's context is cast to Activity for the dialog.
                InputCommonDialog dialog = new InputCommonDialog((Activity) getContext());
                // dataMap must hold a String under "sid"; it is passed with this comment's sid and
                // its author's sid.
                dialog.commentCommon((String) dataCenter.dataMap.get("sid"), comment.sid, comment.user.sid);
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object data) {
                        if(data instanceof Comment){
                            IBaseItemData iBaseItemData = new IBaseItemData();
                            iBaseItemData.itemData = data;
                            // The row is added through the inherited listDataCenter. The adapter
                            // is fully refreshed, and the list scrolls to the position equal to
                            // the new item count.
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

    /**
     * The reply prefix here is tied to type 3. Example: type 3, reUser "Ann", no reminds, content
     * "ok", time "9:00" gives "回复 Ann ok  9:00", with #325FD3 on 3–7, #333333 on 7–11, and #707070
     * at 12 dp on 11–15.
     */
    private CharSequence getContentText(Comment comment) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (comment.type == 3) {    // 回复
            stringBuilder.append("回复 ");
            stringBuilder.append(comment.reUser.name);
            stringBuilder.append(" ");
            // Offset 3 is the length of "回复 ", so the label keeps the default color and only the
            // name and its space are highlighted; this holds because the builder starts empty.
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#325FD3")), 3, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // reminds is iterated without a null check, so it must be non-null for every comment bound
        // here; an empty list adds no mentions.
        for (User user : comment.reminds) {
            final int against = stringBuilder.length();
            stringBuilder.append("@");
            stringBuilder.append(user.name);
            stringBuilder.append(" ");
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#325FD3")), against, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final int atLength = stringBuilder.length();
        stringBuilder.append(comment.content);
        stringBuilder.append("  ");
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), atLength, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final int timeLength = stringBuilder.length();
        stringBuilder.append(comment.time);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), timeLength, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The time is sized at 12 dp with dip true, independent of the view's own text size.
        stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), timeLength, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * Holds the row's views and the like request, so the request can update the button and count
     * of the holder that started it.
     */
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
         * likeNum moves by one before the request is sent. Only a status of 1 stores the new
         * isLike, flips the button and shows the count. The button stays disabled until onNext,
         * onCompleted or onError re-enables it.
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
