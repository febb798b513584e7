/*
 * Screen where a user writes a check-in note with images, picks its details and hands it off to
 * PublishService for publishing. It opens through one of the jump methods with a trip location or
 * a location extra, and without either it shows a toast and finishes. initData fills publishItems
 * with one PublishItem per attribute, and each selection dialog's callback replaces its entry and
 * updates the matching label. Gallery and camera results arrive in onActivityResult and are
 * appended to the PublicImages entry, which the adapter then redraws. On submit, the text and the
 * map are validated and wrapped in PublishData, which is sent to PublishService before the screen
 * closes.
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
import com.zennomex.flowertravel.publish.adapter.PublishAddImageAdapter;
import com.zennomex.flowertravel.publish.bean.PublicFriend;
import com.zennomex.flowertravel.publish.bean.PublicImages;
import com.zennomex.flowertravel.publish.bean.PublicLocation;
import com.zennomex.flowertravel.publish.bean.PublicTime;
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
import com.zennomex.flowertravel.trip.bean.TripLocation;
import com.zennomex.flowertravel.trip.dialog.DataPickerDialog;
import com.renlafen.frame.permission.PermissionsUtils;
import com.renlafen.frame.ui.picpicker.util.ImageCaptureManager;
import com.renlafen.frame.util.FileUtils;
import com.renlafen.frame.util.StringUtils;
import com.renlafen.frame.util.ToastUtils;
import com.renlafen.frame.util.time.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 发布 - 打卡图文
 */
public class PublishClockNoteActivity extends AppCompatActivity {

    private ImageView back;
    private TextView title;
    private TextView submit;
    private EditText input;
    private RecyclerView rvImage;
    private LinearLayout selTimeData;
    private LinearLayout selTopic;
    private LinearLayout selLocation;
    private LinearLayout selWeather;
    private LinearLayout selAt;
    private TextView tvTime;
    private TextView tvTopic;
    private TextView tvLocation;
    private TextView tvWeather;
    private TextView tvAt;
    private CheckBox cbIsToGc;
    private CheckBox cbIsSm;
    private LinearLayout isToGc;
    private LinearLayout isSm;

    private PublishAddImageAdapter mAddImageAdapter;
    private ImageCaptureManager mCaptureManager;
    private DataPickerDialog dataPickerDialog;
    private PublishSelectTopicDialog topicDialog;
    private PublishSelectWeatherDialog weatherDialog;
    private PublishAtFriendDialog friendDialog;
    private PhotoCameraDialog cameraDialog;

    /**
     * Keys are "Time", "Image" and the class names of Topic, Weather, Friend and Location. Every
     * key is filled in initData before any click can run, and submit relies on this when it casts
     * the "Image" entry and calls requireNonNull on "Time".
     */
    private Map<String, PublishItem> publishItems;
    private int publishModel = 0;


    /**
     * Set from the "tripLocation" extra; when present it supplies both the location and the bindId
     * sent on submit.
     */
    private TripLocation mBindTrip;

    /**
     * Used for the location only when no trip was passed.
     */
    private Location mBindLocation;


    /**
     * The extra key must match the one handleIntent checks; it is read back with
     * getSerializableExtra, so TripLocation has to be Serializable.
     */
    public static void jump(Context context, TripLocation tripLocation) {
        Intent intent = new Intent(context, PublishClockNoteActivity.class);
        intent.putExtra("tripLocation", tripLocation);
        context.startActivity(intent);
    }

    public static void jump(Context context, Location location) {
        Intent intent = new Intent(context, PublishClockNoteActivity.class);
        intent.putExtra("location", location);
        context.startActivity(intent);
    }

    /**
     * The map is created here so it already exists when handleIntent and the listeners use it.
     */
    public PublishClockNoteActivity() {
        publishItems = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_clock_note);

