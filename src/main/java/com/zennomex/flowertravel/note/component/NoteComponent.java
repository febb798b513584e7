/*
 * Renders a full note row and handles its two actions. isForViewType takes MultiData entries
 * carrying a NoteDetailData. onBindViewHolder fills time, weather, text, images, a colored topic
 * and mention line built by getText, and the location. The "more" button opens a DeleteDialog
 * whose result either hands the item to the list's NoteItemCallListener for removal or stores the
 * new secret flag on the note. The label button opens a label picker, and apiEditLabel sends the
 * choice to the server, copying it onto the note only when the reply status is 1.
 */
package com.zennomex.flowertravel.note.component;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Topic;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.view.ListImageContainer;
import com.zennomex.flowertravel.note.bean.NoteDetailData;
import com.zennomex.flowertravel.note.data.MultiData;
import com.zennomex.flowertravel.note.dialog.DeleteDialog;
import com.zennomex.flowertravel.note.interfaces.NoteItemCallListener;
import com.zennomex.flowertravel.note.net.ApiNote;
import com.zennomex.flowertravel.publish.bean.PublicLabel;
import com.zennomex.flowertravel.publish.dialog.PublishSelectLabelDialog;
import com.zennomex.flowertravel.publish.interfaces.PublishCallBack;
import com.zennomex.flowertravel.publish.interfaces.PublishItem;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.util.ToastUtils;

public class NoteComponent extends IBaseComponent {
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // instanceof fails on null, so a matched item always has a non-null NoteDetailData.
        return itemData.itemData instanceof MultiData && ((MultiData) itemData.itemData).data instanceof NoteDetailData;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, IBaseDataCenter listDataCenter) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_note_note, parent, false));
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData, IBaseDataCenter listDataCenter, int position, BaseViewHolder holder) {
        VH vh = (VH) holder;
        NoteDetailData data = (NoteDetailData) ((MultiData) itemData.itemData).data;
        vh.time.setText(data.time);
        vh.weather.setText(data.weather);
        vh.content.setText(data.content);
        vh.imageContainer.setData(data.imgs);
        vh.topicAndAt.setText(getText(data));
        // The pin icon and text are made INVISIBLE rather than GONE, so they keep their space in
        // the layout.
        if (data.location != null && !TextUtils.isEmpty(data.location.name)) {
            vh.ivLocation.setVisibility(View.VISIBLE);
            vh.location.setVisibility(View.VISIBLE);
            vh.location.setText(data.location.name);
        } else {
            vh.ivLocation.setVisibility(View.INVISIBLE);
            vh.location.setVisibility(View.INVISIBLE);
        }
        // A fresh listener is set on every bind, replacing the previous one. A recycled row
        // therefore always acts on the note it currently shows.
        vh.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the component's context to be an Activity; any other context
                // throws ClassCastException here.
                DeleteDialog dialog = new DeleteDialog((Activity) getContext());
                dialog.setData(data.sid, data.isSecret);
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object o) {
                        // null means the note was deleted, a String is the new secret state
                        if (o == null) {
                            // Removal is left to the list's item listener. If that listener is not
                            // a NoteItemCallListener, a delete result does nothing here.
                            if (listDataCenter.itemCallListener instanceof NoteItemCallListener) {
                                ((NoteItemCallListener) listDataCenter.itemCallListener).onDelete(itemData);
                            }
                        } else if (o instanceof String) {
                            // Only the in-memory field changes. The row is not rebound, so a later
                            // dialog opens with this updated value.
                            data.isSecret = (String) o;
                        }
                    }
                });
                dialog.show();
            }
        });
        vh.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker reports the chosen item through PublishCallBack, and that choice goes
                // straight to the server request.
                PublishSelectLabelDialog label = new PublishSelectLabelDialog((Activity) getContext(), new PublishCallBack() {
                    @Override
                    public void call(PublishItem item) {
                        apiEditLabel(data, item);
                    }
                });
                // The picker is preselected with the note's current labels.
                label.setSelectData(data.labels);
                label.show();
            }
        });
    }

    /**
     * Sends the note id and the item's parameter value to editLabel. Only onNext is handled here:
     * status 1 copies the item's labels onto the note, and any other status shows the server's msg
     * as a short toast. The cast to PublicLabel assumes the picker hands back that type.
     */
    private void apiEditLabel(NoteDetailData data, PublishItem item) {
        ApiNote.editLabel(data.sid, item.getParamsValue()).subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData netData) {
                if (netData.status == 1) {
                    data.labels = ((PublicLabel) item).labels;
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    private CharSequence getText(NoteDetailData data) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (data.topics != null) {
            for (Topic topic : data.topics) {
                stringBuilder.append("#");
                stringBuilder.append(topic.title);
                stringBuilder.append(" ");
            }
        }
        // At this point the builder holds only topics, so the span covers exactly that part.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Records where mentions start so the blue span does not overlap the topics.
        int startIndex = stringBuilder.length();
        if (data.reminds != null) {
            for (User remind : data.reminds) {
                stringBuilder.append("@");
                stringBuilder.append(remind.name);
                stringBuilder.append(" ");
            }
        }
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#325fd3")), startIndex, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    class VH extends BaseViewHolder {

        TextView time;
        TextView weather;
        TextView content;
        ListImageContainer imageContainer;
        TextView topicAndAt;
        ImageView ivLocation;
        TextView location;
        ImageView more;
        ImageView label;

        VH(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            weather = itemView.findViewById(R.id.weather);
            content = itemView.findViewById(R.id.content);
            imageContainer = itemView.findViewById(R.id.image_container);
            topicAndAt = itemView.findViewById(R.id.topic_and_at);
            ivLocation = itemView.findViewById(R.id.iv_location);
            location = itemView.findViewById(R.id.location);
            more = itemView.findViewById(R.id.more);
            label = itemView.findViewById(R.id.iv_label);
        }
    }
}
