/*
 * Full-screen dialog that shows one DetailNetData: avatar and name, time, weather, content, and
 * optional topic and mention lines. initView binds the views and must run before initData, because
 * initData writes into those fields. initData hides the topic or mention line when its list is
 * empty, and makes a tap on the root close the dialog. Its two text helpers build the same strings
 * as those on DetailNetData but with the dialog's own span color.
 */
package com.zennomex.flowertravel.square.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Topic;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.square.bean.DetailNetData;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.ListUtil;

public class DetailTextDialog extends AbsBaseDialog {

    private View root;
    private IImageView head;
    private TextView name;
    private TextView time;
    private TextView weather;
    private TextView contentText;
    private TextView topic;
    private TextView atFriend;

    public DetailTextDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        // DialogFull serves as both theme and window animation; the dialog fills the whole screen,
        // is cancelable and also cancels on a touch outside.
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogFull)
                .setContentView(R.layout.dialog_detail_text)
                .isFullWidth(true)
                .isFullHeight(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .windowAnimations(R.style.DialogFull)
                .build();

    }

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        // The casts assume the layout declares these ids with matching view types; a mismatch
        // throws ClassCastException here.
        head = (IImageView) findViewById(R.id.head);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        weather = (TextView) findViewById(R.id.weather);
        contentText = (TextView) findViewById(R.id.content_text);
        topic = (TextView) findViewById(R.id.topic);
        atFriend = (TextView) findViewById(R.id.at_friend);
    }

    public void initData(DetailNetData detailNetData) {
        // Avatar and name are set only when a user is present; otherwise they keep whatever the
        // layout or an earlier call left.
        if (detailNetData.user != null) {
            head.setImageURL(detailNetData.user.headImg);
            name.setText(detailNetData.user.name);
        }
        time.setText(detailNetData.time);
        weather.setText(detailNetData.weather);
        contentText.setText(detailNetData.content);
        // An empty topic list hides the line with GONE so it takes no space; a non-empty one is
        // made visible again in case an earlier call hid it.
        if (ListUtil.isEmpty(detailNetData.topics)) {
            topic.setVisibility(View.GONE);
        } else {
            topic.setVisibility(View.VISIBLE);
            topic.setText(getTopicShowText(detailNetData));
        }

        if (ListUtil.isEmpty(detailNetData.reminds)) {
            atFriend.setVisibility(View.GONE);
        } else {
            atFriend.setVisibility(View.VISIBLE);
            atFriend.setText(getRemindShowText(detailNetData));
        }

        // A tap on the root dismisses the dialog; each initData call sets a new listener, which
        // replaces the previous one.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
    }

    /**
     * Same output as DetailNetData.getTopicShowText apart from the span color; initData calls it
     * only for a non-empty topic list.
     */
    public CharSequence getTopicShowText(DetailNetData data) {
        if (data.topics == null) {
            return "";
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (Topic topic : data.topics) {
            stringBuilder.append("#").append(topic.title).append(" ");
        }
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * initData calls this only after ListUtil.isEmpty has reported reminds non-empty; users with
     * an empty name add nothing to the text.
     */
    public CharSequence getRemindShowText(DetailNetData data) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (User user : data.reminds) {
            if (TextUtils.isEmpty(user.name)) {
                continue;
            }
            stringBuilder.append("@").append(user.name).append(" ");
        }
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }
}
