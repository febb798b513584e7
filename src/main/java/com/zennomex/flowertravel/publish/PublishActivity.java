/*
 * Screen for composing a post from text, images from the gallery or camera, and an optional topic,
 * location, weather and mentioned friends. Each choice lives in publishItems under a fixed key,
 * either a bean class name or "Image". Dialogs and activity results replace or extend those
 * entries, and the image adapter redraws from the "Image" entry. The launch mode read in
 * handleIntent decides whether the gallery or camera opens at once or the image grid is hidden.
 * Submitting checks the text and image rules, packs everything into a PublishData, hands it to
 * PublishService and closes; image paths and the pending camera path survive recreation.
 */
package com.zennomex.flowertravel.publish;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Friend;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.bean.Topic;
import com.zennomex.flowertravel.common.bean.Weather;
import com.zennomex.flowertravel.map.MapLocationSelectActivity;
import com.zennomex.flowertravel.publish.adapter.PublishAddImageAdapter;
import com.zennomex.flowertravel.publish.bean.ImageState;
import com.zennomex.flowertravel.publish.bean.PublicFriend;
import com.zennomex.flowertravel.publish.bean.PublicImages;
import com.zennomex.flowertravel.publish.bean.PublicLocation;
import com.zennomex.flowertravel.publish.bean.PublicTopic;
import com.zennomex.flowertravel.publish.bean.PublicWeather;
import com.zennomex.flowertravel.publish.bean.PublishData;
import com.zennomex.flowertravel.publish.dialog.PhotoCameraDialog;
import com.zennomex.flowertravel.publish.dialog.PublishAtFriendDialog;
import com.zennomex.flowertravel.publish.dialog.PublishSelectTopicDialog;
import com.zennomex.flowertravel.publish.dialog.PublishSelectWeatherDialog;
import com.zennomex.flowertravel.publish.interfaces.PublishCallBack;
import com.zennomex.flowertravel.publish.interfaces.PublishItem;
import com.zennomex.flowertravel.publish.interfaces.SimpleItemTouchHelperCallback;
import com.renlafen.frame.permission.PermissionsUtils;
import com.renlafen.frame.ui.picpicker.util.ImageCaptureManager;
import com.renlafen.frame.util.FileUtils;
import com.renlafen.frame.util.StringUtils;
import com.renlafen.frame.util.ToastUtils;
import com.renlafen.frame.util.time.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PublishActivity extends AppCompatActivity {
    private ImageView back;
    private TextView title;
    private TextView submit;
    private EditText input;
    private RecyclerView rvImage;
    private LinearLayout selTopic;
    private LinearLayout selLocation;
    private LinearLayout selWeather;
    private LinearLayout selAt;
    private TextView tvTopic;
    private TextView tvLocation;
    private TextView tvWeather;
    private TextView tvAt;
    private LinearLayout isToGc;
    private LinearLayout isSm;
    private CheckBox cbIsToGc;
    private CheckBox cbIsSm;

    private TextView tvLabel;

    /**
     * Launch mode copied from the "model" extra: 0 opens the gallery, 1 the camera, and 2 hides
     * the image grid; any other value does none of these.
     */
    private int publishModel = 0;

    private ImageCaptureManager mCaptureManager;

    /**
     * File path the camera writes to. It is kept in a field and in the saved state because the
     * camera result arrives later, possibly after this activity was recreated, and
     * onActivityResult reads it then.
     */
    private String pendingPhotoPath;

    /**
     * True when onCreate received saved state; it stops handleIntent from opening the gallery or
     * camera a second time after recreation.
     */
    private boolean restoring = false;

    /**
     * Keyed by bean class names for topic, location, weather and friend, and by "Image" for
     * pictures. initData fills all five keys, and every cast of get("Image") relies on that entry
     * existing.
     */
    private Map<String, PublishItem> publishItems = new HashMap<>();

    private PublishAddImageAdapter mAddImageAdapter;

    private PhotoCameraDialog cameraDialog;
    private PublishSelectTopicDialog topicDialog;
    private PublishSelectWeatherDialog weatherDialog;
    private PublishAtFriendDialog friendDialog;

    /**
     * Request codes for onActivityResult; the location picker uses the literal 101 instead.
     */
    private static final int RC_CHOOSE_PHOTO = 2;//相册
    private static final int RC_TAKE_PHOTO = 3;//相机

    /**
     * The "model" extra is required: handleIntent shows a toast and closes the screen when it is
     * missing.
     */
    public static void jump(Context context, int model) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        initView();
        initData();
        // Restoring comes after initView and initData because it needs the adapter and the "Image"
        // entry they create. The flag is set before handleIntent so the picker is not launched
        // again.
        restoring = savedInstanceState != null;
        if (restoring) {
            PublicImages images = (PublicImages) publishItems.get("Image");
            ArrayList<String> paths = savedInstanceState.getStringArrayList("imagePaths");
            if (images != null && paths != null) {
                if (images.imageUris == null) {
                    images.imageUris = new ArrayList<>();
                }
                // Images are rebuilt from their saved source paths through addImage, in saved
                // order.
                for (String path : paths) {
                    images.addImage(path);
                }
                mAddImageAdapter.setImageUrls(images);
            }
            // Restored so that a camera result delivered after recreation still knows which file
            // to add.
            pendingPhotoPath = savedInstanceState.getString("pendingPhotoPath");
        }
        handleIntent();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only each ImageState's sourcePath is saved; onCreate turns these back into images with
        // addImage.
        PublicImages item = (PublicImages) publishItems.get("Image");
        if (item != null && item.imageUris != null) {
            ArrayList<String> paths = new ArrayList<>();
            for (ImageState state : item.imageUris) {
                paths.add(state.sourcePath);
            }
            outState.putStringArrayList("imagePaths", paths);
        }
        // Saved even when null; getString then returns null on restore.
        outState.putString("pendingPhotoPath", pendingPhotoPath);
    }


    private void handleIntent() {
        Intent intent = getIntent();

        // Without the extra the mode is unknown, so the screen shows an error toast and closes.
        if (intent == null || !intent.hasExtra("model")) {
            ToastUtils.toastShort("数据有误");
            finish();
            return;
        }

        publishModel = intent.getIntExtra("model", 0);

        //跳转
        if (publishModel == 0 && !restoring) {
            // Mode 0 opens the gallery only on a fresh start, so recreating the screen does not
            // open it again.
            choosePhoto();
        } else if (publishModel == 1) {
            // Mode 1 launches the camera at once only when not restoring and the permission check
            // returns true; otherwise the camera is reached through onRequestPermissionsResult or
            // the add-image button.
            if (!restoring && PermissionsUtils.checkCameraPermission(this)) {
                takePhoto();
            }
        } else if (publishModel == 2) {
            // Mode 2 is text only. This branch ignores restoring, so the grid is hidden again
            // after every recreation.
            rvImage.setVisibility(View.GONE);
        }
    }

    private void initView() {
        back = findViewById(R.id.publish_back);
        title = findViewById(R.id.publish_title);
        submit = findViewById(R.id.publish_submit);
        input = findViewById(R.id.publish_input_text);
        rvImage = findViewById(R.id.publish_rv_image);
        selTopic = findViewById(R.id.publish_sel_topic);
        selLocation = findViewById(R.id.publish_sel_location);
        selWeather = findViewById(R.id.publish_sel_weather);
        selAt = findViewById(R.id.publish_sel_at);
        tvTopic = findViewById(R.id.publish_topic);
        tvLocation = findViewById(R.id.publish_location);
        tvWeather = findViewById(R.id.publish_weather);
        tvAt = findViewById(R.id.publish_at);

        isToGc = findViewById(R.id.publish_is_to_gc);
        isSm = findViewById(R.id.publish_is_sm);
        cbIsToGc = findViewById(R.id.publish_cb_is_to_gc);
        cbIsSm = findViewById(R.id.publish_cb_is_sm);

        title.setText(TimeUtil.getLunarMDS());

        // The adapter gets two listeners: the first opens the camera-or-gallery dialog, and the
        // second removes the image whose path is stored in the clicked view's tag.
        mAddImageAdapter = new PublishAddImageAdapter(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cameraDialog is created in initData, which onCreate runs right after
                        // initView, so it exists by the time a click reaches this listener.
                        cameraDialog.setData(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cameraDialog.disMiss();
                                        takePhoto();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cameraDialog.disMiss();
                                        choosePhoto();
                                    }
                                });
                        cameraDialog.show();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicImages item = (PublicImages) publishItems.get("Image");
                        if (item == null) {
                            return;
                        }
                        if (item.imageUris == null) {
                            item.imageUris = new ArrayList<>();
                        }
                        // The tag has to be the image's path as a String; any other tag type
                        // throws ClassCastException on this cast.
                        item.delImage((String) v.getTag());
                        mAddImageAdapter.setImageUrls(item);
                    }
                });
        // The touch helper wraps the same adapter, so gestures handled by
        // SimpleItemTouchHelperCallback act on the list the three-column grid shows.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(mAddImageAdapter));
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        rvImage.setAdapter(mAddImageAdapter);
        itemTouchHelper.attachToRecyclerView(rvImage);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = input.getText();

                // Rejects a post that has neither text nor images; both casts rely on initData
                // having stored a PublicImages under "Image".
                if ((editable == null || editable.length() == 0) && (((PublicImages) publishItems.get("Image")).imageUris == null || ((PublicImages) publishItems.get("Image")).imageUris.size() == 0)) {
                    ToastUtils.toastShort("请选择图片或者输入文字～");
                    return;
                }

                // The limit is 300 characters: 300 passes and 301 is rejected.
                if (editable != null && editable.length() > 300) {
                    ToastUtils.toastShort("文字太多啦，不要超过300字～");
                    return;
                }

                // The result of isContainEnter is compared with 5, so a value of 6 or more stops
                // the submit.
                if (editable != null && StringUtils.isContainEnter(editable.toString()) > 5) {
                    ToastUtils.toastShort("行数太多啦～");
                    return;
                }

                PublishData publishData = new PublishData();

                // The map itself goes into PublishData, holding whatever items the dialogs and
                // results set last.
                publishData.publishItems = publishItems;
                publishData.contentText = input.getText().toString();
                // The secret flag is the string "1" when the secret box is checked and "0"
                // otherwise.
                publishData.isSecret = cbIsSm.isChecked() ? "1" : "0";
                publishData.type = 0;

                Intent intent = new Intent(PublishActivity.this, PublishService.class);
                intent.putExtra("data", publishData);
                // The upload itself runs in PublishService; the toast and finish follow at once,
                // before the service reports anything.
                startService(intent);
                ToastUtils.toastShort("已发布");
                finish();
            }
        });

        selTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicDialog.show();
            }
        });

        selLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 101 is the request code onActivityResult checks for a Location result.
                MapLocationSelectActivity.jump(PublishActivity.this, 101);

            }
        });

        selWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weatherDialog.show();
            }
        });

        selAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendDialog.show();
            }
        });

        isToGc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the row flips its checkbox.
                cbIsToGc.setChecked(!cbIsToGc.isChecked());
            }
        });

        isSm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbIsSm.setChecked(!cbIsSm.isChecked());
            }
        });
    }

    private void initData() {
        // Every key starts with an empty item, so each key has an entry before any dialog or
        // result runs.
        publishItems.put(Topic.class.getName(), new PublicTopic());
        publishItems.put(Location.class.getName(), new PublicLocation());
        publishItems.put(Weather.class.getName(), new PublicWeather());
        publishItems.put(Friend.class.getName(), new PublicFriend());
        publishItems.put("Image", new PublicImages());

        mCaptureManager = new ImageCaptureManager(this);

        cameraDialog = new PhotoCameraDialog(this);
        // Each dialog callback replaces the whole entry for its key with the returned item and
        // shows that item's text, so the last choice wins.
        topicDialog = new PublishSelectTopicDialog(this, new PublishCallBack() {
            @Override
            public void call(PublishItem item) {
                publishItems.put(Topic.class.getName(), item);
                tvTopic.setText(item.getShowText());
            }
        });
        weatherDialog = new PublishSelectWeatherDialog(this, new PublishCallBack() {
            @Override
            public void call(PublishItem item) {
                publishItems.put(Weather.class.getName(), item);
                tvWeather.setText(item.getShowText());
            }
        });
        friendDialog = new PublishAtFriendDialog(this, new PublishCallBack() {
            @Override
            public void call(PublishItem item) {
                publishItems.put(Friend.class.getName(), item);
                tvAt.setText(item.getShowText());
            }
        });

    }

    private void choosePhoto() {
        // 调用系统图库
        Intent intentToPickPic = new Intent(Intent.ACTION_PICK, null);
        intentToPickPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // EXTRA_ALLOW_MULTIPLE lets the picker return several images in ClipData; onActivityResult
        // also handles a single-Uri reply.
        intentToPickPic.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intentToPickPic, RC_CHOOSE_PHOTO);
    }


    private void takePhoto() {
        // Any exception, for example while building the capture intent, is printed and swallowed,
        // so no camera opens and pendingPhotoPath keeps its old value.
        try {
            // 跳转到调用系统相机
            Intent intent = mCaptureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, RC_TAKE_PHOTO);
            // The camera result is matched to this stored path, not to anything in the returned
            // Intent.
            pendingPhotoPath = mCaptureManager.getCurrentPhotoPath().getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_CHOOSE_PHOTO) {
            // Only a null data skips the gallery branch; resultCode is not read here.
            if (data == null) {
                return;
            }
            PublicImages item = (PublicImages) publishItems.get("Image");
            if (item == null) {
                return;
            }
            if (item.imageUris == null) {
                item.imageUris = new ArrayList<>();
            }

            // A single pick arrives in getData with no ClipData. A multiple pick arrives in
            // ClipData, which is checked first.
            if (data.getClipData() == null && data.getData() != null) {
                Uri uri = data.getData();
                // Uris are turned into file paths with FileUtils, so the list holds paths, the
                // same form that onSaveInstanceState saves.
                item.addImage(FileUtils.getFileAbsolutePath(this, uri));
            } else if (data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                // At most the first 9 items of one pick are added: picking 12 adds items 0 through
                // 8. Images already in the list do not count toward this cap.
                for (int i = 0; i < clipData.getItemCount() && i < 9; i++) {
                    ClipData.Item photoItem = clipData.getItemAt(i);
                    Uri uri = photoItem.getUri();
                    item.addImage(FileUtils.getFileAbsolutePath(this, uri));
                }
            }
            mAddImageAdapter.setImageUrls(item);
        } else if (requestCode == RC_TAKE_PHOTO) {
            // Camera results count only on RESULT_OK. The photo is then taken from
            // pendingPhotoPath, which may have come from saved state.
            if (resultCode != RESULT_OK) {
                return;
            }
            PublicImages item = (PublicImages) publishItems.get("Image");
            if (item == null) {
                return;
            }
            if (item.imageUris == null) {
                item.imageUris = new ArrayList<>();
            }
            item.addImage(pendingPhotoPath);
            mAddImageAdapter.setImageUrls(item);

        } else if (requestCode == 101) {
            if (data == null) {
                return;
            }
            // The map screen returns its choice as a Serializable under "result". It is wrapped in
            // a new PublicLocation that replaces the old entry.
            Location location = (Location) data.getSerializableExtra("result");
            if (location == null) {
                return;
            }

            PublicLocation publicLocation = new PublicLocation();
            publicLocation.location = location;
            publishItems.put(Location.class.getName(), publicLocation);
            tvLocation.setText(publicLocation.getShowText());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whenever the permission utility reports success, the camera opens, whatever the current
        // mode.
        if (PermissionsUtils.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults)) {
            takePhoto();
        }
    }
}
