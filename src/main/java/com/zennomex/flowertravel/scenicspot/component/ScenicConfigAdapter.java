/*
 * Shows a read-only list of labelled remark fields, one row per ConfigItem, with its key as the
 * label and its RemarkItem's value or default hint in a disabled input. setData replaces the whole
 * list and redraws it. Binding a row also hands the item the EditText that now shows it.
 */
package com.zennomex.flowertravel.scenicspot.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.route.bean.ConfigItem;
import com.zennomex.flowertravel.route.bean.RemarkItem;
import com.renlafen.frame.ui.IImageView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ScenicConfigAdapter extends RecyclerView.Adapter<ScenicConfigAdapter.VH>{

    /**
     * The adapter's own copy of the rows, filled by setData, so later changes to the caller's list
     * do not reach this adapter.
     */
    private List<ConfigItem> mDataList = new ArrayList<>();

    private Context context;

    public ScenicConfigAdapter(Context context){
         this.context = context;
    }

    public void setData(List<ConfigItem> data){
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    @NotNull
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_scenic_config,parent,false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ConfigItem configItem = mDataList.get(position);
        if(configItem==null){
            return;
        }
        // Points the item at the input of the holder it is bound to right now; because rows are
        // recycled while scrolling, this reference changes as rows move.
        configItem.editText = holder.input;
        // config must be non-null, since its value and defaultTxt are read below.
        RemarkItem config = configItem.config;
        holder.icon.setVisibility(View.GONE);
        holder.name.setText(configItem.key);
        // Both branches set the hint. An empty value clears any text left in a recycled holder
        // so the hint shows.
        if(TextUtils.isEmpty(config.value)){
            holder.input.setHint(config.defaultTxt);
            holder.input.setText("");
        }else{
            holder.input.setHint(config.defaultTxt);
            holder.input.setText(config.value);
        }
        // Disabled, so the value can only be read here, not edited.
        holder.input.setEnabled(false);
    }

    @Override
    public int getItemCount() {
        return mDataList==null?0:mDataList.size();
    }

    class VH extends RecyclerView.ViewHolder{
        IImageView icon;
        TextView name;
        EditText input;

        VH(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            input = itemView.findViewById(R.id.input);
        }
    }
}
