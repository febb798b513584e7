/*
 * Shows a centred dialog of weather options with at most one chosen through row taps, and returns
 * that choice through the callback. The options are fetched on the io scheduler and delivered on
 * the main thread, where they refill dataList and refresh the list. Tapping a row rewrites every
 * option's selected flag and redraws the list. Submit looks for a selected option; if it finds
 * none the dialog stays open, otherwise it wraps the option in a PublicWeather, calls back and
 * dismisses.
 */
package com.zennomex.flowertravel.publish.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Weather;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.view.CommonDecoration;
import com.zennomex.flowertravel.publish.api.ApiPublish;
import com.zennomex.flowertravel.publish.bean.PublicWeather;
import com.zennomex.flowertravel.publish.interfaces.PublishCallBack;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishSelectWeatherDialog extends AbsBaseDialog {

    private IAdapter adapter;
    private List<Weather> dataList=new ArrayList<>();
    private PublishCallBack callBack;

    public PublishSelectWeatherDialog(Activity mContext, PublishCallBack callBack) {
        super(mContext);
        this.callBack=callBack;
    }

    @Override
    protected void createDialog() {
        // Unlike a bottom sheet, this dialog is centred and sets no custom window animation.
        mDialog= new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_sel_weather)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_CENTER)
                .build();
    }

    @Override
    protected void initView() {
        ImageView close=mDialog.findViewById(R.id.close);
        TextView submit=mDialog.findViewById(R.id.submit);
        RecyclerView recyclerView=mDialog.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CommonDecoration decoration=new CommonDecoration(mContext);
        decoration.setHeight(10);
        recyclerView.addItemDecoration(decoration);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        adapter=new IAdapter(mContext);
        recyclerView.setAdapter(adapter);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callBack!=null)
                {
                    // If more than one option were flagged, the last flagged one would win;
                    // tapping rows leaves at most one flagged.
                    Weather resultW=null;
                    for (Weather weather:dataList)
                    {
                        if (weather.selected)
                            resultW=weather;
                    }
                    // With nothing chosen there is no callback and no dismiss, so the user must
                    // choose or close.
                    if(resultW==null)
                        return;
                    PublicWeather result=new PublicWeather();
                    result.weather=resultW;
                    callBack.call(result);
                    disMiss();
                }
            }
        });
        // This runs after the adapter is set, because the reply handler refreshes it.
        initData();
    }


    private void initData()
    {
        ApiPublish.weatherList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<NetListData<Weather>>() {
                    @Override
                    public void onNext(NetListData<Weather> netListData) {
                        // Clearing first makes a repeated reply replace the options rather than
                        // append to them.
                        dataList.clear();
                        dataList.addAll(netListData.data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }



    class VH extends  RecyclerView.ViewHolder{
        TextView textView;
        RadioButton radio;
        VH(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.title);
            radio=itemView.findViewById(R.id.radio);
        }
    }

    class  IAdapter extends  RecyclerView.Adapter<VH>{

        private Context context;
        IAdapter(Context context)
        {
            this.context=context;
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_sel_weather,viewGroup,false));
        }

        @Override
        public void onBindViewHolder(@NotNull VH viewHolder, int i) {
            Weather weather=dataList.get(i);
            viewHolder.textView.setText(weather.name);
            // The row uses the view's selected state, not setChecked. The click handler below
            // reads the same state back through isSelected, so the two must stay in step.
            viewHolder.radio.setSelected(weather.selected);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the chosen row clears every flag, and tapping any other row flags
                    // only that row. For options A, B and C with B chosen, tapping C leaves only C
                    // flagged, and tapping C again leaves none.
                    if(viewHolder.radio.isSelected())
                    {
                        for (Weather aweather:dataList)
                        {
                            aweather.selected=false;
                        }
                    }
                    else
                    {
                        for (Weather aweather:dataList)
                        {
                            // Only the entry equal to the tapped Weather keeps selected set to
                            // true.
                            aweather.selected=(aweather.equals(weather));
                        }
                    }
                    // A full refresh is needed because a tap can change the flags on every row,
                    // not only on the tapped one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            if(dataList!=null)
                return dataList.size();
            return 0;
        }
    }
}
