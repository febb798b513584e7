/*
 * Lets the signed-in user change name parts, alias, sex and home city once, then submits them to
 * the server. initData copies the cached Me user into the form and into a working sex and area
 * pair. The click handlers change that pair or the fields, validate the input and compare it with
 * the cached user before submit sends the values. An edit count kept in the user's ext map locks
 * the form once a change has been made. A LocationManager fix can fill in the city, and the
 * manager is released in onDestroy.
 */
package com.zennomex.flowertravel.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.BDLocation;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Area;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.dialog.CityDialog;
import com.zennomex.flowertravel.common.dialog.LoadingDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.location.listener.LocationListener;
import com.zennomex.flowertravel.login.api.ApiLogin;
import com.zennomex.flowertravel.map.util.LocationManager;
import com.zennomex.flowertravel.me.data.Me;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.permission.PermissionsUtils;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangeNameActivity extends AppCompatActivity {
    private ImageView back, random;
    private EditText firstName, lastName, aliasName;
    private TextView sexTv, location, submit;
    private User user;
    /**
     * Sex is held as a code string, where "1" shows one label and any other value shows the other.
     * The default is replaced by the user's value in initData.
     */
    private String sex = "1";
    /**
     * The city the form will submit. It stays null until initData, a city pick or a location fix
     * sets it, and the submit handler's area check relies on that.
     */
    private Area area;
    private LocationManager mLocationManager;
    /**
     * True once the server reports an earlier edit. Every editing handler checks it and stops with
     * a toast.
     */
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        // initView must come before initClick and initData, which both use the view fields it
        // sets.
        initView();
        initClick();
        initData();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        firstName = (EditText) findViewById(R.id.first_name);
        lastName = (EditText) findViewById(R.id.last_name);
        aliasName = (EditText) findViewById(R.id.alias_name);
        random = (ImageView) findViewById(R.id.random);
        location = (TextView) findViewById(R.id.location);
        sexTv = (TextView) findViewById(R.id.sex);
        submit = (TextView) findViewById(R.id.submit);
    }

    private void initData() {
        // With no cached user the form stays empty and user and area remain null, so the submit
        // handler stops at its area check.
        if (Me.ins().isNull()) {
            ToastUtils.toastShort("数据有误");
            return;
        }
        user = Me.ins().user();
        sex = user.sex;
        // Only the name is set on this starting area; sid is filled only when an Area comes back
        // from CityDialog.
        area = new Area();
        area.name = user.city;
        firstName.setText(user.firstName);
        lastName.setText(user.lastName);
        aliasName.setText(user.alias);
        sexTv.setText("1".equals(user.sex) ? "男" : "女");
        location.setText(area.name);
        // If editNum is absent, isEdit stays false. Any value other than "0", a null entry
        // included, marks the profile as already edited; for example, editNum "1" gives isEdit
        // true.
        if (user.hasExt("editNum"))
            isEdit = !"0".equals(user.ext.get("editNum"));
        // Only the three text fields are disabled here. The random, sex, city and submit controls
        // stay clickable and enforce isEdit in their own handlers.
        if (isEdit) {
            firstName.setEnabled(false);
            lastName.setEnabled(false);
            aliasName.setEnabled(false);
        }
    }

    /**
     * True only when every form value equals the cached user's value, so an unchanged form is
     * refused. A null user makes it false.
     */
    private boolean isNoChange() {
        return (user != null
                && user.sex.equals(sex)
                && firstName.getText().toString().equals(user.firstName)
                && lastName.getText().toString().equals(user.lastName)
                && aliasName.getText().toString().equals(user.alias)
                && area.name.equals(user.city));
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    ToastUtils.toastShort("信息已修改过");
                    return;
                }
                randomAlias();
            }
        });
        sexTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    ToastUtils.toastShort("信息已修改过");
                    return;
                }
                // Toggles between "1" and "0"; any other stored code becomes "1" on the first tap.
                if ("1".equals(sex)) sex = "0";
                else sex = "1";
                sexTv.setText("1".equals(sex) ? "男" : "女");
            }
        });
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    ToastUtils.toastShort("信息已修改过");
                    return;
                }
                CityDialog dialog = new CityDialog(ChangeNameActivity.this);
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object o) {
                        // A null result keeps the previous area, and the dialog is dismissed
                        // either way.
                        if (o != null) {
                            area = (Area) o;
                            location.setText(area.name);
                        }
                        dialog.disMiss();
                    }
                });
                dialog.show();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    ToastUtils.toastShort("信息只可修改一次");
                    return;
                }
                // Each name part must be one or two characters. The check counts chars, so a
                // three-character entry such as "abc" is rejected.
                if (TextUtils.isEmpty(lastName.getText()) || lastName.getText().length() > 2) {
                    ToastUtils.toastShort("尊姓请输入1～2个汉字");
                    return;
                }
                if (TextUtils.isEmpty(firstName.getText()) || firstName.getText().length() > 2) {
                    ToastUtils.toastShort("大名请输入1～2个汉字");
                    return;
                }
                if (TextUtils.isEmpty(aliasName.getText()) || aliasName.getText().length() > 2) {
                    ToastUtils.toastShort("请输入你的表字");
                    return;
                }
                if (area == null) {
                    ToastUtils.toastShort("请选择籍贯");
                    return;
                }
                // This runs last, so input errors are reported before the user is told that
                // nothing changed.
                if (isNoChange()) {
                    ToastUtils.toastShort("信息未修改");
                    return;
                }
                submit();
            }
        });
    }

    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("firstName", firstName.getText().toString());
        params.put("lastName", lastName.getText().toString());
        params.put("alias", aliasName.getText().toString());
        params.put("sex", sex);
        // addressId and city both come from the working area, whichever of initData, the city
        // dialog or a location fix set it last.
        params.put("addressId", area.sid);
        params.put("city", area.name);
        params.put("edit", "1");
        LoadingDialog.showLoading(this);
        ApiLogin.submit(params)
                .subscribe(new ISubscriber<NetData<String>>() {
                    @Override
                    public void onNext(NetData<String> netData) {
                        // Only status 1 counts as success and closes the screen. For any other
                        // status the screen stays open with no message, and only the dialog
                        // closes.
                        if (netData.status == 1) {
                            Me.ins().update();
                            ToastUtils.toastShort("修改成功");
                            finish();
                        }
                        // The loading dialog is closed after any response, and onError closes it
                        // when the request fails.
                        LoadingDialog.disMiss(ChangeNameActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.disMiss(ChangeNameActivity.this);
                        super.onError(e);
                    }
                });
    }

    /**
     * Fills the alias field only when the server returns status 1, so a failure leaves the current
     * alias unchanged. The click handler calls this only while isEdit is false.
     */
    private void randomAlias() {
        ApiLogin.randomAlias().subscribe(new ISubscriber<NetData<String>>() {
            @Override
            public void onNext(NetData<String> netData) {
                if (netData.status == 1) {
                    aliasName.setText(netData.data);
                }
            }
        });
    }

    private void doLocation() {
        mLocationManager = new LocationManager(this);
        if (PermissionsUtils.checkLocationPermission(this)) {
            startLocation();
        }
    }

    private void startLocation() {
        mLocationManager.start(new LocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A location fix replaces area with a new one that holds only the city name,
                // overwriting any earlier pick.
                area = new Area();
                area.name = bdLocation.getCity();
                location.setText(bdLocation.getCity());
            }

            @Override
            public void onError(String msg) {
                ToastUtils.toastShort("未获取到定位");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Location starts only if PermissionsUtils reports the request as granted. startLocation
        // uses mLocationManager, which is created in doLocation.
        if (PermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            startLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is created only in doLocation, so it may still be null here.
        if (mLocationManager != null) {
            mLocationManager.release();
        }
    }
}
