/*
 * Lets the user pick a day within the last year from a bottom-sheet CalendarView and reports it as
 * a PublicTime through the PublishCallBack given at construction. initView sets the range to end
 * now and start TimeUtil.getYearTime() milliseconds earlier. The first date change closes the
 * dialog.
 */
package com.zennomex.flowertravel.trip.dialog;

import android.app.Activity;
import android.widget.CalendarView;

import androidx.annotation.NonNull;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.publish.bean.PublicTime;
import com.zennomex.flowertravel.publish.interfaces.PublishCallBack;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.time.TimeUtil;

public class DataPickerDialog extends AbsBaseDialog {

    private PublishCallBack callBack;

    public DataPickerDialog(Activity context, PublishCallBack callBack) {
        super(context);

        this.callBack = callBack;
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_data_picker)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    private CalendarView calendarView;

    @Override
    protected void initView() {
        calendarView = mDialog.findViewById(R.id.calender);
        calendarView.setDate(System.currentTimeMillis());
        // Each bound comes from its own currentTimeMillis call, so the range ends at the moment
        // initView runs and later days cannot be chosen.
        calendarView.setMinDate(System.currentTimeMillis() - TimeUtil.getYearTime());
        calendarView.setMaxDate(System.currentTimeMillis());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView reports months counting from 0, so month 0 and day 5 build
                // "year/1/5" before TimeUtil.getLong converts it. The dialog closes even when no
                // callback was given, so a selection is then simply discarded.
                if(callBack != null) {
                    PublicTime time = new PublicTime();
                    time.time = TimeUtil.getLong(year + "/" + (month + 1) + "/" + dayOfMonth);
                    callBack.call(time);
                }
                disMiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
