/*
 * Lets the user describe a game task result and attach a photo. The arguments give the task under
 * "data" and a "type" code that opens the gallery (0) or the camera (1) as soon as the view is
 * built. Each picked or captured image is added to publicImages, and the grid adapter is refreshed
 * from its paths. The next button checks for text and at least one image, wraps both in a
 * GameTaskResult and passes it to handle.doNext, while the previous button calls handle.doProv.
 */
package com.zennomex.flowertravel.game.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.game.bean.GameTask;
import com.zennomex.flowertravel.game.bean.GameTaskResult;
import com.zennomex.flowertravel.publish.adapter.PublishAddImageAdapter;
import com.zennomex.flowertravel.publish.bean.PublicImages;
import com.zennomex.flowertravel.publish.dialog.PhotoCameraDialog;
import com.renlafen.frame.permission.PermissionsUtils;
import com.renlafen.frame.ui.picpicker.util.ImageCaptureManager;
import com.renlafen.frame.util.FileUtils;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

import java.io.IOException;

/**
 * 任务操作界面
 */
public class PGTDoFragment extends IPGTFragment {

    private RecyclerView rvImage;
    private PublishAddImageAdapter mAddImageAdapter;

    private ImageCaptureManager mCaptureManager;
    private PhotoCameraDialog cameraDialog;

    private EditText inputText;

    /**
     * Collects the chosen images; each initData call builds a new one, which drops earlier picks,
     * and the result sent on next holds this same object.
     */
    private PublicImages publicImages;
    //操作指令
    private TextView prevTv;
    private TextView nextTv;

    private GameTask gameTask;
    //拍照
    private int imageSelectType = -1;
    private static final int RC_CHOOSE_PHOTO = 2;
    private static final int RC_TAKE_PHOTO = 3;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_task_publish;
    }

    @Override
    public void onInit(View view) {
        // Views come first because initData, reached from handleIntent, binds the adapter and the
        // default description to them.
        initView(view);
        handleIntent();
        // handleIntent skips initData when the arguments or the task are missing; this still sets
        // up the image grid so the add and delete buttons work.
        if (mAddImageAdapter == null) {
            initData();
        }
    }

    private void handleIntent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        gameTask = (GameTask) getArguments().getSerializable("data");
        // Bundle.getInt returns 0 for a missing key, so arguments without "type" open the gallery.
        imageSelectType = getArguments().getInt("type");
        if (gameTask == null) {
            ToastUtils.toastShort("数据有误");
            return;
        }
        // initData needs the views from initView; with a valid task it runs here, before a picker
        // is opened.
        initData();
        if (imageSelectType == 0) {
            choosePhoto();
        } else if (imageSelectType == 1) {
            // When the permission is not yet held, the photo is taken later from
            // onRequestPermissionsResult.
            if (PermissionsUtils.checkCameraPermission(this)) {
                takePhoto();
            }
        }
    }

    private void initView(View view) {
        inputText = view.findViewById(R.id.input_text);
        rvImage = view.findViewById(R.id.rv_image);

        prevTv = view.findViewById(R.id.prev);
        nextTv = view.findViewById(R.id.next);

        prevTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handle.doProv();
            }
        });
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable s = inputText.getText();
                // TextUtils.isEmpty only rejects empty text, so a description made only of spaces
                // passes.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    ToastUtils.toastShort("请输入描述");
                    return;
                }
                if (ListUtil.isEmpty(publicImages.getShowImagePaths())) {
                    ToastUtils.toastShort("图片不可为空");
                    return;
                }
                GameTaskResult result = new GameTaskResult();
                result.content = s.toString();
                // The result holds publicImages itself, not a copy.
                result.images = publicImages;
                handle.doNext(result);
            }
        });
    }

    private void initData() {
        publicImages = new PublicImages();
        mCaptureManager = new ImageCaptureManager(mContext);
        cameraDialog = new PhotoCameraDialog((Activity) mContext);

        mAddImageAdapter = new PublishAddImageAdapter(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//添加照片
                // The first listener handles the camera choice and the second the gallery.
                cameraDialog.setData(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraDialog.disMiss();
                        if (PermissionsUtils.checkCameraPermission(PGTDoFragment.this)) {
                            takePhoto();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraDialog.disMiss();
                        choosePhoto();
                    }
                });
                cameraDialog.show();
            }
        }, new View.OnClickListener() {//删除照片
            @Override
            public void onClick(View v) {
                // The delete view's tag carries the path of the image to remove; the grid is then
                // rebuilt from the remaining paths.
                publicImages.delImage((String) v.getTag());
                mAddImageAdapter.setImageUrls(publicImages.getShowImagePaths());
            }
        });
        //限制选择图片数量
        mAddImageAdapter.setSelectImageCount(1);
        rvImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvImage.setAdapter(mAddImageAdapter);

        if (gameTask != null) {
            // Prefills the description with the task's default text, replacing whatever the field
            // held.
            inputText.setText(gameTask.defaultDescribe);
        }
    }

    private void choosePhoto() {
        Intent intentToPickPic = new Intent(Intent.ACTION_PICK, null);
        intentToPickPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentToPickPic, RC_CHOOSE_PHOTO);
    }


    // 拍照功能
    private void takePhoto() {
        try {
            //使用 mCaptureManager 来帮助我们生成用来拍照的 intent
            Intent intent = mCaptureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, RC_TAKE_PHOTO);
        } catch (IOException e) {
            // If the capture intent cannot be built, the error is only printed and no camera
            // opens.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data returns here and leaves the selection unchanged.
        if (requestCode == RC_CHOOSE_PHOTO) {//相册结果回调
            // 获得所有选中图片的路径
            if (data == null) {
                return;
            }
            // A single pick arrives through getData, and a multi-pick through ClipData, of which
            // at most the first nine items (indices 0 to 8) are added, each with kind "3".
            if (data.getClipData() == null && data.getData() != null) {
                Uri uri = data.getData();
                publicImages.addImage(FileUtils.getFileAbsolutePath(mContext, uri), "3");
            } else if (data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    if (i >= 9) break;
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    publicImages.addImage(FileUtils.getFileAbsolutePath(mContext, uri), "3");
                }
            }
            mAddImageAdapter.setImageUrls(publicImages.getShowImagePaths());
        } else if (requestCode == RC_TAKE_PHOTO) {//相机结果回调
            // A capture that does not return RESULT_OK adds nothing; on success the path that
            // mCaptureManager saved when it built the intent is added.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            publicImages.addImage(mCaptureManager.getCurrentPhotoPath().getPath(), "3");
            mAddImageAdapter.setImageUrls(publicImages.getShowImagePaths());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A true return from PermissionsUtils resumes the photo that was waiting on the camera
        // permission.
        if (PermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            takePhoto();
        }
    }

}
