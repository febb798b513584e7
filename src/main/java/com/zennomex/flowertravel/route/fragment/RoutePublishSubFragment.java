/*
 * Edits one stop of a route for publishing: its text, its photos and its config items. onInit
 * finds the views, then handleIntent builds publishSubData from the serialized stop under the key
 * data and only then wires the adapters, so with bad arguments the lists get no adapters. Photos
 * come from the gallery or the camera through activity results and go into
 * publishSubData.publicImages, after which the image grid is reset from that list. check copies
 * the typed text back before validating.
 */
package com.zennomex.flowertravel.route.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.publish.adapter.PublishAddImageAdapter;
import com.zennomex.flowertravel.publish.dialog.PhotoCameraDialog;
import com.zennomex.flowertravel.publish.interfaces.SimpleItemTouchHelperCallback;
import com.zennomex.flowertravel.route.adapter.PublishConfigAdapter;
import com.zennomex.flowertravel.route.bean.IRoutePublishData;
import com.zennomex.flowertravel.route.bean.RoutePublishItem;
import com.zennomex.flowertravel.route.bean.RoutePublishModel;
import com.renlafen.frame.permission.PermissionsUtils;
import com.renlafen.frame.ui.picpicker.util.ImageCaptureManager;
import com.renlafen.frame.util.FileUtils;
import com.renlafen.frame.util.ToastUtils;

import java.io.IOException;

public class RoutePublishSubFragment extends RoutePublishFragment {

    private RecyclerView rvImage;
    private RecyclerView rvConfig;
    private PublishAddImageAdapter mAddImageAdapter;
    private PublishConfigAdapter configAdapter;
    private EditText inputText;
    /**
     * Request codes that tell onActivityResult which picker a result came from.
     */
    private static final int RC_CHOOSE_PHOTO = 2;
    private static final int RC_TAKE_PHOTO = 3;
    private ImageCaptureManager mCaptureManager;
    private PhotoCameraDialog cameraDialog;

    /**
     * Null until handleIntent finds a stop in the arguments; image and text changes are written
     * here.
     */
    private RoutePublishItem publishSubData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_route_publish_sub;
    }

    @Override
    public void onInit(View view) {
        initView(view);
        handleIntent();
    }

    /**
     * Returns false with no stop data; otherwise the typed text is copied into content before the
     * item validates itself.
     */
    @Override
    public boolean check() {
        if (publishSubData == null) {
            return false;
        } else {
            if (inputText.getText() != null) publishSubData.content = inputText.getText().toString();
            return publishSubData.check();
        }
    }

    @Override
    public String getTitle() {
        return publishSubData.getTitle();
    }

    @Override
    public IRoutePublishData getData() {
        return publishSubData;
    }

    private void handleIntent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        // No bundle returns silently, while a bundle without a stop shows a toast and leaves
        // publishSubData null.
        RoutePublishModel.RouteLocation data = (RoutePublishModel.RouteLocation) getArguments().getSerializable("data");
        if (data == null) {
            ToastUtils.toastShort("数据有误");
            return;
        }

        publishSubData = new RoutePublishItem();
        publishSubData.prepareData(data);
        // Runs here rather than in onInit, so the views are filled only once data exists.
        initData();
    }

    private void initView(View view) {
        inputText = view.findViewById(R.id.input_text);
        rvImage = view.findViewById(R.id.rv_image);
        rvConfig = view.findViewById(R.id.rv_config);
    }

    private void initData() {
        // 初始化拍照帮助类和相机对话框
        mCaptureManager = new ImageCaptureManager(mContext);
        cameraDialog = new PhotoCameraDialog((Activity) mContext);

        // 初始化图片适配器
        mAddImageAdapter = new PublishAddImageAdapter(mContext, new View.OnClickListener() {
            // The add tile opens a dialog that offers the camera or the gallery.
            @Override
            public void onClick(View view) { // 添加图片
                // 弹出选择对话框
                cameraDialog.setData(new View.OnClickListener() { // 摄像头
                    @Override
                    public void onClick(View view) {
                        cameraDialog.disMiss();
                        // When the permission check fails, the photo is taken later from
                        // onRequestPermissionsResult if that result passes.
                        if (PermissionsUtils.checkCameraPermission(RoutePublishSubFragment.this)) {
                            takePhoto();
                        }
                    }
                }, new View.OnClickListener() { // 相册
                    @Override
                    public void onClick(View v) {
                        cameraDialog.disMiss();
                        choosePhoto();
                    }
                });
                cameraDialog.show();
            }
        }, new View.OnClickListener() {
            // Removes the image whose path is stored as the tapped view's tag, then resets the
            // grid from the updated list.
            @Override
            public void onClick(View view) { // 删除图片
                publishSubData.publicImages.delImage((String) view.getTag());
                mAddImageAdapter.setImageUrls(publishSubData.publicImages);
            }
        });
        // The touch helper is built over the image adapter and attached to the grid, which lays
        // out three images per row.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(mAddImageAdapter));
        rvImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvImage.setAdapter(mAddImageAdapter);
        itemTouchHelper.attachToRecyclerView(rvImage);

        // 初始化配置适配器
        configAdapter = new PublishConfigAdapter(mContext);
        rvConfig.setLayoutManager(new LinearLayoutManager(mContext));
        rvConfig.setAdapter(configAdapter);

        inputText.setText(publishSubData.content);
        mAddImageAdapter.setImageUrls(publishSubData.publicImages);
        configAdapter.setData(publishSubData.configItemList);
    }

    private void choosePhoto() {
        // Asks for images from external media and allows several picks; the result arrives under
        // RC_CHOOSE_PHOTO.
        Intent intentToPickPic = new Intent(Intent.ACTION_PICK, null);
        intentToPickPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 设置是否可以选择多个文件
        intentToPickPic.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intentToPickPic, RC_CHOOSE_PHOTO);
    }

    private void takePhoto() {
        try {
            // The path read back after the capture comes from this same manager. If building the
            // intent throws IOException, the error is printed and no camera opens.
            Intent intent = mCaptureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, RC_TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are checked only for null data, not for resultCode. A single pick
        // arrives as the data Uri with no ClipData, and several picks arrive as ClipData, of which
        // at most the first nine are taken, so choosing twelve adds nine. Each Uri is turned into
        // a file path before it is added.
        if (requestCode == RC_CHOOSE_PHOTO) {
            if (data == null) {
                return;
            }
            if (data.getClipData() == null && data.getData() != null) {//选择单张
                Uri uri = data.getData();
                publishSubData.publicImages.addImage(FileUtils.getFileAbsolutePath(mContext, uri));
            } else if (data.getClipData() != null) {//选择多张
                ClipData clipData = data.getClipData();
                for (int i = 0; i < clipData.getItemCount() && i < 9; i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    publishSubData.publicImages.addImage(FileUtils.getFileAbsolutePath(mContext, uri));
                }
            }
            mAddImageAdapter.setImageUrls(publishSubData.publicImages);
        } else if (requestCode == RC_TAKE_PHOTO) {
            // A cancelled capture returns early; on success the photo path from the capture
            // manager is added.
            if (resultCode != Activity.RESULT_OK) return;
            publishSubData.publicImages.addImage(mCaptureManager.getCurrentPhotoPath().getPath());
            mAddImageAdapter.setImageUrls(publishSubData.publicImages);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries the photo when PermissionsUtils reports the request as granted.
        if (PermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            takePhoto();
        }
    }
}
