/*
 * Loads the user's property record when the view is initialised and writes its shell field into
 * the value text, or toasts the server message otherwise. Tapping the task text opens
 * GameMainActivity through its jump helper.
 */
package com.zennomex.flowertravel.me.fragments;

import android.view.View;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.game.GameMainActivity;
import com.zennomex.flowertravel.me.data.Property;
import com.zennomex.flowertravel.me.net.ApiMe;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.util.ToastUtils;

public class PropertyFragment extends IFragment {
    private TextView value, task;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_worth;
    }

    @Override
    public void onInit(View view) {
        // Views are bound before the request starts, because the response callback writes straight
        // into the value field.
        initView(view);
        api();
    }

    private void initView(View view) {
        value = view.findViewById(R.id.value);
        task = view.findViewById(R.id.task);
        task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameMainActivity.jump(getContext(), true);
            }
        });
    }

    private void api() {
        ApiMe.property().subscribe(new ISubscriber<NetData<Property>>() {
            @Override
            public void onNext(NetData<Property> propertyNetData) {
                // Only a status of 1 counts as success; any other status leaves the value text
                // unchanged and shows the returned msg as a short toast.
                if (propertyNetData.status == 1) {
                    value.setText(propertyNetData.data.shell);
                } else {
                    ToastUtils.toastShort(propertyNetData.msg);
                }
            }
        });
    }
}
