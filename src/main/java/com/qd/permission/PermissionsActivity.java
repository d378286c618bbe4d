/*
 * Asks the user for the runtime permissions passed in its launch intent and returns to the caller
 * once all are granted. onResume sends the request when shouldRequest is set, or finishes at once
 * if PermissionChecker reports nothing to ask. On a denial, onRequestPermissionsResult shows a
 * non-cancelable dialog offering quit or app settings. It also clears shouldRequest, so the resume
 * that follows the system dialog does not ask again, while a return from settings asks again.
 */
package com.qd.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.qd.smreader.R;
import com.qd.smreader.permission.PermissionStatus;

public class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
	
	/**
	 * Intent extra holding the String[] of permissions; onCreate throws if a launch lacks it.
	 */
	private static final String EXTRA_PERMISSIONS = "com.qd.smreader.permission.extra_permission";
	private static final int PERMISSION_REQUEST_CODE = 0;
	
	private PermissionChecker permissionChecker;
	
	/**
	 * Gates the request in onResume; after a denial it is false for exactly one resume, then reset
	 * to true.
	 */
	private boolean shouldRequest;
	
	Intent originalIntent;
	
	/**
	 * 启动来请求权限
	 * @param from
	 * @param options
	 * @param permissions
	 */
	public static void startForPermissions(Activity from, Bundle options, String... permissions) {
		// Options are merged into this same intent, so they also come back to the caller as result
		// data.
		Intent intent = new Intent(from, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		if (options != null) {
			intent.putExtras(options);
		}
		// The caller receives the outcome in onActivityResult under request code 10000.
		ActivityCompat.startActivityForResult(from, intent, 10000, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null || !intent.hasExtra(EXTRA_PERMISSIONS)) {
			throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
		}
		setContentView(R.layout.activity_permissions);
		originalIntent = getIntent();
		permissionChecker = new PermissionChecker(this);
		shouldRequest = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (shouldRequest) {
			String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
			if (permissionChecker.needsRequest(permissions)) {
				ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
			} else {
				finishWithResult();
			}
		} else {
			shouldRequest = true;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// An empty grantResults array counts as not granted.
			boolean allGranted = grantResults.length > 0;
			for (int grantResult : grantResults) {
				if (grantResult == PackageManager.PERMISSION_DENIED) {
					allGranted = false;
					break;
				}
			}
			if (allGranted) {
				shouldRequest = true;
				finishWithResult();
				return;
			}
		}
		// Also reached for any other request code, which likewise shows the help dialog.
		shouldRequest = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.help);
		builder.setMessage(R.string.string_help_text);
		builder.setNegativeButton(R.string.quit, new QuitClickListener(this));
		builder.setPositiveButton(R.string.settings, new SettingsClickListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	private void finishWithResult() {
		// Returns the launch intent, with the permission extra and any options, as result data,
		// then tells PermissionStatus the request is done.
		setResult(RESULT_CANCELED, originalIntent);
		finish();
		PermissionStatus.onRequestFinished(true);
	}
	
	// 打开应用详情设置页
	static void startAppSettings(PermissionsActivity activity) {
		// Opens the system details page for this app, where the user can grant the denied
		// permissions by hand.
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(Uri.parse("package:" + activity.getPackageName()));
		activity.startActivity(intent);
	}
}
