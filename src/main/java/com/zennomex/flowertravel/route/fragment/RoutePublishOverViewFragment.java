/*
 * Fills the route-level publishing page from a serialized route passed in the arguments under the
 * key data. onCreate turns that route into publishData, and onInit then wires the views and fills
 * them from it. check copies the typed text back before validating, and getData returns the same
 * object that the views edit.
 */
package com.zennomex.flowertravel.route.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.route.adapter.PublishConfigAdapter;
import com.zennomex.flowertravel.route.bean.IRoutePublishData;
import com.zennomex.flowertravel.route.bean.RoutePublishModel;
import com.zennomex.flowertravel.route.bean.RoutePublishOverView;
import com.renlafen.frame.util.ToastUtils;

public class RoutePublishOverViewFragment extends RoutePublishFragment {

    private RecyclerView rvConfig;
    private PublishConfigAdapter configAdapter;
    private EditText inputText;

    private RoutePublishOverView publishData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_route_publish_overview;
    }

    @Override
    public void onInit(View view) {
        initView(view);
        initData();
    }

    private void initView(View view) {
        inputText = view.findViewById(R.id.input_text);
        rvConfig = view.findViewById(R.id.recycleView);
    }

    /**
     * Returns false when no data was built. Otherwise the text box is copied into content first,
     * so validation sees what the user typed.
     */
    @Override
    public boolean check() {
        if (publishData == null) {
            return false;
        } else {
            if (inputText.getText() != null) publishData.content = inputText.getText().toString();
            return publishData.check();
        }
    }

    @Override
    public String getTitle() {
        // Delegates to publishData, which is set only when the arguments held a route.
        return publishData.getTitle();
    }

    @Override
    public IRoutePublishData getData() {
        return publishData;
    }

    private void handleIntent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        // A missing bundle returns without a message, while a bundle lacking the route shows a
        // toast.
        RoutePublishModel.Route data = (RoutePublishModel.Route) getArguments().getSerializable("data");
        if (data == null) {
            ToastUtils.toastShort("数据有误");
            return;
        }

        // Built in onCreate, before onInit, so initData can read publishData; with bad arguments
        // it stays null and initData leaves the fields unfilled.
        publishData = new RoutePublishOverView();
        publishData.prepareData(data);
    }

    private void initData() {
        // 初始化配置适配器
        configAdapter = new PublishConfigAdapter(mContext);
        // The config list gets its layout and adapter before the null check, so it is always
        // attached, just empty when there is no data.
        rvConfig.setLayoutManager(new LinearLayoutManager(mContext));
        rvConfig.setAdapter(configAdapter);
        if (publishData == null) return;

        inputText.setText(publishData.content);
        configAdapter.setData(publishData.configItemList);
    }
}
