/*
 * Runs the TV home screen: it shows the signed-in user and a focusable grid of the user's cameras,
 * opens the matching live screen when a grid item is clicked, and keeps the grid up to date.
 * onCreate sends the user back to LoadingActivity when no user info exists. Otherwise it builds
 * the grid, binds SkyMqttService for push messages, may run a privacy-policy check and starts an
 * hourly timer that reloads the device list. The field devicesItemAdapter is state shared by the
 * click handler, the snapshot callbacks, the P2P pre-connect pass and the timer, and it is
 * replaced whenever the grid switches between its two layouts. Back key presses are taken over at
 * the activity level and go through a two-press exit dialog.
 */
package com.zennetra.picamera.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sky.clientcommon.MLog;
import com.sky.shadowui.widget.URelativeLayout;
import com.obbetia.lib.push.PushServer;
import com.obbetia.lib.push.bean.PushConfig;
import com.obbetia.picamera.push.app.SkyMqttService;
import com.obbetia.picamera.push.app.SubTopicManager;
import com.obbetia.picamera.xpt.p2p.XptP2pManager;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.LoadingActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.UserInfo;
import com.zennetra.picamera.camera.MonitorCameraLiveActivity;
import com.zennetra.picamera.camera.PipPresenter;
import com.zennetra.picamera.camera.SingleCameraLiveAcitivity;
import com.zennetra.picamera.camera.control.CameraSnapShotManager;
import com.zennetra.picamera.camera.listener.ISnapShotListener;
import com.zennetra.picamera.devices.DeviceLoader;
import com.zennetra.picamera.listener.OnTabItemKeyListener;
import com.zennetra.picamera.listener.OnitemClickListener;
import com.zennetra.picamera.push.bean.ButtonAction;
import com.zennetra.picamera.push.bean.MqttMessage;
import com.zennetra.picamera.receiver.PipService;
import com.zennetra.picamera.settings.PolicyTipsDialogActivity;
import com.zennetra.picamera.settings.TvCameraSettingsActivity;
import com.zennetra.picamera.settings.listener.OnGetPrivacyPolicyListener;
import com.zennetra.picamera.settings.manager.PrivatePolityManager;
import com.zennetra.picamera.settings.model.PrivacyPolicyInfo;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;
import com.zennetra.picamera.utils.SharedPreferenceManager;
import com.zennetra.picamera.view.GlobalDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ServiceConnection so the activity itself is passed to bindService and unbindService,
 * and implements SkyMqttService.Callback through handlePushMessage.
 */
