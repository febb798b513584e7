/*
 * Renders one Post as a feed row: avatar, name, text, images, time, weather, an optional location,
 * and a nested list of comments. Each bind copies the post's fields into a VH, and that VH owns
 * its own ICommonAdapter for the comments. The like, collect and "more" controls call ApiSquare
 * and write successful results back into the same Post object, so a later rebind of a recycled
 * holder shows the updated state. The comment button opens InputCommonDialog and appends any
 * Comment it returns to both the post and the nested adapter.
 */
package com.zennomex.flowertravel.common.rv.component;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Comment;
import com.zennomex.flowertravel.common.bean.Post;
import com.zennomex.flowertravel.common.dialog.InputCommonDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.view.ListImageContainer;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.util.DpPxUtil;
import com.renlafen.frame.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendActionComponent extends IBaseComponent {

    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // This component claims a row only when its payload is a Post, which is what lets
        // onBindViewHolder cast the payload without checking.
        return itemData.itemData instanceof Post;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, IBaseDataCenter listDataCenter) {
        // The view is inflated against the parent with attachToRoot false, so its layout params
        // resolve and RecyclerView can attach the view itself.
        return new VH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_friend_action, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(IBaseItemData itemData,final IBaseDataCenter dataCenter, int position, BaseViewHolder h) {
        final Post post = (Post) itemData.itemData;
        final VH vh = (VH) h;

        vh.head.setIsCircle(true);
        vh.head.setImageURL(post.user.headImg);
        vh.name.setText(post.user.name);
        vh.content.setText(post.content);
        // isCollection and isLike are 0/1 flags; any value other than 1 shows the unselected
        // state.
        vh.collect.setSelected(post.isCollection == 1);
        vh.like.setSelected(post.isLike == 1);
        vh.imageContainer.setData(post.imgs);
        vh.time.setText(post.time);
        vh.weather.setText(post.weather);
        // A missing location is made INVISIBLE rather than GONE, so the view keeps its space and
        // the row layout does not shift between posts with and without a place.
        if (post.location != null && !TextUtils.isEmpty(post.location.name)) {
            vh.location.setVisibility(View.VISIBLE);
            vh.location.setText(post.location.name);
        } else {
            vh.location.setVisibility(View.INVISIBLE);
        }
        // An empty list is still pushed to the adapter so that a recycled holder cannot keep
        // showing the comments of the post it was bound to before.
        if (ListUtil.isEmpty(post.comment)) {
            vh.commonRv.setVisibility(View.GONE);
            vh.commonAdapter.setDataList(new ArrayList<Comment>());
        } else {
            vh.commonRv.setVisibility(View.VISIBLE);
            vh.commonAdapter.setDataList(post.comment);
        }

        // Listeners are replaced on every bind because holders are reused; each closure captures
        // the post and holder of the current bind only.
        vh.collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiCollect(vh, post);
            }
        });
        vh.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiLike(vh, post);
            }
        });
        vh.common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data center's context is cast to Activity, so this list must be built with
                // an Activity context.
                InputCommonDialog commonDialog = new InputCommonDialog((Activity) dataCenter.context);
                commonDialog.commentPost(post.sid, post.type);
                commonDialog.show();
                // A Comment passed back is added to the post (creating its list if needed) and to
                // the adapter's separate copy. The nested list is then shown in case it was hidden
                // as empty. The "more" link's visibility is not recomputed here, only on the next
                // bind.
                commonDialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object data) {
                        if (data instanceof Comment) {
                            if (post.comment == null) {
                                post.comment = new ArrayList<>();
                            }
                            post.comment.add((Comment) data);
                            vh.commonAdapter.addComment((Comment) data);
                            vh.commonRv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        // The "more" link appears only when the post already carries three or more comments. For
        // example, 2 cached comments hide it and 3 show it.
        if (ListUtil.isEmpty(post.comment) || post.comment.size() < 3) {
            vh.commonMore.setVisibility(View.GONE);
        } else {
            vh.commonMore.setVisibility(View.VISIBLE);
        }
        vh.commonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiCommonList(post, vh);
            }
        });
    }

    /**
     * Toggles the like on the server and mirrors the result into the view and the Post. The button
     * is disabled during the request so repeated taps cannot send overlapping toggles. The value
     * sent comes from the button's selected state: selected sends "0", unselected sends "1". The
     * view and post.isLike change only on status 1.
     */
    private void apiLike(final VH vh, final Post post){
        vh.like.setEnabled(false);
        final boolean currentState = vh.like.isSelected();
        ApiSquare.like(post.sid, currentState ? "0" : "1").subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData netData) {
                vh. like.setEnabled(true);
                if (netData.status == 1) {
                    vh.like.setSelected(!currentState);
                    post.isLike = currentState ? 0 : 1;
                }
            }

            @Override
            public void onCompleted() {
                // The button is re-enabled on completion as well as in onNext and onError, so
                // every way the request can end restores the button.
                vh.like.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                // The error is first passed to ISubscriber's own handling, then the button is
                // restored.
                super.onError(e);
                vh.like.setEnabled(true);
            }
        });
    }

    /**
     * Same toggle protocol as apiLike, applied to the collect button, post.isCollection and
     * ApiSquare.collection.
     */
    private void apiCollect(final VH vh, final Post post){
        vh.collect.setEnabled(false);
        final boolean currentState = vh.collect.isSelected();
        ApiSquare.collection(post.sid, currentState ? "0" : "1").subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData netData) {
                vh.collect.setEnabled(true);
                if (netData.status == 1) {
                    vh.collect.setSelected(!currentState);
                    post.isCollection = currentState ? 0 : 1;
                }
            }

            @Override
            public void onCompleted() {
                vh.collect.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                vh.collect.setEnabled(true);
            }
        });
    }

    /**
     * Loads the next page of comments, 10 per page, and adds it to the nested list; a post without
     * a sid is ignored. commentPageNum is advanced before the request and rolled back in onError,
     * so a failed load asks for the same page on the next tap.
     */
    private void apiCommonList(final Post post, final VH vh){
        if (post == null || TextUtils.isEmpty(post.sid)) {
            return;
        }
        vh.commonMore.setEnabled(false);
        post.commentPageNum++;
        // The request runs on the io scheduler and results arrive on the main thread, because
        // onNext changes views.
        ApiSquare.commentList(post.sid, post.commentPageNum, post.type, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ISubscriber<NetListPageData<Comment>>() {
            @Override
            public void onNext(NetListPageData<Comment> netDataListPage) {
                if (netDataListPage.status == 1 && netDataListPage.data != null) {

                    vh.commonMore.setEnabled(true);
                    // isLastPage receives the same page size of 10 as the request, so the link
                    // hides once the server returns the final page.
                    if (netDataListPage.isLastPage(10)) {
                        vh.commonMore.setVisibility(View.GONE);
                    }
                    // A counter of 0 after the increment means it was -1 before this call; that
                    // page replaces the list instead of being appended. Any higher page is
                    // appended to both post.comment and the adapter's own copy.
                    if (post.commentPageNum == 0) {
                        post.comment = netDataListPage.data;
                        vh.commonAdapter.setDataList(netDataListPage.data);
                    } else {
                        post.comment.addAll(netDataListPage.data);
                        vh.commonAdapter.addDataList(netDataListPage.data);
                    }
                } else {
                    // On a non-success status the button is re-enabled, but the page counter stays
                    // advanced.
                    vh.commonMore.setEnabled(true);
                }

            }

            @Override
            public void onError(Throwable e) {
                vh.commonMore.setEnabled(true);
                post.commentPageNum--;
            }
        });

    }

    /**
     * Holds the row's views. Each holder creates its LinearLayoutManager and ICommonAdapter once,
     * and binds only swap the adapter's data.
     */
    class VH extends BaseViewHolder {
        IImageView head;
        TextView name;
        TextView content;
        ListImageContainer imageContainer;
        TextView location;
        TextView time;
        TextView weather;
        RecyclerView commonRv;
        ImageView collect;
        ImageView like;
        ImageView common;
        TextView commonMore;

        ICommonAdapter commonAdapter = null;

        VH(@NonNull View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            imageContainer = itemView.findViewById(R.id.image_container);
            location = itemView.findViewById(R.id.location);
            time = itemView.findViewById(R.id.time);
            weather = itemView.findViewById(R.id.weather);
            commonRv = itemView.findViewById(R.id.common_rv);
            collect = itemView.findViewById(R.id.collect);
            like = itemView.findViewById(R.id.like);
            common = itemView.findViewById(R.id.common);
            commonMore = itemView.findViewById(R.id.common_more);

            commonRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            commonAdapter = new ICommonAdapter();
            commonRv.setAdapter(commonAdapter);
        }
    }

    /**
     * Adapter for the comments nested in a post row. It keeps its own list so it can be extended
     * apart from post.comment, and its rows are plain TextViews built in code.
     */
    class ICommonAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<Comment> dataList = new ArrayList<>();

        void setDataList(List<Comment> dataList) {
            // own copy, so items added to the post's list are not added twice here
            this.dataList = dataList == null ? null : new ArrayList<>(dataList);
            notifyDataSetChanged();
        }

        /**
         * Appends only when the list exists; after setDataList(null) the items are dropped, though
         * a change is still notified.
         */
        void addDataList(List<Comment> dataList) {
            if (this.dataList != null) {
                this.dataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        /**
         * Same rule as addDataList for a single comment: it is dropped when the list is null, and
         * a full refresh is notified either way.
         */
        void addComment(Comment comment) {
            if (this.dataList != null) {
                this.dataList.add(comment);
            }
            notifyDataSetChanged();
        }

        @NotNull
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a TextView with 14 sp text and 5 dp of padding, converted to pixels, on
            // the left, top and right, with none at the bottom.
            TextView textView = new TextView(parent.getContext());
            textView.setTextSize(14);
            int padding = DpPxUtil.dip2px(parent.getContext(), 5);
            textView.setPadding(padding, padding, padding, 0);
            return new BaseViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Assumes the list is non-null here; getItemCount returns 0 for a null list, so no
            // position is bound then.
            Comment comment = dataList.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(getContentText(comment));
        }

        /**
         * Builds the comment line as one styled string. For type 1 it starts with the reUser's
         * name and the reply label, then the author's name with a full-width colon, then the
         * content. Example: reUser "Ann", user "Bob", content "hi" gives "Ann回复 Bob：hi", with
         * #333333 on 0–3, #325FD3 on 3–6, #333333 on 6–10 and #707070 on 10–12.
         */
        private CharSequence getContentText(Comment comment) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            if (comment.type == 1) {    // 回复
                stringBuilder.append(comment.reUser.name);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at a span's end outside that span,
                // so each later segment carries only its own color.
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, stringBuilder.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                final int contentLength = stringBuilder.length();
                stringBuilder.append("回复 ");
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#325FD3")), contentLength , stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            final int nameLength = stringBuilder.length();
            // comment.user must be non-null, and for type 1 comment.reUser too, since both names
            // are read directly.
            stringBuilder.append(comment.user.name);
            stringBuilder.append("：");
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), nameLength, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            final int contentLength = stringBuilder.length();
            stringBuilder.append(comment.content);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), contentLength, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return stringBuilder;
        }

        @Override
        public int getItemCount() {
            // A null list, possible after setDataList(null), counts as empty.
            if (dataList != null) {
                return dataList.size();
            }
            return 0;
        }
    }
}
