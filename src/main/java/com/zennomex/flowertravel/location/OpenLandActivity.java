/*
 * Screen for applying to cultivate a location. The image view opens the system picker, the picked
 * file is uploaded through UploadDialog, and the returned URL is kept in imgUrl and shown. Submit
 * sends the location sid and that URL to ApiLocation.applyLand and closes on success. Submit is
 * refused until an upload has succeeded.
 */
package com.zennomex.flowertravel.location;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.dialog.UploadDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.location.bean.LocBaseDetail;
import com.zennomex.flowertravel.location.net.ApiLocation;
import com.zennomex.flowertravel.publish.bean.ImageState;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.util.FileUtils;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

/**
 * 开垦土地：选一张土地图片上传，再申请在该地点开垦（"data" 为 LocBaseDetail）。
 */
public class OpenLandActivity extends AppCompatActivity {

    /**
     * onActivityResult matches this request code to recognise the picker result.
     */
    private static final int RC_CHOOSE_PHOTO = 1;

    private LocBaseDetail locBaseDetail;
    private IImageView image;
    /**
     * Null until an upload succeeds; apiApplyLand checks it before sending.
     */
    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_land);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        locBaseDetail = (LocBaseDetail) getIntent().getSerializableExtra("data");
        // Without the extra, the screen closes before initView, which reads locBaseDetail.
        if (locBaseDetail == null) {
            ToastUtils.toastShort("数据有误！");
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        image = findViewById(R.id.image);
        ((TextView) findViewById(R.id.name)).setText(locBaseDetail.name);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK over external images; the chosen item comes back as a content Uri in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, RC_CHOOSE_PHOTO);
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiApplyLand();
            }
        });
    }

    private void apiApplyLand() {
        // Example: tapping submit while the upload is still running finds imgUrl null and only
        // shows a toast.
        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtils.toastShort("请先上传土地图片");
            return;
        }
        ApiLocation.applyLand(locBaseDetail.sid, imgUrl).subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData netData) {
                if (netData.status == 1) {
                    // The server has only accepted the request, and the screen closes right away.
                    ToastUtils.toastShort("已申请开垦，请等待审核");
                    finish();
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and a cancelled pick, where data or its Uri is null.
        if (requestCode != RC_CHOOSE_PHOTO || data == null || data.getData() == null) return;
        UploadDialog dialog = new UploadDialog(this);
        dialog.setListener(new DialogListener() {
            @Override
            public void onCall(Object o) {
                ImageState state = (ImageState) o;
                // Only a successful upload replaces imgUrl; a failure keeps any earlier URL.
                if (state.isUpload) {
                    imgUrl = state.url;
                    image.setImageURL(imgUrl);
                } else {
                    ToastUtils.toastShort("图片上传失败");
                }
            }
        });
        dialog.show();
        // The content Uri is turned into a file path for the upload, after the dialog is shown.
        dialog.uploadImage(FileUtils.getFileAbsolutePath(this, data.getData()));
    }
}
