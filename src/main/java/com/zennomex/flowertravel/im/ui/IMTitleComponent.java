/*
 * Drives the title bar inside the cl_title view. onProcess wires the back button to the activity's
 * back handling and sets a fixed title text.
 */
package com.zennomex.flowertravel.im.ui;

import android.view.View;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.im.core.IMContext;
import com.zennomex.flowertravel.im.core.IMDataCenter;
import com.renlafen.frame.ui.rv.ui.UIComponentGroup;
import com.renlafen.frame.ui.rv.ui.UIContext;

public class IMTitleComponent extends UIComponentGroup<IMDataCenter> {

    static final String Name = "im_ui_title";

    private IMContext mIMContext = (IMContext) getHYContext();

    /**
     * The constructor is package-private, so only classes in this package, such as
     * IMMainComponent, can create it.
     */
    IMTitleComponent(UIContext context) {
        super(context);
    }

    @Override
    public int onViewId() {
        return R.id.cl_title;
    }

    @Override
    public void onProcess() {
        getView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back press is skipped when the context no longer holds an activity.
                if (mIMContext.getActivity() != null) {
                    mIMContext.getActivity().onBackPressed();
                }
            }
        });
        ((TextView) getView().findViewById(R.id.title)).setText("示例用户");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
