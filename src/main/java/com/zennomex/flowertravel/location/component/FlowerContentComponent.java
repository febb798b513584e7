/*
 * Renders a list row that can hold a land entry, a flower entry or both, and wires each button to
 * a dialog or a network call. onBindViewHolder fills the VH views from a LocLandDataItem and
 * attaches click listeners that capture that same item. The api methods check the captured fields
 * and call ApiLocation. On status 1 they copy the returned worth and status values back into that
 * item and into the bound views. A stamp that brings worth to "0" nulls the entry and refreshes
 * the whole adapter, while deletions ask the page listener to reload. Growing a flower goes
 * through GrowFlowerDialog, whose text is handed to a LocDetailItemListener.
 */
package com.zennomex.flowertravel.location.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rv.component.IBaseComponent;
import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.location.bean.LocLandDataItem;
import com.zennomex.flowertravel.location.bean.LocLandImageItem;
import com.zennomex.flowertravel.location.data.LocDetailDataCenter;
import com.zennomex.flowertravel.location.dialog.GrowFlowerDialog;
import com.zennomex.flowertravel.location.dialog.LandRentDialog;
import com.zennomex.flowertravel.location.dialog.StepOnDialog;
import com.zennomex.flowertravel.location.listener.LocDetailItemListener;
import com.zennomex.flowertravel.location.net.ApiLocation;
import com.zennomex.flowertravel.me.data.Me;
import com.zennomex.flowertravel.publish.dialog.MoreDialog;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.util.ToastUtils;

public class FlowerContentComponent extends IBaseComponent {
    @Override
    protected boolean isForViewType(IBaseItemData itemData, int position) {
        // Claims any row whose payload is a LocLandDataItem, whatever mix of land and flower it
        // carries.
        return itemData.itemData instanceof LocLandDataItem;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup group, IBaseDataCenter listDataCenter) {
        // attachToRoot is false, so the list adds the row itself while the parent still supplies
        // layout params.
        return new VH(LayoutInflater.from(group.getContext()).inflate(R.layout.item_land_data, group, false));
    }