public class HomeActivity extends BaseActivity implements ServiceConnection, SkyMqttService.Callback {
	private static final String TAG = HomeActivity.class.getSimpleName();
	/**
	 * Window in milliseconds within which a second Back press calls onBackPressed instead of
	 * showing the exit dialog again.
	 */
	private static final int BACK_TIME = 3000;
	/**
	 * Handler message code for the P2P pre-connect refresh. Senders remove any pending copy before
	 * posting a new one 150 ms later, so a burst of scroll or attach events results in a single
	 * refresh.
	 */
	private static final int MSG_REFRESH_DEVICE_PRECONNECT = 10004;
	/**
	 * Request code for PolicyTipsDialogActivity. onActivityResult matches on it to save the policy
	 * id that was shown.
	 */
	private static final int REQUEST_CODE_POLITY_TIPS = 8194;
	private View mainLayout;
	private URelativeLayout userIcon;
	private URelativeLayout devIcon;
	private URelativeLayout switchListIcon;
	private URelativeLayout settingIcon;
	private VerticalGridView devicesList;
	private ViewGroup contentLayout = null;
	private TextView userName;
	/**
	 * True while the two-column preview adapter is installed and false while the four-column list
	 * adapter is installed. The switch button reads this flag and passes its inverse.
	 */
	private boolean isPreviewModelList = true;
	private final int MAX_PREVIEW_MODEL_SIZE = 4;
	// keyListener
	private OnTabItemKeyListener mDevItemKeyListener = new OnTabItemKeyListener() {
		// Back on any grid item scrolls the grid to the top and moves focus to the user icon.
		// DPAD_LEFT on item 0 also moves focus to the user icon, because the grid has nothing
		// further left. Returning false lets every other key, and every key-up, keep its normal
		// handling.
		@Override
		public boolean onItemKey(RecyclerView.ViewHolder item, int keyCode, KeyEvent event, int position) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					devicesList.scrollToPosition(0);
					userIcon.requestFocus();
					return true;
				}
				if (position == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					userIcon.requestFocus();
					return true;
				}
			}
			return false;
		}
	};
	private OnitemClickListener onDevItemClickListener = new OnitemClickListener() {
		// Chooses the live screen by device kind in the fixed order NVR, mount, binocular, then
		// single camera, so the first flag that matches wins. Positions past the end of the list
		// and entries without an iotId are ignored, and any exception raised while starting a
		// screen is caught and printed.
		@Override
		public void onItemClick(int position) {
			try {
				CameraInfo cameraInfo = getItemCameraInfo(position);
				if (cameraInfo == null || TextUtils.isEmpty(cameraInfo.getIotId())) {
					return;
				}
				MLog.i(TAG, "onItemClick cameraInfo.isNVR():" + cameraInfo.isNVR() + " cameraInfo.isMountDevice():"
						+ cameraInfo.isMountDevice() + " cameraInfo.isBinocularCamera():" + cameraInfo.isBinocularCamera());
				if (cameraInfo.isNVR()) {
					MonitorCameraLiveActivity.start(HomeActivity.this, "nvr", cameraInfo.getIotId(), cameraInfo.getDeviceName(), false);
				} else if (cameraInfo.isMountDevice()) {
					MonitorCameraLiveActivity.start(HomeActivity.this, "mount", cameraInfo.getIotId(), cameraInfo.getDeviceName(), false);
				} else if (cameraInfo.isBinocularCamera()) {
					MonitorCameraLiveActivity.start(HomeActivity.this, "binocular", cameraInfo.getIotId(), cameraInfo.getDeviceName(), false);
				} else {
					SingleCameraLiveAcitivity.start(HomeActivity.this, cameraInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private DevicesItemAdapter devicesItemAdapter;
	/**
	 * Registered with CameraSnapShotManager 3 s after initUI and cleared in onStop when the
	 * activity is finishing. Each update is routed to the per-row refresh below.
	 */
	private ISnapShotListener mISnapShotListener = new ISnapShotListener() {
		@Override
		public void notifySnapShotUpdated(String iotId) {
			notifyDeviceListSnapShotChanged(iotId);
		}
	};
	/**
	 * Created during field initialisation on the main thread, so the no-argument Handler runs its
	 * messages and posted runnables on the main looper. MSG_REFRESH_DEVICE_PRECONNECT is the only
	 * message it acts on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MLog.i(TAG, "mHandler， msg：" + (msg == null ? null : "what:" + msg.what));
			if (msg.what == MSG_REFRESH_DEVICE_PRECONNECT) {
				MLog.d(TAG, "--------- MSG_REFRESH_DEVICE_PRECONNECT");
				refreshP2pPreConnectState();
			}
		}
	};
	/**
	 * While this is true, every grid child that attaches schedules a pre-connect refresh. The
	 * first refresh that reaches the executor sets it to false, and after that only scroll-idle
	 * events trigger refreshes.
	 */
	private boolean isFirstInitPreConnect = true;
	/**
	 * Latest policy returned by PrivatePolityManager. Its id is stored once the tips dialog
	 * returns.
	 */
	private PrivacyPolicyInfo mPrivacyPolicyInfo;
	/**
	 * Preference key inside the "PolicyVersion" preferences file. It holds the id of the last
	 * policy the user was shown, with -1 read when nothing has been stored.
	 */
	private final String KEY_LOCAL_POLICY_VERSION = "PolicyVersion";

	/**
	 * Non-null only between onServiceConnected and either onServiceDisconnected or
	 * unbindMqttService.
	 */
	private SkyMqttService skyMqttService = null;
	/**
	 * Holds the result of bindService. unbindMqttService checks it before calling unbindService,
	 * because unbinding a connection that is not bound throws IllegalArgumentException.
	 */
	private boolean mqttBound;
	/**
	 * Starts at 0, so the first Back press is always far outside BACK_TIME and shows the dialog.
	 */
	private long mBackKeyTime;
	private Timer mTimer;
	/**
	 * One hour, 60 × 60 × 1000 = 3,600,000 ms. The timer uses it both as the first delay and as
	 * the period, so the first reload happens one hour after onCreate rather than at start.
	 */
	private long INTERVAL_TIME = 60 * 60 * 1000;
	/**
	 * Broadcast action limited to this package. Its KEY_PLAY_TYPE extra is TYPE_SINGLE or
	 * TYPE_MONITOR, which selects the kind of live screen to close.
	 */
	private final String ACTION_CLOSE_LIVE_PLAY = "action.CLOSE_LIVE_PLAY";
	private final String KEY_PLAY_TYPE = "playType";
	private final String TYPE_SINGLE = "single";
	private final String TYPE_MONITOR = "monitor";

	/**
	 * The steps run in a fixed order: initUI must come before bindMqttService, because
	 * onServiceConnected posts its callback setup on mainLayout, which initUI assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MLog.i(TAG, "onCreate");
		// Without user info, the activity starts LoadingActivity, finishes, and returns before
		// setContentView. onDestroy still runs later, but it is guarded: mqttBound is false,
		// mTimer is null, and the listener reset accepts null.
		if (App.getInstance().getUserInfo() == null) {
			Intent intent = new Intent(HomeActivity.this, LoadingActivity.class);
			startActivity(intent);
			HomeActivity.this.finish();
			MLog.d(TAG, "onCreate App.getInstance().getUserInfo() is null, restart to LoadingActivity!!!");
			return;
		}
		setContentView(R.layout.activity_main);
		initUI();
		// A device-change push is reduced to its iotId and handled as a snapshot change, which
		// refreshes only that row.
		SubTopicManager.getInstance().setOnDeviceChangedListener(cameraInfo -> notifyDeviceListSnapShotChanged(cameraInfo.getIotId()));
		bindMqttService();
		initPrivacyPolity();
		startCheck4gDeviceTimer();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MLog.i(TAG, "onNewIntent");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Each resume re-runs the push setup until PushServer reports that it is initialised, so a
	 * setup that did not finish is retried on the next resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!PushServer.instance().isInit()) {
			initMqtt();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The snapshot listener is dropped only when the activity is really leaving, so a
		// temporary stop, for example while a live screen is on top, keeps receiving updates.
		if (isFinishing()) {
			App.getInstance().getCameraSnapShotManager().setSnapShotListener(null);
		}
	}

	/**
	 * Tears down in this order: the push device listener, the MQTT service binding and service,
	 * the hourly timer, and finally the shared P2P manager.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MLog.i(TAG, "onDestroy");
		SubTopicManager.getInstance().setOnDeviceChangedListener(null);
		unbindMqttService();
		releaseCheckTimer();
		App.getInstance().resetXptP2pManager();
	}

	/**
	 * Builds a PushConfig in which the login user id is both the user name and the client id, with
	 * a stored client-id prefix. It then initialises PushServer. If no connection exists yet, it
	 * connects and restarts the service binding, because unbindMqttService also stops the service
	 * and bindMqttService starts it again.
	 */
	private void initMqtt() {
		PushConfig pushConfig = new PushConfig();
		pushConfig.setDelayConnectTimeOutMs(0);

		pushConfig.setAppName("pai_app_push");
		String userId = null;
		// userId stays null when there is no SkyLoginBusiness instance, and that null is passed
		// through as both the user name and the client id.
		if (SkyLoginBusiness.getInstance() != null) {
			userId = SkyLoginBusiness.getInstance().getUserId();
		}

		MLog.e(TAG, "----------------------userId:" + userId);
		pushConfig.setUserName(userId);
		pushConfig.setHost("https://push.iotcloud.example");
		pushConfig.setTenantId("YOUR_TENANT_ID");
		pushConfig.setPreClientId(SharedPreferenceManager.getPrefixClientId(this));
		pushConfig.setClientId(userId);

		boolean b = PushServer.instance().initConfig(this, pushConfig);
		MLog.i(TAG, "inited:" + b + ", " + "pushConfig:" + pushConfig);

		if (!PushServer.instance().isConnected()) {
			PushServer.instance().connect();
			unbindMqttService();
			bindMqttService();
		}
	}

	/**
	 * Starts the service and binds to it, so that onServiceConnected sets the push callback.
	 */
	private void bindMqttService() {
		MLog.d(TAG, "bindMqttService");
		Intent intentMqttService = new Intent(this, SkyMqttService.class);
		intentMqttService.setPackage(getPackageName());
		// The service is started before it is bound, so it stays running after unbinding until
		// stopService is called.
		startService(intentMqttService);
		// bindService returns false when the bind cannot be made, and in that case no unbind is
		// attempted later.
		mqttBound = bindService(intentMqttService, this, BIND_AUTO_CREATE);
	}

	/**
	 * Clears the service reference only when a binding exists, but always calls stopService. A
	 * service that was started while its bind failed is therefore still stopped.
	 */
	private void unbindMqttService() {
		MLog.d(TAG, "unbindMqttService");
		Intent intentMqttService = new Intent(this, SkyMqttService.class);
		intentMqttService.setPackage(getPackageName());
		if (mqttBound) {
			unbindService(this);
			mqttBound = false;
			skyMqttService = null;
		}
		stopService(intentMqttService);
	}

	/**
	 * Used only by the exit dialog's submit action, together with the MQTT teardown.
	 */
	private void stopPipService() {
		MLog.d(TAG, "stopPipService");
		Intent intentMqttService = new Intent(this, PipService.class);
		intentMqttService.setPackage(getPackageName());
		stopService(intentMqttService);
	}

	/**
	 * Starts the policy check only when the launching intent carries the extra needInitPolity set
	 * to true. A missing extra counts as false.
	 */
	private void initPrivacyPolity() {
		if (TextUtils.equals("otherAppStoreChannel", "otherAppStoreChannel") || TextUtils.equals("otherAppStoreTestChannel", "otherAppStoreChannel")) {
			boolean needInitPolity = false;
			boolean isHasExtras = getIntent().hasExtra("needInitPolity");
			if (isHasExtras) {
				needInitPolity = getIntent().getBooleanExtra("needInitPolity", false);
			}
			if (needInitPolity) {
				startInitPrivatePolity();
			}
		}
	}

	private void showCameraList(List<CameraInfo> cameraInfoList) {
		MLog.e(TAG, "showCameraList-----cameraList:" + (cameraInfoList == null ? null : "size:" + cameraInfoList.size()));
		int xptCount = 0;
		if (cameraInfoList != null && cameraInfoList.size() > 0) {
			List<CameraInfo> aliCameraList = new ArrayList<>();
			for (CameraInfo cameraInfo :
					cameraInfoList) {
				if (cameraInfo != null && cameraInfo.isSkyBranch()) {
					xptCount++;
					MLog.e(TAG, "-----cameraInfo:" + cameraInfo);
				} else {
					aliCameraList.add(cameraInfo);
				}
			}
			MLog.w(TAG, "showCameraList-----aliCameraList:" + "size:" + aliCameraList.size());
			for (CameraInfo aliCameraInfo :
					aliCameraList) {
				MLog.w(TAG, "-----aliCameraInfo:" + aliCameraInfo);
			}
		}
		MLog.e(TAG, "showCameraList-----END, xptCount:" + xptCount);
	}

	/**
	 * Sub-devices are removed from a copy of the home list, so the list held by CameraInfoManager
	 * keeps them. After that the code sets the background, the focus target and the grid layout,
	 * wires the four top buttons, and after 3 s redraws the grid and registers the snapshot
	 * listener.
	 */
	@Override
	protected void initUI() {
		mainLayout = findViewById(R.id.main_layout);
		userIcon = (URelativeLayout) findViewById(R.id.user_btn);
		devIcon = (URelativeLayout) findViewById(R.id.dev_btn);
		switchListIcon = (URelativeLayout) findViewById(R.id.switch_btn);
		settingIcon = (URelativeLayout) findViewById(R.id.setting_btn);
		devicesList = (VerticalGridView) findViewById(R.id.devices_list_layout);
		userName = findViewById(R.id.user_name);
		initVersion();
		initOfficialRecord();
		showUserInfo();
		List<CameraInfo> cameraList = new ArrayList<>(App.getInstance().getCameraInfoManager().getHomeCameraInfoList());
		// Entries whose isSubDevice() is true are removed, so only top-level devices appear in the
		// grid.
		removeAllNVRChildDevices(cameraList);
		App.getInstance().getCameraSnapShotManager().initCameraSnapShotInfo(cameraList);
		FrameLayout noDevSpaceLayout = (FrameLayout) findViewById(R.id.no_dev_space);
		// With no devices, the empty-state background and placeholder are shown, and focus goes to
		// the user icon because the grid has nothing to focus.
		if (cameraList.size() == 0) {
			mainLayout.setBackgroundResource(R.drawable.add_equipments_img_empty);
			noDevSpaceLayout.setVisibility(View.VISIBLE);
		} else {
			MLog.d(TAG, "super_hw HomeActivity onCreate cameraList =" + cameraList.size());
			mainLayout.setBackgroundResource(R.drawable.tv_bg);
			noDevSpaceLayout.setVisibility(View.GONE);
		}

		// On first show, isFirstShow is true, so the layout is picked from the device count and
		// the third argument is ignored.
		initDevicesListShow(cameraList, true, true);
		userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginOutActivity.start(HomeActivity.this);
			}
		});
		userIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				TextView name = (TextView) findViewById(R.id.user_name);
				name.setSelected(hasFocus);
			}
		});
		if (cameraList.size() == 0) {
			userIcon.requestFocus();
		} else {
			devicesList.requestFocus();
		}

		devIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MonitorCameraLiveActivity.start(HomeActivity.this, "monitor", null, null, true);
			}
		});
		devIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				TextView name = (TextView) findViewById(R.id.dev_name);
				name.setSelected(hasFocus);
			}
		});

		switchListIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				TextView name = (TextView) findViewById(R.id.swtich_name);
				name.setSelected(hasFocus);
			}
		});
		switchListIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-renders the same camera list with the opposite layout. isFirstShow is false,
				// so the count rule is skipped and a new adapter replaces the current one.
				List<CameraInfo> cameraInfos;
				if (devicesItemAdapter != null) {
					cameraInfos = devicesItemAdapter.getCameraInfos();
				} else {
					cameraInfos = new ArrayList<>();
				}
				initDevicesListShow(cameraInfos, false, !isPreviewModelList);
			}
		});

		settingIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				TextView name = (TextView) findViewById(R.id.setting);
				name.setSelected(hasFocus);
			}
		});
		settingIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TvCameraSettingsActivity.start(HomeActivity.this);
			}
		});
		// devicesItemAdapter is non-null at this point because initDevicesListShow ran above.
		// cameraList2 is only logged, and the grid is redrawn from the adapter's own list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				List<CameraInfo> cameraList2 = App.getInstance().getCameraInfoManager().getHomeCameraInfoList();
				MLog.d(TAG, " cameraList 222 =" + cameraList2.size());
				devicesItemAdapter.notifyDataSetChanged();
				App.getInstance().getCameraSnapShotManager().setSnapShotListener(mISnapShotListener);
			}
		}, 3000);
	}

	/**
	 * Shows "<label>: versionName" from this package's PackageInfo. Any lookup failure leaves the
	 * text view as inflated.
	 */
	private void initVersion() {
		TextView tvVersion = findViewById(R.id.app_version);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (info != null) {
				tvVersion.setText(getString(R.string.str_app_version) + ": " + info.versionName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The record text is shown only when the channel comparison passes and hidden otherwise. Any
	 * exception leaves the view as inflated.
	 */
	private void initOfficialRecord() {
		TextView tvRecord = findViewById(R.id.app_official_record);
		try {
			boolean isShowOfficicalRecord = false;
			if (TextUtils.equals("otherAppStoreChannel", "otherAppStoreChannel") || TextUtils.equals("otherAppStoreTestChannel", "otherAppStoreChannel")) {
				isShowOfficicalRecord = true;
			}
			tvRecord.setVisibility(isShowOfficicalRecord ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the matches first and removes them afterwards, because removing inside the for-each
	 * would throw ConcurrentModificationException. For example, [A, A1(sub), B] becomes [A, B].
	 * Each remove(Object) deletes the first element equal to the given one.
	 */
	private void removeAllNVRChildDevices(List<CameraInfo> cameraInfoList) {
		List<CameraInfo> removeCameraInfos = new ArrayList<>();
		for (CameraInfo cameraInfo : cameraInfoList) {
			if (cameraInfo.isSubDevice()) {
				removeCameraInfos.add(cameraInfo);
			}
		}
		if (removeCameraInfos.size() > 0) {
			for (CameraInfo removeCameraInfo : removeCameraInfos
			) {
				cameraInfoList.remove(removeCameraInfo);
			}
		}
	}

	/**
	 * Installs a new adapter and column count for the list. For example, on first show 6 cameras
	 * give 6 > 4, so the list adapter with 4 columns is used, while 3 cameras give the preview
	 * adapter with 2 columns. It also records the chosen mode, attaches the scroll and attach
	 * hooks that drive pre-connect, and sets the key and click listeners on the new adapter.
	 */
	private void initDevicesListShow(List<CameraInfo> cameraList, boolean isFirstShow, boolean isPreviewModel) {
		if (isFirstShow) {
			if (cameraList != null && cameraList.size() > 4) {
				isPreviewModel = false;
			} else {
				isPreviewModel = true;
			}
		}
		// Stored before the adapter is built, so the switch button always inverts the layout that
		// is actually showing.
		isPreviewModelList = isPreviewModel;

		if (isPreviewModel) {
			devicesItemAdapter = new DevicesItemPreviewAdapter(this, cameraList);
			devicesList.setNumColumns(2);
		} else {
			devicesItemAdapter = new DevicesItemNormalListAdapter(this, cameraList);
			devicesList.setNumColumns(4);
		}
		devicesList.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.lazydimen_30));
		devicesList.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.lazydimen_40));

		devicesList.setAdapter(devicesItemAdapter);
		devicesList.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				MLog.i(TAG, "onScrollStateChanged， newState：" + newState);
				// SCROLL_STATE_IDLE :滚动停止时，会上报该事件。
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// Only the idle state schedules a refresh, so pre-connect runs once scrolling
					// settles rather than for every intermediate position.
					MLog.i(TAG, "onScrollStateChanged， newState == RecyclerView.SCROLL_STATE_IDLE");
					mHandler.removeMessages(MSG_REFRESH_DEVICE_PRECONNECT);
					mHandler.sendEmptyMessageDelayed(MSG_REFRESH_DEVICE_PRECONNECT, 150);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		/**
		 * 获取视图加载完毕的回调
		 */
		devicesList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			// Each attach during the first load restarts the 150 ms delay, so the refresh runs
			// once the initial rows have stopped attaching.
			@Override
			public void onChildViewAttachedToWindow(View view) {
				//在该方法中处理RecyclerView的Item视图加载完毕的事件
				MLog.d(TAG, "onChildViewAttachedToWindow isFirstInitPreConnect:" + isFirstInitPreConnect);
				if (isFirstInitPreConnect) {
					mHandler.removeMessages(MSG_REFRESH_DEVICE_PRECONNECT);
					mHandler.sendEmptyMessageDelayed(MSG_REFRESH_DEVICE_PRECONNECT, 150);
				}
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
			}
		});

		devicesItemAdapter.notifyDataSetChanged();
		// The key and click listeners are set on each new adapter, because the adapter from the
		// previous layout is discarded.
		devicesItemAdapter.setOnItemKeyListener(mDevItemKeyListener);
		devicesItemAdapter.setItemClickListener(onDevItemClickListener);
		updateSwitchIconShow(isPreviewModel);
	}

	/**
	 * Picks the switch icon from the layout currently shown: the horizontal selector for preview
	 * mode and the vertical selector for list mode.
	 */
	private void updateSwitchIconShow(boolean isPreviewModel) {
		if (isPreviewModel) {
			switchListIcon.setBackground(getResources().getDrawable(R.drawable.switch_hori_icon_selector));
		} else {
			switchListIcon.setBackground(getResources().getDrawable(R.drawable.switch_vertical_icon_selector));
		}
	}

	/**
	 * Shows the nickname, or "user" followed by the mobile number when the nickname is empty. If
	 * an avatar string exists, it is trimmed and parsed, then loaded by Glide with a circle crop
	 * and a default placeholder. With no user info nothing is changed.
	 */
	private void showUserInfo() {
		UserInfo userInfo = App.getInstance().getUserInfo();
		if (userInfo != null) {
			if (TextUtils.isEmpty(userInfo.getNickname())) {
				userName.setText("user" + userInfo.getMobile());
			} else {
				userName.setText(userInfo.getNickname());
			}
			MLog.d(TAG, "userInfo.getAvatar() =" + userInfo.getAvatar());
			if (userInfo.getAvatar() != null) {
				ImageView userImg = (ImageView) findViewById(R.id.user_img);
				Uri uri = Uri.parse(userInfo.getAvatar().trim());
				RequestOptions options = RequestOptions.circleCropTransform();
				Glide.with(userImg).asDrawable().placeholder(R.drawable.tv_default_personalcenter)
						.load(uri).apply(options).into(userImg);
			}
		}
	}

	/**
	 * Returns null when there is no adapter, its list is null, or position is not below the list
	 * size. Otherwise it returns the entry at position.
	 */
	private CameraInfo getItemCameraInfo(int position) {
		if (devicesItemAdapter != null) {
			List<CameraInfo> cameraInfoList = devicesItemAdapter.getCameraInfos();
			if (cameraInfoList != null && cameraInfoList.size() > position) {
				return cameraInfoList.get(position);
			}
		}
		return null;
	}


	/**
	 * Works in two steps. First it refreshes CameraSnapShotManager for the first adapter entry
	 * with this iotId. Then, on the main thread, it finds the attached child whose tag is a
	 * CameraInfo with the same iotId and rebinds only that position. Posting through mHandler
	 * allows callers on other threads, such as the push listener.
	 */
	private void notifyDeviceListSnapShotChanged(String iotId) {
		if (TextUtils.isEmpty(iotId)) {
			return;
		}

		CameraSnapShotManager manager = App.getInstance().getCameraSnapShotManager();
		if (devicesItemAdapter != null && devicesItemAdapter.getCameraInfos() != null) {
			for (CameraInfo cameraInfo : devicesItemAdapter.getCameraInfos()) {
				if (cameraInfo == null) {
					continue;
				}
				if (iotId.equals(cameraInfo.getIotId())) {
					manager.initCameraSnapShotInfo(cameraInfo);
					break;
				}
			}
		}

		// When no rows are attached, only the manager's snapshot info is updated and no row is
		// rebound.
		if (devicesList == null || devicesList.getChildCount() <= 0) {
			return;
		}
		mHandler.post(() -> {
			try {
				for (int i = 0; i < devicesList.getChildCount(); i++) {
					CameraInfo cameraInfo = (CameraInfo) devicesList.getChildAt(i)
							.getTag();
					if (cameraInfo == null) {
						continue;
					}
					if (iotId.equals(cameraInfo.getIotId())) {
						int adapterPosition = devicesList.getChildAdapterPosition(devicesList.getChildAt(i));
						// NO_POSITION is returned for a child that is being removed or not yet
						// laid out, and such a child is skipped.
						if (adapterPosition != RecyclerView.NO_POSITION) {
							devicesItemAdapter.notifyItemChanged(adapterPosition);
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * If the P2P layer is not yet initialised, the code requests the manager and returns. Because
	 * isFirstInitPreConnect is still true, later attach and scroll-idle events retry. Otherwise
	 * the work moves to the app executor, which finds the visible positions and pre-connects each
	 * visible device that is online and isSkyBranch.
	 */
	private void refreshP2pPreConnectState() {
		MLog.i(TAG, "refreshP2pPreConnectState ---------isFirstInitPreConnect:" + isFirstInitPreConnect + " isXptP2pInited:" + App.getInstance().isXptP2pInited());
		if (!App.getInstance().isXptP2pInited()) {
			App.getInstance().getXptP2pManager();
			MLog.w(TAG, "refreshP2pPreConnectState isXptP2pInited=false, ------------ return");
			return;
		} else {
			MLog.w(TAG, "refreshP2pPreConnectState devicesItemAdapter.getCameraInfos():" + (devicesItemAdapter.getCameraInfos() == null ? null : ("size:" + devicesItemAdapter.getCameraInfos().size())));
			if (devicesItemAdapter.getCameraInfos() == null || devicesItemAdapter.getCameraInfos().size() <= 0) {
				MLog.w(TAG, "refreshP2pPreConnectState cameraInfoList is empty, ============ return");
				return;
			}
			App.getInstance().getExecutor().execute(() -> {
				MLog.i(TAG, "refreshP2pPreConnectState execute RUN");
				try {
					// Cleared at the start of the background task, so rows attached from now on no
					// longer schedule refreshes.
					isFirstInitPreConnect = false;
					RecyclerView.LayoutManager layoutManager = devicesList.getLayoutManager();
					MLog.e(TAG, "manager:" + layoutManager);
					// GridLayoutManager is a LinearLayoutManager subclass and can report the
					// visible range directly. For example, first=2 and last=5 select entries 2, 3,
					// 4 and 5.
					if (layoutManager instanceof LinearLayoutManager) {
						int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
						int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
						MLog.w(TAG, "getChildCount():" + devicesList.getChildCount() + " firstVisibleItemPosition:" + firstVisibleItemPosition + " lastVisibleItemPosition:" + lastVisibleItemPosition);
						List<CameraInfo> cameraInfoList = devicesItemAdapter.getCameraInfos();
						List<CameraInfo> visibleCameraInfoList = new ArrayList<>();

						if (cameraInfoList != null && cameraInfoList.size() > 0) {
							for (int i = 0; i < cameraInfoList.size(); i++) {
								if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition) {
									visibleCameraInfoList.add(cameraInfoList.get(i));
								}
							}
							if (visibleCameraInfoList.size() > 0) {
								for (CameraInfo cameraInfo :
										visibleCameraInfoList) {
									// The channels requested depend on the device kind: an NVR
									// gets channels 1 to 4, a binocular-type device gets channels
									// 1 and 2, and any other device gets channel 0. Each returned
									// session id is only logged.
									if (cameraInfo != null && cameraInfo.isOnline() && cameraInfo.isSkyBranch()) {
										String productKey = cameraInfo.getProductKey();
										String deviceName = cameraInfo.getDeviceName();
										XptP2pManager manager = App.getInstance().getXptP2pManager();
										if (cameraInfo.isNVR()) {
											int sessionId1 = manager.preConnect(productKey, deviceName, 1);
											int sessionId2 = manager.preConnect(productKey, deviceName, 2);
											int sessionId3 = manager.preConnect(productKey, deviceName, 3);
											int sessionId4 = manager.preConnect(productKey, deviceName, 4);
											MLog.i(TAG, "preconnect, dn:" + deviceName + ", sessionId1:" + sessionId1 + ", sessionId2:" + sessionId2 + ", sessionId3:" + sessionId3 + ", sessionId4:" + sessionId4);
										} else if (cameraInfo.isBinocularType()){
											int sessionId1 = manager.preConnect(productKey, deviceName, 1);
											int sessionId2 = manager.preConnect(productKey, deviceName, 2);
											MLog.i(TAG, "preconnect, dn:" + deviceName + ", sessionId1:" + sessionId1 + ", sessionId2:" + sessionId2);
										} else {
											int sessionId = manager.preConnect(productKey, deviceName, 0);
											MLog.i(TAG, "preconnect, dn:" + deviceName + ", sessionId:" + sessionId);
										}
									}
								}
							}
						}
					} else {
						List<CameraInfo> cameraInfoList = devicesItemAdapter.getCameraInfos();

						// Fallback for other layout managers: the range is taken from the
						// CameraInfo tags on the first and last attached children, looked up with
						// indexOf. Attached children can include rows that are only partly on
						// screen.
						CameraInfo firstCameraInfo = (CameraInfo) devicesList.getChildAt(0).getTag();
						MLog.e(TAG, "firstCameraInfo: " + firstCameraInfo);
						int firstVisibleItemPosition = cameraInfoList.indexOf(firstCameraInfo);

						CameraInfo lastCameraInfo = (CameraInfo) devicesList.getChildAt(devicesList.getChildCount()-1).getTag();
						MLog.e(TAG, "lastCameraInfo: " + lastCameraInfo);
						int lastVisibleItemPosition = cameraInfoList.indexOf(lastCameraInfo);
						MLog.w(TAG, "getChildCount():" + devicesList.getChildCount() + " firstVisibleItemPosition:" + firstVisibleItemPosition + " lastVisibleItemPosition:" + lastVisibleItemPosition);
						List<CameraInfo> visibleCameraInfoList = new ArrayList<>();
						if (cameraInfoList != null && cameraInfoList.size() > 0) {
							for (int i = 0; i < cameraInfoList.size(); i++) {
								if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition) {
									visibleCameraInfoList.add(cameraInfoList.get(i));
								}
							}
							if (visibleCameraInfoList.size() > 0) {
								for (CameraInfo cameraInfo :
										visibleCameraInfoList) {
									if (cameraInfo != null && cameraInfo.isOnline() && cameraInfo.isSkyBranch()) {
										String productKey = cameraInfo.getProductKey();
										String deviceName = cameraInfo.getDeviceName();
										XptP2pManager manager = App.getInstance().getXptP2pManager();
										if (cameraInfo.isNVR()) {
											int sessionId1 = manager.preConnect(productKey, deviceName, 1);
											int sessionId2 = manager.preConnect(productKey, deviceName, 2);
											int sessionId3 = manager.preConnect(productKey, deviceName, 3);
											int sessionId4 = manager.preConnect(productKey, deviceName, 4);
											MLog.i(TAG, "preconnect, dn:" + deviceName + ", sessionId1:" + sessionId1 + ", sessionId2:" + sessionId2 + ", sessionId3:" + sessionId3 + ", sessionId4:" + sessionId4);
										} else if (cameraInfo.isBinocularType()){
											int sessionId1 = manager.preConnect(productKey, deviceName, 1);
											int sessionId2 = manager.preConnect(productKey, deviceName, 2);
											MLog.i(TAG, "preconnect, dn:" + deviceName + ", sessionId1:" + sessionId1 + ", sessionId2:" + sessionId2);
										} else {
											int sessionId = manager.preConnect(productKey, deviceName, 0);
											MLog.i(TAG, "preconnect, dn:" + deviceName + ", sessionId:" + sessionId);
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
		}
	}

    /**
     * When the policy tips dialog returns, the code stores the policy id if it is above 0,
     * whatever the result code, so the same policy is not shown again.
     */
    @Override
    public void onActivityResult(BaseActivity mActivity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(mActivity, requestCode, resultCode, data);
        MLog.d(TAG, " onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_POLITY_TIPS:
                if (mPrivacyPolicyInfo != null && mPrivacyPolicyInfo.getId() > 0) {
                    setPrivacyPolityVersionRecord(mPrivacyPolicyInfo.getId());
                }
                break;
        }
    }

    /**
     * Shows the tips when the stored id, read with -1 as the default, differs from the fetched id.
     * For example, stored 3 and fetched 4 shows the tips, while stored 3 and fetched 3 does not. A
     * null policy does nothing.
     */
    private void startInitPrivatePolity() {
        PrivatePolityManager manager = new PrivatePolityManager(this);
        manager.startInitPrivacyPolity(new OnGetPrivacyPolicyListener() {
            @Override
            public void getPrivacyPolicyInfo(PrivacyPolicyInfo policyInfo) {
                if (policyInfo != null) {
                    mPrivacyPolicyInfo = policyInfo;
                    if (getPrivacyPolityVersionRecord(-1) != policyInfo.getId()) {
                        showPrivacyPolityTips();
                    }
                }
            }
        });
    }

    public void showPrivacyPolityTips() {
        try {
            // hasNewVersion is set to true, and the dialog is started for a result so that
            // onActivityResult can record the id.
            Intent intent = new Intent(this, PolicyTipsDialogActivity.class);
            intent.putExtra("hasNewVersion", true);
            startActivityForResult(intent, REQUEST_CODE_POLITY_TIPS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads from the private preferences file "PolicyVersion". Any failure returns defaultValue.
     */
    private int getPrivacyPolityVersionRecord(int defaultValue) {
        int version = defaultValue;
        try {
            SharedPreferences pref = getSharedPreferences("PolicyVersion", Context.MODE_PRIVATE);
            version = pref.getInt(KEY_LOCAL_POLICY_VERSION, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    private void setPrivacyPolityVersionRecord(int version) {
        try {
            SharedPreferences pref = getSharedPreferences("PolicyVersion", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(KEY_LOCAL_POLICY_VERSION, version);
            // apply writes asynchronously, and any failure is printed and otherwise ignored.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every Back key-down is consumed here and never passed to super, so focused views do not
     * receive it. Back key-up and all other keys follow normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                MLog.i(TAG, "dispatchKeyEvent KEYCODE_BACK");
                return showBackExitTips();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MLog.i(TAG, "onBackPressed");
    }

    /**
     * Always returns true, so the Back event counts as handled. For example, a press at t=10,000
     * ms shows the dialog and records 10,000; a press at 12,000 is 2,000 < 3,000 and calls
     * onBackPressed; a press at 14,000 is 4,000 ≥ 3,000 and shows the dialog again. abs lets a
     * clock that moved backwards still fall inside the window.
     */
    private boolean showBackExitTips() {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - mBackKeyTime) < BACK_TIME) {
            onBackPressed();
        } else {
            mBackKeyTime = currentTime;
            showBackExitDialog();
        }
        return true;
    }

    /**
     * Confirming finishes every activity in the task, stops the MQTT and PiP services, resets P2P,
     * cancels the timer, and then kills the process. Cancelling calls onBackPressed instead. Any
     * failure while building the dialog is only logged.
     */
    private void showBackExitDialog() {
        try {
            GlobalDialog dialog = new GlobalDialog(this);
            dialog.setDialogTextShow(getString(R.string.str_exit_app_tips),
                    getString(R.string.str_exit_app), getString(R.string.str_background_running));
            dialog.setOnSubmitListener(view -> {
                finishAffinity();
                unbindMqttService();
                stopPipService();
                App.getInstance().resetXptP2pManager();
                releaseCheckTimer();
                android.os.Process.killProcess(android.os.Process.myPid());
            });
            dialog.setMyOnCancelListener(view -> {
                onBackPressed();
            });
            dialog.show();
        } catch (Exception e) {
            MLog.e(TAG, "showBackExitDialog e:" + e);
        }
    }

    /**
     * The binder is cast to SkyMqttService.MqttBinder to reach the service. The push callback is
     * attached 3 s later, and the service reference is checked again at that point because it may
     * have been cleared in the meantime.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
		MLog.i(TAG, "onServiceConnected:" + name);
		SkyMqttService.MqttBinder binder = (SkyMqttService.MqttBinder) service;
		skyMqttService = binder.getService();
		mainLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (skyMqttService != null) {
					MLog.i(TAG, "set push callback");
					skyMqttService.setCallback(HomeActivity.this::handlePushMessage);
				}
			}
		},3000);
    }

	@Override
	public void onServiceDisconnected(ComponentName name) {
		MLog.i(TAG, "onServiceDisconnected:" + name);
		skyMqttService = null;
	}

	/**
	 * Parses the message into MqttMessage with Gson. Malformed JSON returns false, while an empty
	 * message and any parsed message return true. For type 1, the body is parsed as a list of
	 * ButtonAction, and a parse error there is printed without changing the result.
	 */
	@Override
	public boolean handlePushMessage(String message) {
		MLog.i(TAG, "handlePushMessage:" + message);

		if (!TextUtils.isEmpty(message)) {
			Gson gson = new Gson();
			MqttMessage mqttMessage = null;
			try {
				mqttMessage = gson.fromJson(message, MqttMessage.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				return false;
			}
			if (mqttMessage.getMessageType() == 1) {
				MLog.i(TAG, "MessageBody:" + mqttMessage.getMessageBody());
				if (!TextUtils.isEmpty(mqttMessage.getMessageBody())) {
					try {
						List<ButtonAction> buttonActions = gson.fromJson(mqttMessage.getMessageBody(), new TypeToken<List<ButtonAction>>() {
						}.getType());
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			} else if (mqttMessage.getMessageType() == 3) {

			} else if (mqttMessage.getMessageType() == 2) {

			} else if (mqttMessage.getMessageType() == 4) {

			}
		}

		return true;
	}

	/**
	 * 开始定时检查4G设备
	 */
	private void startCheck4gDeviceTimer() {
		// Runs on the Timer's own thread once per INTERVAL_TIME, starting one INTERVAL_TIME after
		// the call. Whenever an adapter exists it requests a fresh device list, and on success
		// delayCheck4gDevice applies it.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				MLog.i(TAG, "startCheck4gDeviceTimer Timer---------------run");
				if (devicesItemAdapter != null) {
					List<CameraInfo> cameraInfos = devicesItemAdapter.getCameraInfos();
					if (cameraInfos != null) {
						for (CameraInfo cameraInfo : cameraInfos) {
							if (cameraInfo.getAliDeviceInfo() == null) {
								MLog.w(TAG, "startCheck4gDeviceTimer cameraInfo.getAliDeviceInfo is null.");
								continue;
							}
							String productKey = cameraInfo.getAliDeviceInfo().getProductKey();
							if (TextUtils.isEmpty(productKey)) {
								MLog.w(TAG, "startCheck4gDeviceTimer productKey is empty");
								continue;
							}
							if (cameraInfo.getDeviceProductInfo() == null) {
								continue;
							}
							if ("1".equals(cameraInfo.getDeviceProductInfo().getIs4G())) {
								break;
							}
						}
					}
					// 设备列表总是重新请求
					MLog.i(TAG, "startCheck4gDeviceTimer has4gDevice:" + true);
					DeviceLoader.getInstance().requestDeviceList(new DeviceLoader.OnDeviceLoadedListener() {
						@Override
						public void onFirstLoadLocalSuccess() {
							MLog.d(TAG, "startCheck4gDeviceTimer requestDeviceList onFirstLoadLocalSuccess");
						}

						@Override
						public void onLoadedSuccess() {
							MLog.d(TAG, "startCheck4gDeviceTimer requestDeviceList onLoadedSuccess");
							delayCheck4gDevice();
						}

						@Override
						public void onLoadedFailure() {
							MLog.d(TAG, "startCheck4gDeviceTimer requestDeviceList onLoadedFailure");
						}
					});
				}
			}
		}, INTERVAL_TIME, INTERVAL_TIME);
	}

	/**
	 * 释放定时器
	 */
	private void releaseCheckTimer() {
		// Cancels the timer and clears the field, so repeated calls from onDestroy and the exit
		// dialog do nothing after the first.
		if (mTimer != null) {
			try {
				mTimer.cancel();
			} catch (Exception e) {
				MLog.e(TAG, "releaseDelayCheckTimer e:" + e);
			}
			mTimer = null;
		}
	}

	/**
	 * 定时检查更新后的设备列表
	 */
	private void delayCheck4gDevice() {
		// Rebuilds the home list the same way initUI does and decides three actions. Shown PiP is
		// hidden if its 4G camera has gone. The single live screen is closed if the playing iotId
		// has gone. The monitor screen is closed if any 4G camera in the monitor list has gone.
		// For example, monitor [X(4G), Y] with X missing closes the monitor, while only Y missing
		// does not.
		List<CameraInfo> cameraListNew = new ArrayList<>(App.getInstance().getCameraInfoManager().getHomeCameraInfoList());
		removeAllNVRChildDevices(cameraListNew);
		App.getInstance().getCameraSnapShotManager().initCameraSnapShotInfo(cameraListNew);
		boolean doHidePip = false;
		PipPresenter pipPresenter = App.getInstance().getPipPresenter();
		if (pipPresenter != null && App.getInstance().getPipPresenter().isShowing()) {
			CameraInfo cameraInfo = App.getInstance().getPipPresenter().getCameraInfo();
			// Only a 4G camera shown in PiP is checked against the new list; PiP for any other
			// camera is left as it is.
			if (cameraInfo != null && cameraInfo.is4gDevice()) {
				CameraInfo cameraInfoInHomeList = getCameraInfoFromList(cameraListNew, cameraInfo.getIotId());
				if (cameraInfoInHomeList == null) {
					doHidePip = true;
				}
			}
		}
		boolean doCloseSingleLive = false;
		String curPlayingIotId = App.getInstance().getCurPlayingIotId();
		// This check covers any playing device, not only 4G ones.
		if (!TextUtils.isEmpty(curPlayingIotId)) {
			CameraInfo cameraInfo = getCameraInfoFromList(cameraListNew, curPlayingIotId);
			if (cameraInfo == null) {
				// 设备不存在，需要关闭单个界面
				doCloseSingleLive = true;
			}
		}
		boolean doCloseMonitorLive = false;
		List<CameraInfo> monitorCameraList = App.getInstance().getMonitorCameraList();
		if (monitorCameraList != null && monitorCameraList.size() > 0) {
			List<CameraInfo> mMonitorCameraList = new ArrayList<>();
			for (CameraInfo cameraInfo :
					monitorCameraList) {
				if (cameraInfo != null && cameraInfo.is4gDevice()) {
					mMonitorCameraList.add(cameraInfo);
				}
			}
			if (mMonitorCameraList.size() > 0) {
				boolean isHaveSameDeviceInNewList = true;
				// 判断是否有4G设备被删除
				for (CameraInfo mMonitorCameraInfo :
						mMonitorCameraList) {
					// Entries without an iotId are skipped, so they can never trigger a close.
					if (mMonitorCameraInfo == null || TextUtils.isEmpty(mMonitorCameraInfo.getIotId())) {
						continue;
					}
					CameraInfo cameraInfo = getCameraInfoFromList(cameraListNew, mMonitorCameraInfo.getIotId());
					if (cameraInfo == null) {
						isHaveSameDeviceInNewList = false;
						break;
					}
				}
				if (!isHaveSameDeviceInNewList) {
					// 要监控的4G设备被删除，关闭监控界面
					doCloseMonitorLive = true;
				}
			}
		}
		// The adapter data is swapped on the UI thread, because RecyclerView adapter changes must
		// happen there.
		runOnUiThread(() -> {
			devicesItemAdapter.updateCameraInfoList(cameraListNew);
			devicesItemAdapter.notifyDataSetChanged();
		});
		doUpdateInUiThread(doHidePip, doCloseSingleLive, doCloseMonitorLive, cameraListNew);
	}

	/**
	 * Returns the first entry whose iotId equals the given id. It returns null for an empty id, a
	 * null list, or no match.
	 */
	private CameraInfo getCameraInfoFromList(List<CameraInfo> cameraListNew, String iotId) {
		if (!TextUtils.isEmpty(iotId) && cameraListNew != null) {
			for (CameraInfo cameraInfo :
					cameraListNew) {
				if (cameraInfo != null && iotId.equals(cameraInfo.getIotId())) {
					return cameraInfo;
				}
			}
		}
		return null;
	}

	/**
	 * On the UI thread, this hides PiP, then closes the single live screen, then closes the
	 * monitor screen, each only when its flag is set, and then reloads the adapter with the new
	 * list. Any adapter error is ignored.
	 */
	private void doUpdateInUiThread(boolean doHidePip, boolean doCloseSingleLive, boolean doCloseMonitorLive, List<CameraInfo> cameraListNew) {
		MLog.i(TAG, "doUpdateInUiThread doHidePip:" + doHidePip + " doCloseSingleLive:" + doCloseSingleLive +" doCloseMonitorLive:" + doCloseMonitorLive +" cameraListNew:" + (cameraListNew == null ? null : "size:" + cameraListNew.size()));
		runOnUiThread(() -> {
			if (doHidePip) {
				App.getInstance().getPipPresenter().hidePIP();
			}
			if (doCloseSingleLive) {
				sendBroadcastToCloseLivePlay(TYPE_SINGLE);
			}
			if (doCloseMonitorLive) {
				sendBroadcastToCloseLivePlay(TYPE_MONITOR);
			}
			try {
				devicesItemAdapter.updateCameraInfoList(cameraListNew);
				devicesItemAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		});
	}

	/**
	 * Sends the close action with the play type as an extra, limited to this package by
	 * setPackage. Any failure while sending is ignored.
	 */
	private void sendBroadcastToCloseLivePlay(String playType) {
		try {
			Intent intent = new Intent(ACTION_CLOSE_LIVE_PLAY);
			intent.setPackage(getPackageName());
			intent.putExtra(KEY_PLAY_TYPE, playType);
			sendBroadcast(intent);
		} catch (Exception e) {
		}
	}

}
