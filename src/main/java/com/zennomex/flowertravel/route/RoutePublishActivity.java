/*
 * Fetches a trip's publish info, then builds an ordered list of editing pages: one overview page
 * for the route, followed by one page per route location. All pages are added hidden to a single
 * container. The next button and the back key move a shared index through that list, and the
 * current page must pass check() before the index advances. On the last page, every page is
 * re-checked and each page's data publishes in turn. Only after the last page finishes are all
 * pages merged into a new model and sent; success posts RoutePublishEvent on the bus and closes
 * the activity.
 */
package com.zennomex.flowertravel.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.interfaces.ICallBackListener;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rx.event.RoutePublishEvent;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.route.bean.RoutePublishModel;
import com.zennomex.flowertravel.route.fragment.RoutePublishFragment;
import com.zennomex.flowertravel.route.fragment.RoutePublishOverViewFragment;
import com.zennomex.flowertravel.route.fragment.RoutePublishSubFragment;
import com.zennomex.flowertravel.trip.net.ApiTrip;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 把行程（"sid"）发布为路线：第一页是路线综述，之后每个地点一页；逐页检查，最后一页发布。
 */
public class RoutePublishActivity extends AppCompatActivity {

    /**
     * Trip id read from the "sid" extra; it is used both to load the publish info and to submit
     * the route.
     */
    private String sid;
    private LoadingView mLoadingView;
    private TextView tvTitle;
    private TextView tvNext;
    /**
     * Page 0 is always the overview page; location pages follow in the order the server returned
     * them. The list stays empty until initPages runs, and the next button depends on that.
     */
    private List<RoutePublishFragment> pages = new ArrayList<>();
    /**
     * Position in pages of the page now visible. showPage is the only place it changes after
     * initPages resets it to 0.
     */
    private int index;

    public static void jump(Context context, String tripSid) {
        Intent intent = new Intent(context, RoutePublishActivity.class);
        intent.putExtra("sid", tripSid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_publish);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        sid = getIntent().getStringExtra("sid");
        initView();
        api();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        tvTitle = findViewById(R.id.title);
        tvNext = findViewById(R.id.next);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check ignores taps made before the data has loaded. A failing check()
                // keeps the user on the current page.
                if (pages.isEmpty() || !pages.get(index).check()) return;
                // Example: with an overview and two locations there are 3 pages. Tapping next at
                // index 0 or 1 advances, while at index 2 it publishes.
                if (index < pages.size() - 1) {
                    showPage(index + 1);
                } else {
                    publish();
                }
            }
        });
    }

    private void api() {
        mLoadingView.statuesToInLoading();
        ApiTrip.publishInfo(sid).subscribe(new ISubscriber<NetData<RoutePublishModel>>() {
            @Override
            public void onNext(NetData<RoutePublishModel> netData) {
                mLoadingView.statuesToNormal();
                // A route is required because the overview page is built from it. Any other
                // outcome shows the server message and closes the screen.
                if (netData.status == 1 && netData.data != null && netData.data.route != null) {
                    initPages(netData.data);
                } else {
                    ToastUtils.toastShort(netData.msg);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.toastShort("数据有误！");
                finish();
            }
        });
    }

    private void initPages(RoutePublishModel model) {
        // The overview page is added first so that it sits at index 0.
        pages.add(newPage(new RoutePublishOverViewFragment(), model.route));
        // A null routeLocation still leaves a publish flow with only the overview page.
        if (model.routeLocation != null) {
            for (RoutePublishModel.RouteLocation location : model.routeLocation) {
                pages.add(newPage(new RoutePublishSubFragment(), location));
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (RoutePublishFragment page : pages) {
            // Every page is added up front and hidden, so switching pages only toggles visibility
            // and each page keeps its edits.
            transaction.add(R.id.container, page).hide(page);
        }
        // The commit is synchronous, so the fragments are attached before showPage hides and shows
        // them in a separate transaction.
        transaction.commitNowAllowingStateLoss();
        // showPage first hides pages.get(index), so index must point to an existing page before
        // the first call; hiding and then showing page 0 leaves it visible.
        index = 0;
        showPage(0);
    }

    private RoutePublishFragment newPage(RoutePublishFragment page, Serializable data) {
        Bundle args = new Bundle();
        // Each page receives its model as a Serializable argument under the key "data".
        args.putSerializable("data", data);
        page.setArguments(args);
        return page;
    }

    private void showPage(int i) {
        // The outgoing page is looked up with the old index, so index is updated only after the
        // transaction is built.
        getSupportFragmentManager().beginTransaction()
                .hide(pages.get(index))
                .show(pages.get(i))
                .commitAllowingStateLoss();
        index = i;
        tvTitle.setText(pages.get(i).getTitle());
        // Only the last page turns the button into the publish action, which matches the branch in
        // the next-button listener.
        tvNext.setText(i == pages.size() - 1 ? "发布" : "下一步");
    }

    @Override
    public void onBackPressed() {
        // Both the toolbar back view and the system back key step back one page. The activity
        // closes only from the first page.
        if (index > 0) {
            showPage(index - 1);
        } else {
            super.onBackPressed();
        }
    }

    private void publish() {
        // Every page is validated again, not just the last one, and the first page that fails is
        // brought to the front.
        for (int i = 0; i < pages.size(); i++) {
            if (!pages.get(i).check()) {
                showPage(i);
                return;
            }
        }
        mLoadingView.statuesToInLoading("正在发布...");
        // Pages publish one at a time, starting from page 0. A retry after a failure therefore
        // starts from the beginning again.
        publishStep(0);
    }

    /**
     * 逐页写回编辑内容（地点页会上传图片），全部完成后提交。回调在后台线程。
     */
    private void publishStep(final int i) {
        // Reaching pages.size() means every page has completed. The submit request is moved to the
        // UI thread because it touches views and starts a request.
        if (i == pages.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    apiPublish();
                }
            });
            return;
        }
        // The next step starts only from this page's completion callback, so pages never publish
        // concurrently.
        pages.get(i).getData().publish(new ICallBackListener<Void>() {
            @Override
            public void onComplete(Void data) {
                publishStep(i + 1);
            }

            @Override
            public void onError(Void error) {
                // On error the chain stops at this page. The loading overlay is cleared so that
                // the user can tap publish again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.statuesToNormal();
                        ToastUtils.toastShort("图片上传失败，请重试");
                    }
                });
            }
        });
    }

    private void apiPublish() {
        // A fresh model is filled by each page's mergeData in page order, so each page contributes
        // its own part.
        RoutePublishModel model = new RoutePublishModel();
        for (RoutePublishFragment page : pages) {
            page.getData().mergeData(model);
        }
        ApiTrip.publishRoute(sid, model).subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData netData) {
                mLoadingView.statuesToNormal();
                if (netData.status == 1) {
                    // Posting on the bus notifies other screens subscribed to RoutePublishEvent
                    // before this one finishes.
                    RxDataManager.getBus().post(new RoutePublishEvent());
                    ToastUtils.toastShort("发布成功");
                    finish();
                } else {
                    // On a rejected publish the activity stays on the last page with all edits
                    // intact.
                    ToastUtils.toastShort(netData.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoadingView.statuesToNormal();
                ToastUtils.toastShort("发布失败");
            }
        });
    }
}