        handleIntent();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Either extra is enough to open the screen; the one that was not passed reads back as
        // null.
        if (intent != null && (intent.hasExtra("tripLocation") || intent.hasExtra("location"))) {
            mBindTrip = (TripLocation) intent.getSerializableExtra("tripLocation");
            mBindLocation = (Location) intent.getSerializableExtra("location");
            // initView must come first because initData writes to tvLocation, which initView
            // binds. The listeners set in initView use dialogs that initData creates afterwards,
            // which works because those dialogs are only dereferenced when a click happens.
            initView();
            initData();
        } else {
            ToastUtils.toastShort("数据有误");
            this.finish();
        }
    }

    private void initView() {
        back = findViewById(R.id.publish_back);
        title = findViewById(R.id.publish_title);
        submit = findViewById(R.id.publish_submit);
        input = findViewById(R.id.publish_input_text);
        rvImage = findViewById(R.id.publish_rv_image);
        selTimeData = findViewById(R.id.publish_sel_time);
        selTopic = findViewById(R.id.publish_sel_topic);
        selLocation = findViewById(R.id.publish_sel_location);
        selWeather = findViewById(R.id.publish_sel_weather);
        selAt = findViewById(R.id.publish_sel_at);
        tvTime = findViewById(R.id.publish_time);
        tvTopic = findViewById(R.id.publish_topic);
        tvLocation = findViewById(R.id.publish_location);
        tvWeather = findViewById(R.id.publish_weather);
        tvAt = findViewById(R.id.publish_at);
        isToGc = findViewById(R.id.publish_is_to_gc);
        isSm = findViewById(R.id.publish_is_sm);
        cbIsToGc = findViewById(R.id.publish_cb_is_to_gc);
        cbIsSm = findViewById(R.id.publish_cb_is_sm);

        title.setText(TimeUtil.getLunarMDS());

        // The first listener handles the add-image cell and the second handles deletion. Both are
        // passed to the adapter, which decides which of its views trigger them.
        mAddImageAdapter = new PublishAddImageAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择图片
                cameraDialog
                        .setData(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                // 拍照
                                cameraDialog.disMiss();
                                // The capture starts here only when the permission check passes;
                                // otherwise onRequestPermissionsResult starts it later, if
                                // PermissionsUtils reports a grant.
                                if (PermissionsUtils.checkCameraPermission(PublishClockNoteActivity.this)) {
                                    takePhoto();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                // 相册选择
                                cameraDialog.disMiss();
                                choosePhoto();
                            }
                        });
                cameraDialog.show();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 删除图片
                PublicImages publicImages = (PublicImages) publishItems.get("Image");
                if (publicImages == null) {
                    return;
                }

                if (publicImages.imageUris == null) {
                    publicImages.imageUris = new ArrayList<>();
                }

                publicImages.delImage((String) v.getTag());

                mAddImageAdapter.setImageUrls(publicImages);
            }
        });

        // Nine is the cap, and the multi-select loop in onActivityResult uses the same limit.
        mAddImageAdapter.setSelectImageCount(9);

        // Drag and swipe gestures on the grid are passed to the adapter through
        // SimpleItemTouchHelperCallback.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAddImageAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);

        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        rvImage.setAdapter(mAddImageAdapter);
        mItemTouchHelper.attachToRecyclerView(rvImage);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发布
                Editable content = input.getText();
                // The checks run in order and only the first failure shows its toast: empty text,
                // no images, more than 300 characters, a StringUtils.isContainEnter result above
                // 5, then no check-in time. For example, 301 characters with one image fails at
                // the length check.
                if (content == null || content.length() == 0) {
                    ToastUtils.toastShort("请输入文字～");
                } else if (((PublicImages) publishItems.get("Image")).imageUris == null || ((PublicImages) publishItems.get("Image")).imageUris.size() == 0) {
                    ToastUtils.toastShort("请选择图片～");
                } else if (content != null && content.length() > 300) {
                    ToastUtils.toastShort("文字太多啦，不要超过300字～");
                } else if (content != null && StringUtils.isContainEnter(content.toString()) > 5) {
                    ToastUtils.toastShort("行数太多啦～");
                } else if (!Objects.requireNonNull(publishItems.get("Time")).check()) {
                    ToastUtils.toastShort("请选择打卡时间~");
                } else {
                    // The map itself is placed into PublishData. isSecret becomes the string "1"
                    // or "0", and type is always 1. bindId is set only for trip launches, so
                    // launches from a plain location leave it unset.
                    PublishData data = new PublishData();
                    data.publishItems = publishItems;
                    data.contentText = input.getText().toString();
                    data.isSecret = cbIsSm.isChecked() ? "1" : "0";
                    data.type = 1;
                    if (mBindTrip != null) {
                        data.bindId = mBindTrip.sid;
                    }

                    // Compression, upload and posting all happen in PublishService, which keeps
                    // running after this activity finishes.
                    Intent intent = new Intent(PublishClockNoteActivity.this, PublishService.class);
                    intent.putExtra("data", data);
                    startService(intent);
                    ToastUtils.toastShort("正在发布...");
                    PublishClockNoteActivity.this.finish();
                }
            }
        });

        selTimeData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataPickerDialog.show();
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

        // Tapping anywhere on the row flips its checkbox.
        isToGc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbIsToGc.setChecked(!cbIsToGc.isChecked());
            }
        });

        // This checkbox becomes isSecret when the note is submitted.
        isSm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbIsSm.setChecked(!cbIsSm.isChecked());
            }
        });
    }

    private void initData() {

        // Defaults mean every key exists before any dialog is used. The dialogs later replace
        // these values instead of modifying them.
        publishItems.put("Time", new PublicTime());
        publishItems.put(Topic.class.getName(), new PublicTopic());
        publishItems.put(Weather.class.getName(), new PublicWeather());
        publishItems.put(Friend.class.getName(), new PublicFriend());
        publishItems.put("Image", new PublicImages());

        PublicLocation publicLocation = new PublicLocation();

        // When both extras are present, the trip's location takes precedence.
        if (mBindTrip != null) {
            publicLocation.location = mBindTrip.location;
        } else if (mBindLocation != null) {
            publicLocation.location = mBindLocation;
        }

        publishItems.put(Location.class.getName(), publicLocation);

        // The location label is filled in at startup, because no picker here changes the location.
        tvLocation.setText(publicLocation.getShowText());


        // mCaptureManager remembers the photo file it prepares, which onActivityResult reads back
        // after the camera returns.
        mCaptureManager = new ImageCaptureManager(this);

        cameraDialog = new PhotoCameraDialog(this);

        dataPickerDialog = new DataPickerDialog(this, new PublishCallBack() {
            @Override
            public void call(PublishItem item) {
                // The picked item replaces the default entry, so submit's check() runs on the
                // selected value.
                publishItems.put("Time", item);
                tvTime.setText(item.getShowText());
            }
        });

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
        // A gallery pick that allows several images; the result comes back either as a single Uri
        // or as ClipData.
        Intent intentToPickPic = new Intent(
                Intent.ACTION_PICK, null);
        intentToPickPic.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        /** 是否可以选择多张图片 */
        intentToPickPic.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        startActivityForResult(intentToPickPic, RC_CHOOSE_PHOTO);
    }

    private void takePhoto() {
        try {
            // If dispatchTakePictureIntent throws, the stack trace is printed and the camera does
            // not open.
            Intent intent = mCaptureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, RC_TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch does not check resultCode, so it depends on the early return when
        // data is null.
        if (requestCode == RC_CHOOSE_PHOTO) {
            if (data == null) {
                return;
            }

            PublicImages publicImages = (PublicImages) publishItems.get("Image");
            if (publicImages == null) {
                return;
            }
            if (publicImages.imageUris == null) {
                publicImages.imageUris = new ArrayList<>();
            }

            // A single selection arrives in getData with no ClipData; when ClipData is present,
            // that branch wins. Each Uri is turned into a file path by
            // FileUtils.getFileAbsolutePath.
            if (data.getClipData() == null && data.getData() != null) {
                // 单选
                Uri uri = data.getData();
                publicImages.addImage(FileUtils.getFileAbsolutePath(this, uri));

            } else if (data.getClipData() != null) {
                // 多选
                ClipData clipData = data.getClipData();
                // Only the first nine items of one pick are read. For example, picking 12 adds
                // items 0 through 8.
                for (int i = 0; i < clipData.getItemCount() && i < 9; i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    publicImages.addImage(FileUtils.getFileAbsolutePath(this, uri));
                }
            }

            mAddImageAdapter.setImageUrls(publicImages);

        } else if (requestCode == RC_TAKE_PHOTO) {
            // The photo path is used only after the camera reports RESULT_OK.
            if (resultCode != RESULT_OK) return;

            PublicImages publicImages = (PublicImages) publishItems.get("Image");
            if (publicImages == null) {
                return;
            }
            if (publicImages.imageUris == null) {
                publicImages.imageUris = new ArrayList<>();
            }

            // This is the path of the file that dispatchTakePictureIntent prepared for the
            // capture.
            publicImages.addImage(mCaptureManager.getCurrentPhotoPath().getPath());

            mAddImageAdapter.setImageUrls(publicImages);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whenever PermissionsUtils reports success for a request, the camera capture is retried.
        if (PermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            takePhoto();
        }
    }

    /**
     * These request codes select the branch taken in onActivityResult.
     */
    public static final int RC_CHOOSE_PHOTO = 2;
    public static final int RC_TAKE_PHOTO = 3;
}
