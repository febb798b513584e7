/*
 * Builds a five-column RecyclerView grid whose adapter always reports 30 cells, each inflated from
 * the item_package_thing layout. Each holder looks up its image view once.
 */
package com.zennomex.flowertravel.me.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.ui.IImageView;

import org.jetbrains.annotations.NotNull;

public class ThingFragment extends IFragment {
    private IAdapter adapter;
    private LoadingView mLoadingView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_package_thing;
    }

    @Override
    public void onInit(View view) {
        initView(view);
    }

    private void initView(View view) {
        mLoadingView = new LoadingView(view);

        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        // Five spans per row, so the fixed 30 cells fill six rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));

        adapter = new IAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the image view found at creation so a recycled cell does not repeat the findViewById
     * lookup.
     */
    class VH extends RecyclerView.ViewHolder {
        IImageView imageView;

        VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }

    class IAdapter extends RecyclerView.Adapter<VH> {
        /**
         * Used only to obtain the LayoutInflater for new cells.
         */
        private Context context;

        IAdapter(Context context) {
            this.context = context;
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false gives the cell layout params from
            // the RecyclerView while leaving attachment to the RecyclerView.
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_package_thing, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

        @Override
        public int getItemCount() {
            // The count does not depend on any data, so the grid always shows 30 cells.
            return 30;
        }
    }
}
