/*
 * Shows one row per ConfigItem, each with an optional icon, a name label and an EditText for its
 * value. Binding links each ConfigItem to the EditText of the holder that shows it, so
 * ConfigItem.check can later read the typed text straight from that field. setIsEditModel switches
 * between editable rows with hints and read-only rows with no hint.
 */
package com.zennomex.flowertravel.route.adapter;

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

public class PublishConfigAdapter extends RecyclerView.Adapter<PublishConfigAdapter.VH> {

    /**
     * Owned by the adapter. setData copies into this list and does not keep the caller's list.
     */
    private List<ConfigItem> mDataList = new ArrayList<>();
    private Context context;
    /**
     * True by default. When false, binding disables each input and clears its hint.
     */
    private boolean editModel = true;

    public PublishConfigAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows with a copy of data and redraws them. data must be non-null, because
     * ArrayList.addAll throws on null.
     */
    public void setData(List<ConfigItem> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Does not redraw anything itself, so the mode applies only to rows bound after this call.
     */
    public void setIsEditModel(boolean isEditModel) {
        editModel = isEditModel;
    }

    @NotNull
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_publish_config, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ConfigItem configItem = mDataList.get(position);
        // A null entry is skipped, and its row keeps whatever its views held after inflation.
        if (configItem == null) {
            return;
        }
        // Holders are not recycled, so no two items share an EditText. A row bound again keeps
        // what was typed in its last EditText.
        if (configItem.editText != null) {
            configItem.config.value = configItem.editText.getText().toString();
        }
        // From here on, check() and the next bind of this item read this holder's field.
        configItem.editText = holder.input;
        RemarkItem config = configItem.config;
        // An empty icon URL hides the icon view instead of loading an image.
        if (TextUtils.isEmpty(config.icon)) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageURL(config.icon);
        }
        // The label is the remark map key, not RemarkItem.name.
        holder.name.setText(configItem.key);
        // The hint is set either way. Text is cleared when this row has no value, so a recycled
        // EditText does not keep text from a previous row.
        if (TextUtils.isEmpty(config.value)) {
            holder.input.setHint(config.defaultTxt);
            holder.input.setText("");
        } else {
            holder.input.setHint(config.defaultTxt);
            holder.input.setText(config.value);
        }
        // In read-only mode, any value set above stays visible, but the field cannot be edited and
        // shows no hint.
        if (!editModel) {
            holder.input.setEnabled(false);
            holder.input.setHint("");
        }
    }

    @Override
    public int getItemCount() {
        // Always the size of the owned list, which is never null.
        return mDataList == null ? 0 : mDataList.size();
    }

    class VH extends RecyclerView.ViewHolder {
        IImageView icon;
        TextView name;
        EditText input;

        VH(View itemView) {
            super(itemView);
            setIsRecyclable(false);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            input = itemView.findViewById(R.id.input);
        }
    }
}