    @Override
    protected void onBindViewHolder(final IBaseItemData itemData, final IBaseDataCenter dataCenter, final int position, final BaseViewHolder h) {
        final LocLandDataItem data = (LocLandDataItem) itemData.itemData;
        final VH vh = (VH) h;

        // The group is shown only when both entries exist; a row with just land or just flower
        // hides it.
        if (data.land != null && data.flower != null) {
            vh.group.setVisibility(View.VISIBLE);
        } else {
            vh.group.setVisibility(View.GONE);
        }

        // Set both ways, so a recycled holder does not keep what an earlier bind hid.
        vh.flowerContent.setVisibility(data.flower == null ? View.GONE : View.VISIBLE);
        vh.landContent.setVisibility(data.land == null ? View.GONE : View.VISIBLE);

        // actionFl is made visible here for land rows, but the flower branch below runs later and
        // hides it again, so it only shows on a row with land and no flower.
        if (data.land != null) {
            if (data.land.user != null) {
                vh.head.setImageURL(data.land.user.headImg);
            }
            vh.name.setText(data.land.title);

            vh.image.setImageURL(data.land.imgUrl);
            vh.worth.setText(data.land.worth);
            vh.actionFl.setVisibility(View.VISIBLE);
        }
        if (data.flower != null) {
            if (data.flower.user != null) {
                vh.headF.setImageURL(data.flower.user.headImg);
            }
            vh.nameF.setText(data.flower.title);

            vh.content.setText(data.flower.content);
            vh.worthF.setText(data.flower.worth);
            // A flowerStatus of "2" hides both flower actions; any other value, null included,
            // shows them. Calling equals on the literal keeps a null status from throwing.
            int actionVisibility = "2".equals(data.flower.flowerStatus) ? View.GONE : View.VISIBLE;
            vh.actionJs.setVisibility(actionVisibility);
            vh.actionCaiF.setVisibility(actionVisibility);
            vh.actionFl.setVisibility(View.GONE);
        }

        // Listeners are set on every bind and replace the earlier ones, so a recycled holder acts
        // on the item of its latest bind.
        vh.actionFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A landStatus of "1" ends the click with a toast saying the land's worth is too
                // low, before any dialog opens.
                if ("1".equals(data.land.landStatus)) {
                    ToastUtils.toastShort("当前土地价值不够，邀请好友来松土吧");
                    return;
                }
                // On the user's own land the grow dialog opens at once. On anyone else's land
                // LandRentDialog must be confirmed first; its callback opens the same grow dialog
                // and then closes itself.
                if (isMeLand(data)) {
                    onFlower(itemData, dataCenter, position, h);
                } else {
                    LandRentDialog dialog = new LandRentDialog((Activity) dataCenter.context);
                    dialog.setListener(new DialogListener() {
                        @Override
                        public void onCall(Object o) {
                            onFlower(itemData, dataCenter, position, h);
                            dialog.disMiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        vh.actionCai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value passed to onCall is cast to String and sent as the reason with the
                // land stamp request.
                StepOnDialog stepOnDialog = new StepOnDialog((Activity) dataCenter.context);
                stepOnDialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object o) {
                        apiLandCai(vh, data, (String) o);
                    }
                });
                stepOnDialog.show();

            }
        });

        // Runs the request directly, with no confirming dialog.
        vh.actionSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiLandST(vh, data);
            }
        });

        vh.actionCaiF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the land stamp button, but the reason goes to the flower stamp
                // request.
                StepOnDialog stepOnDialog = new StepOnDialog((Activity) dataCenter.context);
                stepOnDialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object o) {
                        apiFlowerCai(vh, data, (String) o);
                    }
                });
                stepOnDialog.show();
            }
        });

        vh.actionJs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiFlowerJS(vh, data);
            }
        });

        vh.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreDialog dialog = new MoreDialog((Activity) dataCenter.context);
                // The Delete item is null when the land has an owner who is not the current user.
                // It is built when the user owns the land, and also when land or its user is null.
                // The Jb item only shows a local toast and sends no request.
                dialog.config((data.land != null && data.land.user != null && !Me.ins().isMe(data.land.user.sid)) ? null : new MoreDialog.Item(MoreDialog.Config.Delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        apiDeleteLand(data);
                    }
                }), new MoreDialog.Item(MoreDialog.Config.Jb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.toastShort("举报成功");
                    }
                }));
                dialog.show();
            }
        });

        vh.moreF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreDialog dialog = new MoreDialog((Activity) dataCenter.context);
                // Same rule as the land menu, tested on the flower's owner; Delete here removes
                // the flower, not the land.
                dialog.config((data.flower != null && data.flower.user != null && !Me.ins().isMe(data.flower.user.sid)) ? null : new MoreDialog.Item(MoreDialog.Config.Delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        apiDeleteFlower(data);
                    }
                }), new MoreDialog.Item(MoreDialog.Config.Jb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.toastShort("举报成功");
                    }
                }));
                dialog.show();
            }
        });
    }

    /**
     * Holds the views of item_land_data. Plain names are the land part and F-suffixed names the
     * flower part. actionFl is found by R.id.zh, and its handler works on the land entry.
     */
    class VH extends BaseViewHolder {
        IImageView head;
        ImageView more;
        TextView name;
        TextView worth;
        IImageView image;
        TextView actionSt;
        TextView actionCai;
        ConstraintLayout landContent;

        IImageView headF;
        ImageView moreF;
        TextView nameF;
        TextView worthF;
        TextView content;
        TextView actionJs;
        TextView actionCaiF;
        TextView actionFl;
        ConstraintLayout flowerContent;
        Group group;

        VH(View itemView) {
            super(itemView);

            head = (IImageView) itemView.findViewById(R.id.head);
            more = (ImageView) itemView.findViewById(R.id.more);
            name = (TextView) itemView.findViewById(R.id.name);
            worth = (TextView) itemView.findViewById(R.id.worth);
            image = (IImageView) itemView.findViewById(R.id.image);
            actionSt = (TextView) itemView.findViewById(R.id.st);
            actionCai = (TextView) itemView.findViewById(R.id.cai);
            landContent = (ConstraintLayout) itemView.findViewById(R.id.land_content_container);

            headF = (IImageView) itemView.findViewById(R.id.head_f);
            moreF = (ImageView) itemView.findViewById(R.id.more_f);
            nameF = (TextView) itemView.findViewById(R.id.name_f);
            worthF = (TextView) itemView.findViewById(R.id.worth_f);
            content = (TextView) itemView.findViewById(R.id.content);
            actionJs = (TextView) itemView.findViewById(R.id.js);
            actionCaiF = (TextView) itemView.findViewById(R.id.cai_f);
            actionFl = (TextView) itemView.findViewById(R.id.zh);
            flowerContent = (ConstraintLayout) itemView.findViewById(R.id.flower_content_container);
            // No cast is written; the generic findViewById infers Group.
            group = itemView.findViewById(R.id.group);
        }
    }

    /**
     * Opens GrowFlowerDialog for the row's item. Every failed check below leaves the dialog open,
     * so the user can edit the text and try again.
     */
    private void onFlower(final IBaseItemData itemData, IBaseDataCenter dataCenter, final int position, final BaseViewHolder h) {
        final LocLandDataItem data = (LocLandDataItem) itemData.itemData;
        final GrowFlowerDialog flowerDialog = new GrowFlowerDialog((Activity) dataCenter.context);
        flowerDialog.setListener(new DialogListener() {
            @Override
            public void onCall(Object o) {
                // A null result is dropped without a toast, and the dialog stays open.
                if (o == null) {
                    return;
                }
                String content = (String) o;
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.toastShort("请填写种花文案");
                    return;
                }
                // Length counts UTF-16 chars, so 50 to 300 inclusive pass. For example, 49 chars
                // gets the minimum toast and 301 chars gets the maximum toast.
                if (content.length() < 50) {
                    ToastUtils.toastShort("种花文案最少输入50字");
                    return;
                }
                if (content.length() > 300) {
                    ToastUtils.toastShort("种花文案最多输入300字");
                    return;
                }

                // Only a LocDetailItemListener receives the text, along with the ownership flag
                // and landId. With any other listener nothing is sent and the dialog is not
                // closed.
                if (listDataCenter.itemCallListener instanceof LocDetailItemListener) {
                    ((LocDetailItemListener) listDataCenter.itemCallListener).onGrowFlower(isMeLand(data), data.landId, content);
                    flowerDialog.disMiss();
                }
            }
        });
        flowerDialog.show();

    }

    /**
     * Compares Constants.mUid with the land owner's sid. Returns false when the item, its land or
     * the land's user is missing.
     */
    private boolean isMeLand(LocLandDataItem data) {
        if (data != null && data.land != null && data.land.user != null) {
            return Constants.mUid.equals(data.land.user.sid);
        } else {
            return false;
        }
    }

    /**
     * Stamps the land with the reason chosen in StepOnDialog. If either check fails, a data-error
     * toast is shown and no request is made.
     */
    private void apiLandCai(final VH vh, final LocLandDataItem dataItem, String reason) {
        if (dataItem == null || dataItem.land == null || dataItem.land.user == null) {
            ToastUtils.toastShort("数据有误！");
            return;
        }

        if (TextUtils.isEmpty(dataItem.landId) || TextUtils.isEmpty(dataItem.land.locationId) || TextUtils.isEmpty(dataItem.land.user.sid)) {
            ToastUtils.toastShort("数据有误！");
            return;
        }

        ApiLocation.stampLand(dataItem.landId, dataItem.land.user.sid, dataItem.land.locationId, reason).subscribe(new ISubscriber<NetData<LocLandImageItem>>() {
            @Override
            public void onNext(NetData<LocLandImageItem> netData) {
                // Status 1 is success; any other status shows the server's msg instead.
                if (netData.status == 1) {
                    if (netData.data != null) {
                        ((LocDetailDataCenter) listDataCenter).notifiWorth(dataItem.landId, netData.data.worth, vh.worth.getText().toString());

                        // setText must follow notifiWorth, which is handed the worth still shown
                        // in this view as the old value.
                        vh.worth.setText(netData.data.worth);
                        // The cached item is updated too, so a later rebind shows the server's
                        // values rather than the ones from the last load.
                        dataItem.land.landStatus = netData.data.landStatus;
                        dataItem.land.worth = netData.data.worth;
                        dataItem.land.occupyStatus = netData.data.occupyStatus;
                        dataItem.land.flowerStatus = netData.data.flowerStatus;

                        // A returned worth of "0" nulls the land and rebinds every row, since the
                        // row's layout changes. The success toast below still follows.
                        if ("0".equals(netData.data.worth)) {
                            dataItem.land = null;
                            listDataCenter.adapter.notifyDataSetChanged();
                            ToastUtils.toastShort("地已被踩死");
                        }
                    }
                    ToastUtils.toastShort("成功");
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    /**
     * Same checks and updates as apiLandCai, but it sends no reason and never removes the land,
     * whatever worth comes back.
     */
    private void apiLandST(final VH vh, final LocLandDataItem dataItem) {
        if (dataItem == null || dataItem.land == null || dataItem.land.user == null) {
            ToastUtils.toastShort("数据有误！");
            return;
        }

        if (TextUtils.isEmpty(dataItem.landId) || TextUtils.isEmpty(dataItem.land.locationId) || TextUtils.isEmpty(dataItem.land.user.sid)) {
            ToastUtils.toastShort("数据有误！");
            return;
        }

        ApiLocation.scarificationLand(dataItem.landId, dataItem.land.user.sid, dataItem.land.locationId).subscribe(new ISubscriber<NetData<LocLandImageItem>>() {
            @Override
            public void onNext(NetData<LocLandImageItem> netData) {
                if (netData.status == 1) {
                    if (netData.data != null) {
                        ((LocDetailDataCenter) listDataCenter).notifiWorth(dataItem.landId, netData.data.worth, vh.worth.getText().toString());

                        vh.worth.setText(netData.data.worth);
                        dataItem.land.landStatus = netData.data.landStatus;
                        dataItem.land.worth = netData.data.worth;
                        dataItem.land.occupyStatus = netData.data.occupyStatus;
                        dataItem.land.flowerStatus = netData.data.flowerStatus;
                    }
                    ToastUtils.toastShort("成功");
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    /**
     * The request uses the flower's own sid, while notifiWorth is still keyed by landId and given
     * the flower worth shown before the update.
     */
    private void apiFlowerCai(final VH vh, final LocLandDataItem dataItem, String reason) {
        if (dataItem == null || dataItem.flower == null || dataItem.flower.user == null) {
            ToastUtils.toastShort("数据有误！");
            return;
        }

        if (TextUtils.isEmpty(dataItem.flower.sid) || TextUtils.isEmpty(dataItem.flower.locationId) || TextUtils.isEmpty(dataItem.flower.user.sid)) {
            ToastUtils.toastShort("数据有误！");
            return;
        }

        ApiLocation.stampFlower(dataItem.flower.sid, dataItem.flower.user.sid, dataItem.flower.locationId, reason).subscribe(new ISubscriber<NetData<LocLandImageItem>>() {
            @Override
            public void onNext(NetData<LocLandImageItem> netData) {
                if (netData.status == 1) {
                    if (netData.data != null) {
                        ((LocDetailDataCenter) listDataCenter).notifiWorth(dataItem.landId, netData.data.worth, vh.worthF.getText().toString());
                        vh.worthF.setText(netData.data.worth);
                        dataItem.flower.worth = netData.data.worth;
                        // Unlike the land methods, the success toast here appears only when data
                        // came back.
                        ToastUtils.toastShort("成功");

                        // The flower is removed only when the new worth is "0" and the cached
                        // flowerStatus is "0". This call does not refresh flowerStatus, so that
                        // value comes from the last load.
                        if ("0".equals(netData.data.worth) && "0".equals(dataItem.flower.flowerStatus)) {
                            dataItem.flower = null;
                            listDataCenter.adapter.notifyDataSetChanged();
                            ToastUtils.toastShort("花已被踩死");
                        }
                    }
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    /**
     * Waters the flower. The shown worth and the cached flower worth are updated; the other
     * cached flower fields stay as they were.
     */
    private void apiFlowerJS(final VH vh, final LocLandDataItem dataItem) {
        // Stops with a data-error toast when the flower, its owner, or any of the three ids sent
        // is missing or empty.
        if (dataItem == null || dataItem.flower == null || dataItem.flower.user == null) {
            ToastUtils.toastShort("数据有误！");
            return;
        }

        if (TextUtils.isEmpty(dataItem.flower.sid) || TextUtils.isEmpty(dataItem.flower.locationId) || TextUtils.isEmpty(dataItem.flower.user.sid)) {
            ToastUtils.toastShort("数据有误！");
            return;
        }

        ApiLocation.wateringFlower(dataItem.flower.sid, dataItem.flower.user.sid, dataItem.flower.locationId).subscribe(new ISubscriber<NetData<LocLandImageItem>>() {
            @Override
            public void onNext(NetData<LocLandImageItem> netData) {
                // Watering never removes the flower, whatever worth comes back.
                if (netData.status == 1) {
                    if (netData.data != null) {
                        ((LocDetailDataCenter) listDataCenter).notifiWorth(dataItem.landId, netData.data.worth, vh.worthF.getText().toString());
                        vh.worthF.setText(netData.data.worth);
                        dataItem.flower.worth = netData.data.worth;
                    }
                    ToastUtils.toastShort("成功");
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    /**
     * Needs only a land entry; landId is passed to deleteLand as it is.
     */
    private void apiDeleteLand(final LocLandDataItem dataItem) {
        if (dataItem == null || dataItem.land == null) {
            ToastUtils.toastShort("数据有误！");
            return;
        }

        ApiLocation.deleteLand(dataItem.landId).subscribe(new ISubscriber<NetData<LocLandImageItem>>() {
            @Override
            public void onNext(NetData<LocLandImageItem> netData) {
                if (netData.status == 1) {
                    // Success reloads the page through the listener rather than editing the list.
                    // With another listener type, only the toast appears.
                    if (listDataCenter.itemCallListener instanceof LocDetailItemListener) {
                        ((LocDetailItemListener) listDataCenter.itemCallListener).onUpdatePage();
                    }
                    ToastUtils.toastShort("图片已删除");
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    /**
     * Needs a flower with a non-empty sid, which is the only value sent.
     */
    private void apiDeleteFlower(final LocLandDataItem dataItem) {
        if (dataItem == null || dataItem.flower == null || TextUtils.isEmpty(dataItem.flower.sid)) {
            ToastUtils.toastShort("数据有误！");
            return;
        }

        ApiLocation.deleteFlower(dataItem.flower.sid).subscribe(new ISubscriber<NetData<LocLandImageItem>>() {
            @Override
            public void onNext(NetData<LocLandImageItem> netData) {
                if (netData.status == 1) {
                    // As with land deletion, the page reload rebuilds the list, and the cached
                    // item is left untouched.
                    if (listDataCenter.itemCallListener instanceof LocDetailItemListener) {
                        ((LocDetailItemListener) listDataCenter.itemCallListener).onUpdatePage();
                    }
                    ToastUtils.toastShort("文案已删除");
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }
}
