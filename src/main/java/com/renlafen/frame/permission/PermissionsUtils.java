/*
 * Static helpers that test Android runtime permissions and, in every check method except
 * checkPermission, also ask the user for whatever is missing in the same call. Each check reads
 * the current grant state through ContextCompat. If something is missing, it starts an
 * asynchronous request through the Activity or Fragment. It returns only the state seen before
 * that request. The user's answer arrives later in the host's result callback, and its arrays can
 * be passed to onRequestPermissionsResult. The location checks additionally require a GPS or
 * network provider to be on, via isLocServiceEnable.
 */
package com.renlafen.frame.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionsUtils {

    /**
     * 通用检查权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // Only reads the grant state and never prompts, so any Context works here, including an
        // application context.
        int permissionState = ContextCompat.checkSelfPermission(context, permission);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

	/**
	 * 检查是否需要权限
	 */
	public static boolean checkNeedPermission(Activity mContext) {
		int readPhoneState = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
		int readExternal = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
		int writeExternal = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// All three must be granted. If any one is missing, all three are requested together under
		// code 111.
		boolean allGranted = readPhoneState == PackageManager.PERMISSION_GRANTED && readExternal == PackageManager.PERMISSION_GRANTED && writeExternal == PackageManager.PERMISSION_GRANTED;
		if (!allGranted) {
			ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
		}
		// Reflects the state before the dialog. The user's choice arrives through the Activity's
		// onRequestPermissionsResult, not through this return value.
		return allGranted;
	}

	/**
	 * 检查读取手机状态的权限
	 */
	public static boolean checkReadPhoneStatePermission(Activity context) {
		int readPhoneStatePermissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
		boolean readPhoneStatePermissionGranted = (readPhoneStatePermissionState == PackageManager.PERMISSION_GRANTED);
		if (!readPhoneStatePermissionGranted) {
			// Code 111 is the one code that the code-taking onRequestPermissionsResult overload
			// actually evaluates.
			ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE}, 111);
		}
		return readPhoneStatePermissionGranted;
	}

	/**
	 * 检查是否有Activity读取SD卡
	 */
	public static boolean checkReadStoragePermission(Activity context) {
		int readStoragePermissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
		boolean readStoragePermissionGranted = (readStoragePermissionState == PackageManager.PERMISSION_GRANTED);
		// Uses request code 2. For code 2, the code-taking onRequestPermissionsResult returns true
		// whatever the results are, while the two-argument overload evaluates them.
		if (!readStoragePermissionGranted) {
			ActivityCompat.requestPermissions(context,
					PermissionsConstant.PERMISSIONS_EXTERNAL_READ,
					2);
		}

		return readStoragePermissionGranted;
	}

	public static boolean checkLocationPermission(final Activity context) {
		// Defaults the request code to 111.
		return checkLocationPermission(context, 111);
	}

	/**
	 * 检查是否有Activity定位权限
	 */
	public static boolean checkLocationPermission(final Activity context, final int requestCode) {
		boolean locationAccessFinePermissionGranted =
				(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED);
		boolean locationAccessCoarsePermissionGranted =
				(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED);

		// Fine and coarse must both be held. If either is missing, both are requested together
		// with the caller's request code.
		if (!locationAccessFinePermissionGranted || !locationAccessCoarsePermissionGranted) {
			ActivityCompat.requestPermissions(context,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.ACCESS_COARSE_LOCATION
					},
					requestCode);
		}

		boolean granted = locationAccessFinePermissionGranted
				&& locationAccessCoarsePermissionGranted;
		// Even with both permissions held, this is false when neither location provider is on. So
		// false means either "not granted" or "location service off", and in the latter case no
		// request was made.
		return granted && isLocServiceEnable(context);
	}

	public static boolean checkLocationPermission(final Fragment context) {
		// A null fragment, or one not attached to a context, yields false without requesting
		// anything.
		if (context == null || context.getContext() == null) {
			return false;
		}
		boolean locationAccessFinePermissionGranted =
				(ContextCompat.checkSelfPermission(context.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED);
		boolean locationAccessCoarsePermissionGranted =
				(ContextCompat.checkSelfPermission(context.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED);

		if (!locationAccessFinePermissionGranted || !locationAccessCoarsePermissionGranted) {
			// Requesting through the Fragment routes the answer to the Fragment's own
			// onRequestPermissionsResult. The code is fixed at 111.
			context.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION
					},
					111);
		}

		boolean granted = locationAccessFinePermissionGranted
				&& locationAccessCoarsePermissionGranted;
		return granted && isLocServiceEnable(context.getContext());
	}

	/**
	 * 检查是否有Activity写SD卡
	 */
	public static boolean checkWriteStoragePermission(Activity activity) {
		int writeStoragePermissionState = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		boolean writeStoragePermissionGranted = (writeStoragePermissionState == PackageManager.PERMISSION_GRANTED);
		if (!writeStoragePermissionGranted) {
			// Request code 3, with the permission array taken from PermissionsConstant.
			ActivityCompat.requestPermissions(activity,
					PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE,
					3);
		}

		return writeStoragePermissionGranted;
	}

	public static boolean checkWriteStoragePermission(Fragment fragment) {
		// A fragment without a context returns false and shows no prompt.
		if (fragment.getContext() == null) {
			return false;
		}
		int writeStoragePermissionState = ContextCompat.checkSelfPermission(fragment.getContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		boolean writeStoragePermissionGranted = (writeStoragePermissionState == PackageManager.PERMISSION_GRANTED);
		if (!writeStoragePermissionGranted) {
			// Same code, 3, as the Activity overload, but the answer is delivered to the Fragment.
			fragment.requestPermissions(
					PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE,
					3);
		}

		return writeStoragePermissionGranted;
	}

	/**
	 * 检查是否有Fragment使用相机权限
	 */
	public static boolean checkCameraPermission(Fragment context) {
		// A fragment without a context returns false and shows no prompt. Otherwise camera access
		// is requested with code 1.
		if (context.getContext() == null) {
			return false;
		}
		boolean cameraPermissionGranted = (ContextCompat.checkSelfPermission(context.
				getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
		if (!cameraPermissionGranted) {
			context.requestPermissions(PermissionsConstant.PERMISSIONS_CAMERA,
					1);
		}

		return cameraPermissionGranted;
	}

	public static boolean checkCameraPermission(Activity context) {
		boolean cameraPermissionGranted = (ContextCompat.checkSelfPermission(context,
				Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
		if (!cameraPermissionGranted) {
			// Uses the same code, 1, and the same permission array as the Fragment overload.
			context.requestPermissions(PermissionsConstant.PERMISSIONS_CAMERA,
					1);
		}

		return cameraPermissionGranted;
	}
	/**
	 * Handle permission request with {@link ActivityCompat#requestPermissions} results.
	 *
	 * @return true if permission was granted
	 */
	public static boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
							  @NonNull int[] grantResults) {
		// Starts true, and only code 111 is evaluated, so every other code returns true. For
		// example, code 111 with {GRANTED, DENIED} gives false, and code 3 with {DENIED} gives
		// true.
		boolean granted = true;
		switch(requestCode) {
			case 111: {
				// An empty result array, as when the request is cancelled, counts as not granted.
				granted = grantResults.length > 0;
				for(int result : grantResults) {
					if(result != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
				break;
			}
		}
		return granted;
	}

	public static boolean onRequestPermissionsResult(@NonNull String[] permissions,
							  @NonNull int[] grantResults) {
		// For example, {GRANTED, GRANTED} gives true.
		boolean granted = grantResults.length > 0;
			// Same rule as above for any request code: one denial gives false, and empty results
			// give false.
			for(int result : grantResults) {
				if(result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
		return granted;
	}

	/**
	 * 判断定位服务是否开启
	 */
	public static boolean isLocServiceEnable(Context context) {
		LocationManager locationManager
				= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A missing location service counts as disabled.
		if (locationManager == null) {
			return false;
		}
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// One provider is enough. For example, GPS off with network on gives true.
		return (gps || network);
	}


	/**
	 权限设置指引
	 */
	private static void goIntentSetting(Context context) {
		// Opens this app's detail page in system settings, where permissions denied earlier can be
		// granted by hand. The page is identified by a package: URI built from the context's
		// package name.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intent.setData(uri);
		// A failed launch is only logged, and the caller gets no signal.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
