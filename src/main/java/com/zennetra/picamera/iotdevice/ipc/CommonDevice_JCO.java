/*
 * Drives one camera over a text command protocol: each public method builds a command string such
 * as "vgrect -act list" or "mdmbcfg -act set ..." and hands it to invokeJCPCommand with a
 * callback. Read methods wrap the caller's callback in an anonymous one that turns the reply's
 * JCPResult into a typed bean through JCPUtils.fillData, then deliver it with smartPostResponse.
 * Most set methods forward the reply unchanged. A few methods (ptzActionSync, callJCOCommand and
 * the two sound-enable helpers built on it) block the calling thread on a CallbackSyncHelper until
 * the reply arrives. The only state shared between calls is what the parent class holds, such as
 * iotId.
 */
package com.zennetra.picamera.iotdevice.ipc;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.annotation.DefaultProperty;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.aliprotocol.DayOfWeekTimeInfo;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotbean.QueryRecordList;
import com.zennetra.picamera.iotdevice.BasePanelCallback;
import com.zennetra.picamera.iotdevice.CallbackSyncHelper;
import com.zennetra.picamera.iotdevice.InvokeServiceParams;
import com.zennetra.picamera.iotdevice.ObjectPanelCallback;
import com.zennetra.picamera.iotdevice.PanelResponse;
import com.zennetra.picamera.iotdevice.PanelResponse2;
import com.zennetra.picamera.iotdevice.SetPropertyParams;
import com.zennetra.picamera.jco.bean.JCPAlarmSoundInfo;
import com.zennetra.picamera.jco.bean.JCPAreaDetectInfo;
import com.zennetra.picamera.jco.bean.JCPAreaDetectLinkageInfo;
import com.zennetra.picamera.jco.bean.JCPAudioConfigInfo;
import com.zennetra.picamera.jco.bean.JCPCrossBorderDetectInfo;
import com.zennetra.picamera.jco.bean.JCPCrossBorderDetectLinkageInfo;
import com.zennetra.picamera.jco.bean.JCPDeviceTimeInfo;
import com.zennetra.picamera.jco.bean.JCPEthConfigInfo;
import com.zennetra.picamera.jco.bean.JCPFillLightInfo;
import com.zennetra.picamera.jco.bean.JCPInfraredInfo;
import com.zennetra.picamera.jco.bean.JCPMotionDetectInfo;
import com.zennetra.picamera.jco.bean.JCPMotionDetectLinkageInfo;
import com.zennetra.picamera.jco.bean.JCPOsdConfig;
import com.zennetra.picamera.jco.bean.JCPPeopleDetectInfo;
import com.zennetra.picamera.jco.bean.JCPPeopleDetectLinkageInfo;
import com.zennetra.picamera.jco.bean.JCPPreset;
import com.zennetra.picamera.jco.bean.JCPSdcardInfo;
import com.zennetra.picamera.jco.bean.JCPSystemCtrlAppInfo;
import com.zennetra.picamera.jco.bean.JCPVersionInfo;
import com.zennetra.picamera.jco.bean.JCPVideoConfigInfo;
import com.zennetra.picamera.jco.bean.nvr.JCPAlarmInfo;
import com.zennetra.picamera.jco.bean.nvr.JCPVideoConfig;
import com.zennetra.picamera.jco.bean.nvr.JcoFaceStrengthen;
import com.zennetra.picamera.jco.bean.nvr.SubDeviceInfo;
import com.zennetra.picamera.jco.jcp.JCPResult;
import com.zennetra.picamera.jco.jcp.JCPUtils;
import com.zennetra.picamera.jco.jcp.SetJCPPropertyParams;
import com.zennetra.picamera.jco.jcp.SimpleJCPPanelCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The annotation names a bundled JSON asset path; nothing in this class body reads that asset
 * directly.
 */
@DefaultProperty(asset = "predict_property/common_obbetia.json")
public class CommonDevice_JCO extends CommonIPCDevice {
	/**
	 * Log tag shared by every Log and MLog call in this class and its anonymous callbacks.
	 */
	private final static String TAG = "CommonDevice_JCO";

	/**
	 * The parent is built from cameraInfo first, and only then is toggleProtocol applied, so the
	 * protocol switch always sees a fully constructed base device.
	 */
	public CommonDevice_JCO(CameraInfo cameraInfo, String protocol) {
		super(cameraInfo);
		toggleProtocol(protocol);
	}

	/**
	 * Passes the caller's String callback straight to invokeJCPCommand, so the caller receives the
	 * raw reply text to "devappopt -act list" with no parsing.
	 */
	public final void jcpRequestCapacity(final ObjectPanelCallback<String> callback) {
		String cmd = "devappopt -act list";
		invokeJCPCommand(cmd, callback);
	}

	/**
	 * Checks the reply in three stages (transport, JCPResult parse, bean fill) and reports failure
	 * with code -1 at whichever stage fails first; only a reply that passes all three reaches the
	 * caller with code 200 and a filled JCPSdcardInfo.
	 */
	public final void jcpRequestSdcardInfo(final ObjectPanelCallback<JCPSdcardInfo> callback) {
		// The inner callback declares String as its data type, so onResponse receives the reply
		// text and does its own parsing with JCPUtils.parseResult.
		invokeJCPCommand("devrecordcfg -act list", new ObjectPanelCallback<String>() {
			@Override
			public Class<?> getDataType() {
				return String.class;
			}
			@Override
			public void onResponse(PanelResponse2<String> response) {
				PanelResponse2<JCPSdcardInfo> callbackResponse = new PanelResponse2<>();
				// Transport-level failure: the caller gets code -1 with the original message,
				// localized message and parse message copied over, and no data.
				if (!response.isSuccess()) {
					callbackResponse.setCode(-1);
					callbackResponse.setSuccess(false);
					callbackResponse.setParseDataSuccess(false);
					callbackResponse.setMessage(response.getMessage());
					callbackResponse.setLocalizedMessage(response.getLocalizedMsg());
					callbackResponse.setParseDataMessage(response.getParseDataMessage());
					smartPostResponse(callback, callbackResponse);
					Log.w(TAG, "jcpRequestSdcardInfo request failed failed.");
					return;
				}

				// The raw string is parsed into a JCPResult; a reply that arrived but was rejected
				// by the device is caught here and its error text becomes the parse message.
				JCPResult jcpResult = JCPUtils.parseResult(response.getData());
				if (!jcpResult.isSuccess()) {
					Log.w(TAG, "jcpRequestSdcardInfo parse JCPResult failed.");
					callbackResponse.setCode(-1);
					callbackResponse.setSuccess(false);
					callbackResponse.setParseDataSuccess(false);
					callbackResponse.setMessage(response.getMessage());
					callbackResponse.setLocalizedMessage(response.getLocalizedMsg());
					callbackResponse.setParseDataMessage(jcpResult.getErrorMsg());
					smartPostResponse(callback, callbackResponse);
					return;
				}
				// parseSdcardInfo returns null when fillData reports failure, which leads to the
				// third failure branch with a fixed parse message.
				JCPSdcardInfo sdcardInfo = parseSdcardInfo(jcpResult);
				if (sdcardInfo == null) {
					Log.w(TAG, "jcpRequestSdcardInfo parse JCPSdcardInfo failed");
					callbackResponse.setCode(-1);
					callbackResponse.setSuccess(false);
					callbackResponse.setParseDataSuccess(false);
					callbackResponse.setMessage(response.getMessage());
					callbackResponse.setLocalizedMessage(response.getLocalizedMsg());
					callbackResponse.setParseDataMessage("parse JCPSdcardInfo failed");
					smartPostResponse(callback, callbackResponse);
					return;
				}
				// Success is reported with code 200 regardless of the code on the incoming
				// response, since that response was already checked with isSuccess.
				callbackResponse.setCode(200);
				callbackResponse.setData(sdcardInfo);
				callbackResponse.setSuccess(true);
				callbackResponse.setParseDataSuccess(true);
				callbackResponse.setMessage(response.getMessage());
				callbackResponse.setLocalizedMessage(response.getLocalizedMsg());
				callbackResponse.setParseDataMessage("success");
				smartPostResponse(callback, callbackResponse);
			}
			// Copies the reply's key/value pairs into a fresh JCPSdcardInfo; a fillData failure
			// discards the partly filled object and returns null.
			private JCPSdcardInfo parseSdcardInfo(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPSdcardInfo sdcardInfo = new JCPSdcardInfo();
				if (!JCPUtils.fillData(sdcardInfo, JCPSdcardInfo.class, pairs)){
					return null;
				}else {
					return sdcardInfo;
				}
			}
			// The wrapper itself is not posted to the main thread; how the final result reaches
			// the caller is left to smartPostResponse with the caller's own callback.
			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Any nonzero state is sent as 2 and zero as 0, so imageFlipState 1 or 5 both produce "vicfg
	 * -act set -reverse 2", while 0 produces "-reverse 0".
	 */
	public void setJCPImageFlipState(int imageFlipState, final SimpleJCPPanelCallback callback) {
		String cmd = String.format("vicfg -act set -reverse %s", String.valueOf(imageFlipState != 0 ? 2 : 0));
		invokeJCPCommand(cmd, callback);
	}

	/**
	 * Takes a different path from setJCPImageFlipState: the value goes unmapped as the
	 * "ImageFlipState" property through setProperties, tagged with this device's iotId.
	 */
	@Deprecated
	public final void setImageFlipState(int nImageFlipState, final BasePanelCallback callback) {
		SetPropertyParams setParams = new SetPropertyParams();
		setParams.setIotId(iotId);
		setParams.addItem("ImageFlipState", nImageFlipState);
		setProperties(setParams.toJsonString(), callback);
	}

	/* ptz control begin */
	@Override
	public boolean zoomDoublingInActionSync() {
		// All six zoom overrides answer false at once and send no command, so every zoom action
		// reports failure on this device type.
		return false;
	}

	@Override
	public boolean zoomDoublingStopActionSync() {
		return false;
	}

	@Override
	public boolean zoomDoublingOutActionSync() {
		return false;
	}

	@Override
	public boolean zoomFocalInActionSync() {
		return false;
	}

	@Override
	public boolean zoomFocalStopActionSync() {
		return false;
	}

	@Override
	public boolean zoomFocalOutActionSync() {
		return false;
	}

	/**
	 * Each direction call blocks in ptzActionSync and returns true only when the reply code is
	 * 200; up and down carry 50 in -data2, while left and right carry it in -data1.
	 */
	public final boolean ptzActionUpSync() {
		String cmd = "pelcod20ctrl -type 1 -cmd 1 -data2 50";
		return ptzActionSync(cmd);
	}

	public final boolean ptzActionDownSync() {
		String cmd = "pelcod20ctrl -type 1 -cmd 2 -data2 50";
		return ptzActionSync(cmd);
	}

	public final boolean ptzActionLeftSync() {
		String cmd = "pelcod20ctrl -type 1 -cmd 3 -data1 50";
		return ptzActionSync(cmd);
	}

	public final boolean ptzActionRightSync() {
		String cmd = "pelcod20ctrl -type 1 -cmd 4 -data1 50";
		return ptzActionSync(cmd);
	}

	/**
	 * Stop uses command 9 with no data argument, and like the moves it blocks until the reply
	 * arrives.
	 */
	public final boolean ptzActionStopSync() {
		String cmd = "pelcod20ctrl -type 1 -cmd 9";
		return ptzActionSync(cmd);
	}

	/**
	 * Turns the asynchronous invokeJCPCommand into a blocking call: the callback stores the reply
	 * in a CallbackSyncHelper and signals it, while this thread waits on the helper and then
	 * inspects the stored code.
	 */
	private boolean ptzActionSync(String cmd) {
		boolean isSuccess = false;

		// The helper is the only state shared between the callback and the waiting thread; it is
		// created per call, so concurrent PTZ calls do not see each other's replies.
		final CallbackSyncHelper<PanelResponse2<JCPResult>> syncHelper = new CallbackSyncHelper<>();
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {
			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				syncHelper.setData(response);
				syncHelper.setComplete(true);
				syncHelper.signalAll();
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});

		// If the callback already ran before this point, the data is present and await is skipped;
		// otherwise the thread waits and reads the data again after being signalled.
		PanelResponse2<?> response = syncHelper.getData();
		if (null == response) {
			syncHelper.await();
			response = syncHelper.getData();
		}

		// A missing reply or any code other than 200 (for example the -1 used elsewhere in this
		// class for failures) leaves isSuccess false.
		if (null != response) {
			int code = response.getCode();
			if (code == 200) {
				isSuccess = true;
			}
		}

		return isSuccess;
	}

	/**
	 * 跳转到预设点
	 * 
	 * @param presetNo 预设点id
	 */
	public final void moveToPreset(int presetNo, final SimpleJCPPanelCallback callback) {
		// presetNo is sent unchanged, while ids returned by getPresetInfo are one higher than the
		// device listed them, so any conversion between the two numberings is up to the caller.
		String cmd = String.format("pelcod20ctrl -type 2 -cmd 2 -data2 %d", presetNo);
		invokeJCPCommand(cmd, callback);
	}

	/**
	 * 删除指定预设点
	 * 
	 * @param presetNo 预设点id
	 */
	public final void deletePreset(int presetNo, final SimpleJCPPanelCallback callback) {
		// Same numbering note as moveToPreset applies: the id goes into -data2 exactly as given.
		String cmd = String.format("pelcod20ctrl -type 2 -cmd 3 -data2 %d", presetNo);
		invokeJCPCommand(cmd, callback);
	}

	/**
	 * 设置预设点
	 * 
	 * @param presetNo 预设点id
	 * @param name     新的预设点名称
	 */
	public final void setPreset(int presetNo, String name, final SimpleJCPPanelCallback callback) {
		// The name is placed after -packet without quoting, so a name containing spaces becomes
		// several separate tokens in the command string.
		String cmd = String.format("pelcod20ctrl -type 2 -cmd 1 -data2 %d -packet %s", presetNo, name);
		invokeJCPCommand(cmd, callback);
	}

	/**
	 * Fetches all presets, keeps only enabled ones, shifts their ids by one and sorts them,
	 * delivering a List that is empty rather than null when none qualify.
	 */
	public final void getPresetInfo(final ObjectPanelCallback<List<JCPPreset>> callback) {
		String cmd = "presetcfg -act list";
		invokeJCPCommand(cmd, new ObjectPanelCallback<String>() {

			@Override
			public Class<?> getDataType() {
				return String.class;
			}

			@Override
			public void onResponse(PanelResponse2<String> response) {
				PanelResponse2<List<JCPPreset>> callbackResponse = new PanelResponse2<>();
				// Transport failure: code -1 and the incoming messages are copied, with no data.
				if (!response.isSuccess()) {
					callbackResponse.setCode(-1);
					callbackResponse.setSuccess(false);
					callbackResponse.setParseDataSuccess(false);
					callbackResponse.setMessage(response.getMessage());
					callbackResponse.setLocalizedMessage(response.getLocalizedMsg());
					callbackResponse.setParseDataMessage(response.getParseDataMessage());
					smartPostResponse(callback, callbackResponse);
					Log.w(TAG, "getPreSetInfo request failed failed.");
					return;
				}

				// Logs the raw reply text before parsing, which helps when a preset entry fails to
				// parse.
				MLog.d(TAG, "response.getData():" + response.getData());
				JCPResult jcpResult = JCPUtils.parseResult(response.getData());
				// A reply the device rejected ends here with code -1 and the parse error text from
				// the JCPResult.
				if (!jcpResult.isSuccess()) {
					Log.w(TAG, "getPresetInfo parse JCPResult failed.");
					callbackResponse.setCode(-1);
					callbackResponse.setSuccess(false);
					callbackResponse.setParseDataSuccess(false);
					callbackResponse.setMessage(response.getMessage());
					callbackResponse.setLocalizedMessage(response.getLocalizedMsg());
					callbackResponse.setParseDataMessage(jcpResult.getErrorMsg());
					smartPostResponse(callback, callbackResponse);
					return;
				}

				// parsePreset never returns null, so once the JCPResult succeeded the caller
				// always gets code 200, even with an empty list.
				List<JCPPreset> jcpPresets = parsePreset(jcpResult);
				callbackResponse.setCode(200);
				callbackResponse.setData(jcpPresets);
				callbackResponse.setSuccess(true);
				callbackResponse.setParseDataSuccess(true);
				callbackResponse.setMessage(response.getMessage());
				callbackResponse.setLocalizedMessage(response.getLocalizedMsg());
				callbackResponse.setParseDataMessage("success");
				smartPostResponse(callback, callbackResponse);
			}

			// The reply data holds several preset records joined by "#"; each record is parsed on
			// its own.
			private List<JCPPreset> parsePreset(JCPResult jcpResult) {
				String[] presetStrings = jcpResult.getData().split("#");
				List<JCPPreset> presetList = new ArrayList<>();
				if (null != presetStrings) {
					for (String presetStr : presetStrings) {
						// Wrapping each chunk in its own JCPResult reuses getResultParamPair to
						// split the record into key/value pairs for JCPUtils.parse.
						JCPResult result = new JCPResult(presetStr);
						result.setData(presetStr);
						Map<String, String> pairMap = result.getResultParamPair();
						JCPPreset preset = JCPUtils.parse(JCPPreset.class, pairMap);
						// Records that fail to parse or have enable other than 1 are dropped; kept
						// ones get id + 1, so a listed id 0 is delivered as 1 and 7 as 8.
						if (null != preset && preset.getEnable() == 1) {
							preset.setId(preset.getId() + 1);
							presetList.add(preset);
						}

					}
				}
				// Sorts ascending by the shifted id, so ids 3, 1, 2 come out as 1, 2, 3; equal ids
				// keep their relative order because Collections.sort is stable.
				Collections.sort(presetList, new Comparator<JCPPreset>() {
					@Override
					public int compare(JCPPreset Jcppreset, JCPPreset t1) {
						if (Jcppreset.getId() > t1.getId()) {
							return 1;
						} else if (Jcppreset.getId() < t1.getId()) {
							return -1;
						} else {
							return 0;
						}
					}
				});
				return presetList;
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Typical read pattern used by most getters below: start the typed response from the raw one
	 * with copy, attach a parsed bean only when the JCPResult exists and succeeded, and deliver it
	 * with smartPostResponse.
	 */
	public final void getEthInfo(final ObjectPanelCallback<JCPEthConfigInfo> callback) {
		String cmd = "ethcfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPEthConfigInfo> callbackResponse = new PanelResponse2<>();
				// copy carries the status of the raw response over, so failures reach the caller
				// with their original code and messages but no data.
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				// When the JCPResult is missing or unsuccessful, data stays unset; when fillData
				// fails, data is set to null, so callers must null-check the data even on a
				// successful code.
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPEthConfigInfo infoConfigInfo = parseEthConfig(jcpResult);
					callbackResponse.setData(infoConfigInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			// Fills JCPEthConfigInfo from the reply's key/value pairs and returns null if fillData
			// reports failure.
			private JCPEthConfigInfo parseEthConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPEthConfigInfo ethConfigInfo = new JCPEthConfigInfo();
				if (!JCPUtils.fillData(ethConfigInfo, JCPEthConfigInfo.class, pairs)) {
					return null;
				} else {
					return ethConfigInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});

	}

	/**
	 * Has no callback parameter: the reply is only written to the log and never reaches a caller.
	 */
	@Deprecated
	public final void getSystemControlInfo() {
		String cmd = "sysctrl -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				MLog.i(TAG, "onResponse: " + response.getData().toString());
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});

	}

	/**
	 * Reads "sysctrlapp -act list" into JCPSystemCtrlAppInfo, following the copy,
	 * parse-on-success, smartPostResponse pattern.
	 */
	public final void getSystemControlAppInfo(final ObjectPanelCallback<JCPSystemCtrlAppInfo> callback) {
		String cmd = "sysctrlapp -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPSystemCtrlAppInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPSystemCtrlAppInfo sysConfigInfo = parseSysCtrlAppConfig(jcpResult);
					callbackResponse.setData(sysConfigInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPSystemCtrlAppInfo parseSysCtrlAppConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPSystemCtrlAppInfo sysCtrlAppInfo = new JCPSystemCtrlAppInfo();
				if (!JCPUtils.fillData(sysCtrlAppInfo, JCPSystemCtrlAppInfo.class, pairs)) {
					return null;
				} else {
					return sysCtrlAppInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Reads the "mdmbcfg" settings into JCPMotionDetectInfo; setMotionDetectEnable parses its own
	 * set reply into the same type.
	 */
	public final void getMotionDetectInfo(final ObjectPanelCallback<JCPMotionDetectInfo> callback) {
		String cmd = "mdmbcfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPMotionDetectInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPMotionDetectInfo motionDetectInfo = parseMotionDetectConfig(jcpResult);
					callbackResponse.setData(motionDetectInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPMotionDetectInfo parseMotionDetectConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPMotionDetectInfo motionDetectInfo = new JCPMotionDetectInfo();
				if (!JCPUtils.fillData(motionDetectInfo, JCPMotionDetectInfo.class, pairs)) {
					return null;
				} else {
					return motionDetectInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * mbdesc is inserted verbatim after -mbdesc; its format is whatever the device accepts and is
	 * not checked here.
	 */
	public final void setMotionDetectArea(String mbdesc, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("mdmbcfg -act set -mbdesc %s", mbdesc);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				// Setters like this hand the reply to the caller unchanged and directly, not
				// through smartPostResponse; the wrapper mirrors the caller's isPostToMainThread,
				// so delivery threading follows the caller's own choice.
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Accepts a ready-made strategy string; setAlarmNotifyPlan and setAlarmNotifyPlanAllDays build
	 * one with JCPUtils.getPeriodString and send it with this same command.
	 */
	public final void setMotionDetectTimeStrategy(String timeStrategy, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("mdmbcfg -act set -timestrategy %s", timeStrategy);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * @param enable 是否开启移动侦测
	 */
	public final void setMotionDetectEnable(boolean enable, final ObjectPanelCallback<JCPMotionDetectInfo> callback) {
		// The short 1 or 0 is formatted with %s, so enable true gives "mdmbcfg -act set -enable 1"
		// and false gives "-enable 0".
		String cmd = String.format("mdmbcfg -act set -enable %s", enable ? (short) 1 : (short) 0);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPMotionDetectInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				// Unlike the plain forwarding setters, the set reply itself is parsed into
				// JCPMotionDetectInfo, so the caller gets the device's settings as echoed back
				// after the change.
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPMotionDetectInfo motionDetectInfo = parseMotionDetectConfig(jcpResult);
					callbackResponse.setData(motionDetectInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPMotionDetectInfo parseMotionDetectConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPMotionDetectInfo motionDetectInfo = new JCPMotionDetectInfo();
				if (!JCPUtils.fillData(motionDetectInfo, JCPMotionDetectInfo.class, pairs)) {
					return null;
				} else {
					return motionDetectInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				// Differs from getMotionDetectInfo in following the caller's thread preference
				// rather than always answering false.
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Reads "humandetectcfg -act list"; the parser below fills a JCPPeopleDetectInfo despite its
	 * method name.
	 */
	public final void getPeopleDetectInfo(final ObjectPanelCallback<JCPPeopleDetectInfo> callback) {
		String cmd = "humandetectcfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPPeopleDetectInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPPeopleDetectInfo peopleDetectInfo = parseMotionDetectConfig(jcpResult);
					callbackResponse.setData(peopleDetectInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPPeopleDetectInfo parseMotionDetectConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPPeopleDetectInfo peopleDetectInfo = new JCPPeopleDetectInfo();
				if (!JCPUtils.fillData(peopleDetectInfo, JCPPeopleDetectInfo.class, pairs)) {
					return null;
				} else {
					return peopleDetectInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * mbdesc goes in unquoted after -mbdesc, and the reply is forwarded as-is.
	 */
	public final void setPeopleDetectMbdesc(String mbdesc, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("humandetectcfg -act set -mbdesc %s", mbdesc);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * outdoor is formatted with %d, so 1 gives "humandetectcfg -act set -outdoor 1"; the value
	 * range is not checked here.
	 */
	public final void setPeopleDetectOutdoor(int outdoor, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("humandetectcfg -act set -outdoor %d", outdoor);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Sends the int unchanged as -screenenable and forwards the raw reply.
	 */
	public final void setPeopleDetectScreenEnable(int enable, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("humandetectcfg -act set -screenenable %d", enable);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Accepts the same kind of strategy string as setMotionDetectTimeStrategy, sent to
	 * humandetectcfg instead of mdmbcfg.
	 */
	public final void setPeopleDetectTimeStrategy(String timeStrategy, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("humandetectcfg -act set -timestrategy %s", timeStrategy);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * level is passed through with %d; any int, including negative values, reaches the device
	 * unchanged.
	 */
	public final void setPeopleDetectLevel(int level, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("humandetectcfg -act set -level %d", level);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Reads "vgrect -act list" into JCPAreaDetectInfo using the usual parse-on-success pattern.
	 */
	public final void getAreaDetectInfo(final ObjectPanelCallback<JCPAreaDetectInfo> callback) {
		String cmd = "vgrect -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPAreaDetectInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPAreaDetectInfo areaDetectInfo = parseAreaDetectConfig(jcpResult);
					callbackResponse.setData(areaDetectInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPAreaDetectInfo parseAreaDetectConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPAreaDetectInfo areaDetectInfo = new JCPAreaDetectInfo();
				if (!JCPUtils.fillData(areaDetectInfo, JCPAreaDetectInfo.class, pairs)) {
					return null;
				} else {
					return areaDetectInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Sends -indoor with the int unchanged and forwards the reply.
	 */
	public final void setAreaDetectIndoor(int indoor, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("vgrect -act set -indoor %d", indoor);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * direction is sent as -dir; the mapping of values to directions is left to the device.
	 */
	public final void setAreaDetectDirection(int direction, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("vgrect -act set -dir %d", direction);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Sends -blink unchanged and forwards the reply.
	 */
	public final void setAreaDetectBlink(int blink, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("vgrect -act set -blink %d", blink);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Sends the strategy string to vgrect; the format matches the other timestrategy setters.
	 */
	public final void setAreaDetectTimeStrategy(String timeStrategy, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("vgrect -act set -timestrategy %s", timeStrategy);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * The four corners map in fixed order: lt to x0/y0, rt to x1/y1, lb to x2/y2, rb to x3/y3. All
	 * four points must be non-null, because their fields are read directly.
	 */
	public final void setAreaDetectRectPoints(Point lt, Point rt, Point lb, Point rb,
											  final ObjectPanelCallback<JCPResult> callback) {
		SetJCPPropertyParams setParams = new SetJCPPropertyParams();
		setParams.addItem("x0", lt.x);
		setParams.addItem("y0", lt.y);
		setParams.addItem("x1", rt.x);
		setParams.addItem("y1", rt.y);
		setParams.addItem("x2", lb.x);
		setParams.addItem("y2", lb.y);
		setParams.addItem("x3", rb.x);
		setParams.addItem("y3", rb.y);
		// toComposeString turns the eight added items into the argument tail appended after
		// "vgrect -act set".
		String cmd = String.format("vgrect -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Reads "vgline -act list" into JCPCrossBorderDetectInfo; the result has the same getters that
	 * setCrossBorderDetectLineAndDirection reads back.
	 */
	public final void getCrossBorderDetectInfo(final ObjectPanelCallback<JCPCrossBorderDetectInfo> callback) {
		String cmd = "vgline -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPCrossBorderDetectInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPCrossBorderDetectInfo areaDetectInfo = parseCrossBorderDetectConfig(jcpResult);
					callbackResponse.setData(areaDetectInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPCrossBorderDetectInfo parseCrossBorderDetectConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPCrossBorderDetectInfo detectInfo = new JCPCrossBorderDetectInfo();
				if (!JCPUtils.fillData(detectInfo, JCPCrossBorderDetectInfo.class, pairs)) {
					return null;
				} else {
					return detectInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Copies eight values from the bean into one vgline set command: x0, y0, x1, y1 and dx0, dy0,
	 * dx1, dy1, in that order.
	 */
	public final void setCrossBorderDetectLineAndDirection(JCPCrossBorderDetectInfo detectInfo, final ObjectPanelCallback<JCPResult> callback) {
		SetJCPPropertyParams setParams = new SetJCPPropertyParams();
		setParams.addItem("x0", detectInfo.getX0());
		setParams.addItem("y0", detectInfo.getY0());
		setParams.addItem("x1", detectInfo.getX1());
		setParams.addItem("y1", detectInfo.getY1());
		setParams.addItem("dx0", detectInfo.getDx0());
		setParams.addItem("dy0", detectInfo.getDy0());
		setParams.addItem("dx1", detectInfo.getDx1());
		setParams.addItem("dy1", detectInfo.getDy1());
		String cmd = String.format("vgline -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Sends -indoor to vgline rather than vgrect; otherwise the same as setAreaDetectIndoor.
	 */
	public final void setCrossBorderDetectIndoor(int indoor, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("vgline -act set -indoor %d", indoor);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Sends -blink to vgline and forwards the reply.
	 */
	public final void setCrossBorderDetectBlink(int blink, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("vgline -act set -blink %d", blink);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Sends the strategy string to vgline and forwards the reply.
	 */
	public final void setCrossBorderDetectTimeStrategy(String timeStrategy, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("vgline -act set -timestrategy %s", timeStrategy);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Generic form of the people-detect setters: the caller supplies any set of items, and they
	 * are sent in one humandetectcfg set command.
	 */
	public final void setPeopleDetectConfig(SetJCPPropertyParams setParams, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("humandetectcfg -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Generic vgrect set; setAreaDetectRectPoints is a fixed-key special case of this.
	 */
	public final void setAreaDetectConfig(SetJCPPropertyParams setParams, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("vgrect -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Generic mdmbcfg set for any combination of motion-detect keys.
	 */
	public final void setMotionDetectConfig(SetJCPPropertyParams setParams, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("mdmbcfg -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Generic vgline set for any combination of cross-border keys.
	 */
	public final void setCrossBorderDetectConfig(SetJCPPropertyParams setParams, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("vgline -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Writes to the ca2mdcfg command, the same one setMotionAlarmSoundEnable uses for its single
	 * "sounden" key.
	 */
	public final void setMotionDetectLinkageConfig(SetJCPPropertyParams setParams, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("ca2mdcfg -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Reads ca2mdcfg into JCPMotionDetectLinkageInfo; getMotionAlarmSoundEnable with a callback
	 * sends the same command and builds the same type.
	 */
	public final void getMotionDetectLinkageInfo(final ObjectPanelCallback<JCPMotionDetectLinkageInfo> callback) {
		String cmd = "ca2mdcfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPMotionDetectLinkageInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPMotionDetectLinkageInfo linkageInfo = parseAreaDetectConfig(jcpResult);
					callbackResponse.setData(linkageInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPMotionDetectLinkageInfo parseAreaDetectConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPMotionDetectLinkageInfo linkageInfo = new JCPMotionDetectLinkageInfo();
				if (!JCPUtils.fillData(linkageInfo, JCPMotionDetectLinkageInfo.class, pairs)) {
					return null;
				} else {
					return linkageInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Generic set for the ca2vgrectcfg linkage command; the reply is forwarded unchanged.
	 */
	public final void setAreaDetectLinkageConfig(SetJCPPropertyParams setParams, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("ca2vgrectcfg -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Reads ca2vgrectcfg into JCPAreaDetectLinkageInfo with the usual parse-on-success pattern.
	 */
	public final void getAreaDetectLinkageInfo(final ObjectPanelCallback<JCPAreaDetectLinkageInfo> callback) {
		String cmd = "ca2vgrectcfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPAreaDetectLinkageInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPAreaDetectLinkageInfo linkageInfo = parseAreaDetectConfig(jcpResult);
					callbackResponse.setData(linkageInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPAreaDetectLinkageInfo parseAreaDetectConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPAreaDetectLinkageInfo linkageInfo = new JCPAreaDetectLinkageInfo();
				if (!JCPUtils.fillData(linkageInfo, JCPAreaDetectLinkageInfo.class, pairs)) {
					return null;
				} else {
					return linkageInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Generic set for ca2vglinecfg; the reply is forwarded unchanged.
	 */
	public final void setCrossBorderDetectLinkageConfig(SetJCPPropertyParams setParams, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("ca2vglinecfg -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Reads ca2vglinecfg into JCPCrossBorderDetectLinkageInfo.
	 */
	public final void getCrossBorderDetectLinkageInfo(final ObjectPanelCallback<JCPCrossBorderDetectLinkageInfo> callback) {
		String cmd = "ca2vglinecfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPCrossBorderDetectLinkageInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPCrossBorderDetectLinkageInfo linkageInfo = parseCrossBorderDetectConfig(jcpResult);
					callbackResponse.setData(linkageInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPCrossBorderDetectLinkageInfo parseCrossBorderDetectConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPCrossBorderDetectLinkageInfo linkageInfo = new JCPCrossBorderDetectLinkageInfo();
				if (!JCPUtils.fillData(linkageInfo, JCPCrossBorderDetectLinkageInfo.class, pairs)) {
					return null;
				} else {
					return linkageInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Generic set for ca2humandetectcfg; the reply is forwarded unchanged.
	 */
	public final void setPeopleDetectLinkageConfig(SetJCPPropertyParams setParams, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("ca2humandetectcfg -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Reads ca2humandetectcfg into JCPPeopleDetectLinkageInfo.
	 */
	public final void getPeopleDetectLinkageInfo(final ObjectPanelCallback<JCPPeopleDetectLinkageInfo> callback) {
		String cmd = "ca2humandetectcfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPPeopleDetectLinkageInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPPeopleDetectLinkageInfo linkageInfo = parsePeopleDetectConfig(jcpResult);
					callbackResponse.setData(linkageInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPPeopleDetectLinkageInfo parsePeopleDetectConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPPeopleDetectLinkageInfo linkageInfo = new JCPPeopleDetectLinkageInfo();
				if (!JCPUtils.fillData(linkageInfo, JCPPeopleDetectLinkageInfo.class, pairs)) {
					return null;
				} else {
					return linkageInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * @return the "sounden" value reported by the device, or -1 on failure
	 */
	public final int setMotionAlarmSoundEnable(boolean sounden) {
		// Blocks in callJCOCommand rather than using invokeJCPCommand. For example, true sends
		// "ca2mdcfg -act set -sounden 1", and a 200 reply whose raw content holds sounden 1 makes
		// the method return 1.
		String cmd = "ca2mdcfg -act set -sounden " + ((sounden) ? 1 : 0);
		PanelResponse response = callJCOCommand(cmd);
		if (null != response) {
			if (response.getCode() == 200) {
				// The value is read from the raw response content by key, not from a parsed
				// JCPResult.
				String result = JCPUtils.getPropertyFromResponseResult("sounden", response.getRawContent());
				if (TextUtils.isEmpty(result)) {
					return -1;
				} else {
					// A present but non-numeric value makes Integer.valueOf throw
					// NumberFormatException rather than return -1.
					return Integer.valueOf(result);
				}
			}
		}
		return -1;
	}

	/**
	 * Sends the same ca2mdcfg list command and builds the same JCPMotionDetectLinkageInfo as
	 * getMotionDetectLinkageInfo; the caller reads the sound setting from that bean.
	 */
	public final void getMotionAlarmSoundEnable(final ObjectPanelCallback<JCPMotionDetectLinkageInfo> callback) {
		String cmd = "ca2mdcfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPMotionDetectLinkageInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPMotionDetectLinkageInfo linkageInfo = parseMotionLinkageInfo(jcpResult);
					callbackResponse.setData(linkageInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPMotionDetectLinkageInfo parseMotionLinkageInfo(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPMotionDetectLinkageInfo linkageInfo = new JCPMotionDetectLinkageInfo();
				if (!JCPUtils.fillData(linkageInfo, JCPMotionDetectLinkageInfo.class, pairs)) {
					return null;
				} else {
					return linkageInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Builds a strategy covering every day with one period each, sends it as the motion-detect
	 * timestrategy, and on success reports the string it sent.
	 */
	public final void setAlarmNotifyPlanAllDays(final ObjectPanelCallback<JCPMotionDetectInfo> callback) {
		StringBuilder stringBuilder = new StringBuilder();
		// Days are indexed 0 through 6, matching the range that setAlarmNotifyPlan walks.
		for (int i = 0; i < 7; i++) {
			List<Integer[]> times = new ArrayList<>(2);
			// Each day gets the single period {0, 23}, in the same hour units that
			// setAlarmNotifyPlan produces from seconds.
			times.add(new Integer[] { 0, 23 });
			String strategy = JCPUtils.getPeriodString(i, times);
			stringBuilder.append(strategy);
			// A comma follows every day, including the last, so the final string ends with ",".
			stringBuilder.append(",");
		}
		final String configString = stringBuilder.toString();

		String cmd = String.format("mdmbcfg -act set -timestrategy %s", configString);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPMotionDetectInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				// The returned bean is built locally rather than parsed from the reply: enable is
				// forced to 1 and timeStrategy is the string that was sent.
				JCPMotionDetectInfo result = new JCPMotionDetectInfo();
				if (null != jcpResult && jcpResult.isSuccess()) {
					result.setEnable(1);
					result.setTimeStrategy(configString);
					callbackResponse.setData(result);
				}

				// Delivered straight to the caller, not through smartPostResponse; the wrapper
				// mirrors the caller's thread preference.
				callback.onResponse(callbackResponse);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Begin and end times are given in seconds and sent to the device as hours.
	 */
	public final void setAlarmNotifyPlan(List<DayOfWeekTimeInfo> list, final ObjectPanelCallback<JCPMotionDetectInfo> callback) {
		// Groups the entries by day, converts their seconds to whole hours, and sends one strategy
		// string for days 0 to 6. The bean reported on success is built locally, as in
		// setAlarmNotifyPlanAllDays.
		if (null != list && !list.isEmpty()) {

			// SparseArray keys are day indices, so several entries for the same day collect in one
			// list in input order.
			SparseArray<List<Integer[]>> dayPlans = new SparseArray<>();
			for (DayOfWeekTimeInfo info : list) {
				List<Integer[]> times = dayPlans.get(info.getDayOfWeek());
				if (null == times) {
					times = new ArrayList<>();
					dayPlans.put(info.getDayOfWeek(), times);
				}
				// Integer division drops the remainder: begin 30600 and end 64800 become {8, 18},
				// and begin 3599 becomes 0.
				times.add(new Integer[] { info.getBeginTime() / 3600, info.getEndTime() / 3600 });
			}

			StringBuilder stringBuilder = new StringBuilder();
			// Only day indices 0 to 6 are read, so entries with other day values are never sent; a
			// day with no entries passes null to getPeriodString.
			for (int i = 0; i < 7; i++) {
				List<Integer[]> times = dayPlans.get(i);
				String strategy = JCPUtils.getPeriodString(i, times);
				stringBuilder.append(strategy);
				stringBuilder.append(",");
			}
			final String configString = stringBuilder.toString();
			String cmd = String.format("mdmbcfg -act set -timestrategy %s", configString);
			invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

				@Override
				public void onResponse(PanelResponse2<JCPResult> response) {
					PanelResponse2<JCPMotionDetectInfo> callbackResponse = new PanelResponse2<>();
					callbackResponse.copy(response);

					JCPResult jcpResult = response.getData();
					JCPMotionDetectInfo result = new JCPMotionDetectInfo();
					if (null != jcpResult && jcpResult.isSuccess()) {
						result.setEnable(1);
						result.setTimeStrategy(configString);
						callbackResponse.setData(result);
					}

					callback.onResponse(callbackResponse);
				}

				@Override
				public boolean isPostToMainThread() {
					return callback.isPostToMainThread();
				}
			});
		} else {
			// With a null or empty list, nothing is sent and the callback is never invoked, so a
			// caller waiting on it gets no answer.
			MLog.w(TAG, "list should not be empty");
		}
	}

	/**
	 * 重启设备
	 */
	public final void reboot(final SimpleJCPPanelCallback callback) {
		// Sends "sysctrl -act set -cmd 0", and the caller's callback receives the reply directly.
		String cmd = "sysctrl -act set -cmd 0";
		invokeJCPCommand(cmd, callback);
	}

	/**
	 * Uses the class-level parseInfraredInfo, which both setInfraredInfo overloads share.
	 */
	public final void getInfraredInfo(final ObjectPanelCallback<JCPInfraredInfo> callback) {
		String cmd = "ircfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPInfraredInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPInfraredInfo infraredInfo = parseInfraredInfo(jcpResult);
					callbackResponse.setData(infraredInfo);
				}
				smartPostResponse(callback, callbackResponse);
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * 红外配置信息
	 */
	public final void setInfraredInfo(SetJCPPropertyParams setParams, final ObjectPanelCallback<JCPInfraredInfo> callback) {
		// Parses the set reply into JCPInfraredInfo so the caller sees the device's settings after
		// the change, delivered through smartPostResponse.
		String cmd = String.format("ircfg -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPInfraredInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPInfraredInfo infraredInfo = parseInfraredInfo(jcpResult);
					callbackResponse.setData(infraredInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * light filling delay
	 */
	public final void setFillLightDelay(int delayMode, final ObjectPanelCallback<JCPResult> callback) {
		// The int is formatted with %s after -whitetime, so 2 gives "-whitetime  2" with the two
		// spaces kept from the format string.
		String cmd = String.format("lightextcfg -act set -whitetime  %s", delayMode);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Reads "lightextcfg -act list" into JCPFillLightInfo with the shared class-level parser.
	 */
	public final void getFillLightInfo(final ObjectPanelCallback<JCPFillLightInfo> callback) {
		String cmd = "lightextcfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPFillLightInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPFillLightInfo fillLightInfo = parseFillLightInfo(jcpResult);
					callbackResponse.setData(fillLightInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Fills JCPFillLightInfo from the reply pairs; it returns null on fillData failure and is used
	 * only by getFillLightInfo.
	 */
	private JCPFillLightInfo parseFillLightInfo(JCPResult jcpResult) {
		Map<String, String> pairs = jcpResult.getResultParamPair();
		JCPFillLightInfo fillLightInfo = new JCPFillLightInfo();
		if (!JCPUtils.fillData(fillLightInfo, JCPFillLightInfo.class, pairs)) {
			return null;
		} else {
			return fillLightInfo;
		}
	}

	/**
	 * @param whitemode shine mode
	 */
	public final void setFillLightInfo(int whitemode, final ObjectPanelCallback<JCPResult> callback) {
		// whitemode is sent under the -shinemode key, and the reply is forwarded unchanged.
		String cmd = String.format("lightextcfg -act set -shinemode %s", whitemode);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * get the information about the video image.
	 */
	public final void getVideoInfo(final ObjectPanelCallback<JCPVideoConfigInfo> callback) {
		// Reads "vicfg -act list" into JCPVideoConfigInfo. This getter also sets parseDataSuccess,
		// so callers can tell a fill failure from an empty reply.
		String cmd = "vicfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPVideoConfigInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPVideoConfigInfo videoConfigInfo = parseVideoConfigInfo(jcpResult);
					callbackResponse.setData(videoConfigInfo);
					// Set only inside the success branch; when the JCPResult is missing or failed,
					// parseDataSuccess keeps whatever copy brought over.
					callbackResponse.setParseDataSuccess(null != videoConfigInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPVideoConfigInfo parseVideoConfigInfo(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPVideoConfigInfo videoConfigInfo = new JCPVideoConfigInfo();
				if (!JCPUtils.fillData(videoConfigInfo, JCPVideoConfigInfo.class, pairs)) {
					return null;
				} else {
					return videoConfigInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Generic vicfg set; setJCPImageFlipState sends a fixed -reverse item through the same
	 * command.
	 */
	public final void setVideoInfoConfig(SetJCPPropertyParams setParams, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("vicfg -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Reads "alarmaudio -act list" into JCPAlarmSoundInfo; getAlarmSoundInfo sends the same
	 * command and builds the same type.
	 */
	public final void getAlarmAudioInfo(final ObjectPanelCallback<JCPAlarmSoundInfo> callback) {
		String cmd = "alarmaudio -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPAlarmSoundInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPAlarmSoundInfo areaDetectInfo = parseAreaDetectConfig(jcpResult);
					callbackResponse.setData(areaDetectInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPAlarmSoundInfo parseAreaDetectConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPAlarmSoundInfo audioInfo = new JCPAlarmSoundInfo();
				if (!JCPUtils.fillData(audioInfo, JCPAlarmSoundInfo.class, pairs)) {
					return null;
				} else {
					return audioInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Reads "audiocfg -act list" into JCPAudioConfigInfo.
	 */
	public final void getVolumeMicInfo(final ObjectPanelCallback<JCPAudioConfigInfo> callback) {
		String cmd = "audiocfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPAudioConfigInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPAudioConfigInfo areaDetectInfo = parseAudioConfigInfo(jcpResult);
					callbackResponse.setData(areaDetectInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPAudioConfigInfo parseAudioConfigInfo(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPAudioConfigInfo audioConfigInfo = new JCPAudioConfigInfo();
				if (!JCPUtils.fillData(audioConfigInfo, JCPAudioConfigInfo.class, pairs)) {
					return null;
				} else {
					return audioConfigInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Generic alarmaudio set; the reply is forwarded unchanged.
	 */
	public final void setAlarmAudioConfig(SetJCPPropertyParams setParams, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("alarmaudio -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * Generic audiocfg set; the reply is forwarded unchanged.
	 */
	public final void setVolumeMicConfig(SetJCPPropertyParams setParams, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("audiocfg -act set %s", setParams.toComposeString());
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * The user "admin" and group 0 are fixed in the command, and the password string is inserted
	 * verbatim without quoting.
	 */
	public final void setChangePassword(String password, final ObjectPanelCallback<JCPResult> callback) {
		String cmd = String.format("userpasswd -act set -user admin -password %s -group 0", password);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}

			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}
		});
	}

	/**
	 * The long is formatted with %s, so 1000 gives "timecfg -act set -time 1000", and the caller's
	 * callback receives the reply directly.
	 */
	public final void setDeviceTime(long utcTime, final SimpleJCPPanelCallback callback) {
		String cmd = String.format("timecfg -act set -time %s", utcTime);
		invokeJCPCommand(cmd, callback);
	}

	/**
	 * The timezone int is sent unchanged, so 8 gives "-timezone 8" and -5 gives "-timezone -5".
	 */
	public final void setDeviceTimezone(int timezone, final SimpleJCPPanelCallback callback) {
		String cmd = String.format("timecfg -act set -timezone %s", timezone);
		invokeJCPCommand(cmd, callback);
	}

	/**
	 * Reads "timecfg -act list" into JCPDeviceTimeInfo.
	 */
	public final void getDeviceTimeInfo(final ObjectPanelCallback<JCPDeviceTimeInfo> callback) {
		String cmd = "timecfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPDeviceTimeInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPDeviceTimeInfo timeInfo = parseDeviceTimeInfo(jcpResult);
					callbackResponse.setData(timeInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPDeviceTimeInfo parseDeviceTimeInfo(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPDeviceTimeInfo timeInfo = new JCPDeviceTimeInfo();
				if (!JCPUtils.fillData(timeInfo, JCPDeviceTimeInfo.class, pairs)) {
					return null;
				} else {
					return timeInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Sends timezone and time in a single command, timezone first, instead of the two separate
	 * calls above.
	 */
	public final void setDeviceTimezoneTime(int timezone, long utcTime, final SimpleJCPPanelCallback callback) {
		String cmd = String.format("timecfg -act set -timezone %s -time %s", timezone, utcTime);
		invokeJCPCommand(cmd, callback);
	}

	/**
	 * Get the firmware version.
	 */
	public final void getDeviceInfo(final ObjectPanelCallback<JCPVersionInfo> callback) {
		// Sends "version -act list" and fills JCPVersionInfo with the usual parse-on-success
		// pattern.
		String cmd = "version -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPVersionInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPVersionInfo infraredInfo = parseVersionInfo(jcpResult);
					callbackResponse.setData(infraredInfo);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private JCPVersionInfo parseVersionInfo(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPVersionInfo versionInfo = new JCPVersionInfo();
				if (!JCPUtils.fillData(versionInfo, JCPVersionInfo.class, pairs)) {
					return null;
				} else {
					return versionInfo;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Sends the same vicfg list command as getVideoInfo but fills the NVR JCPVideoConfig bean, and
	 * calls the caller directly rather than through smartPostResponse.
	 */
	public void queryImageFlip(final ObjectPanelCallback<JCPVideoConfig> callback) {
        String cmd = "vicfg -act list";
        invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {
            @Override
            public boolean isPostToMainThread() {
                return callback.isPostToMainThread();
            }

            @Override
            public void onResponse(PanelResponse2<JCPResult> response) {
                PanelResponse2<JCPVideoConfig> callbackResponse = new PanelResponse2<>();
                callbackResponse.copy(response);
                JCPResult jcpResult = response.getData();
                if(null != jcpResult && jcpResult.isSuccess()){
                    JCPVideoConfig videoConfig = parseVideoConfig(jcpResult);
                    callbackResponse.setParseDataSuccess(null != videoConfig);
                    callbackResponse.setData(videoConfig);
                }
                // The wrapper mirrors the caller's thread preference, so the direct call runs
                // wherever the caller asked.
                callback.onResponse(callbackResponse);
            }

            private JCPVideoConfig parseVideoConfig(JCPResult jcpResult){
                Map<String, String> pairs = jcpResult.getResultParamPair();
                JCPVideoConfig videoConfig = new JCPVideoConfig();
                if (!JCPUtils.fillData(videoConfig, JCPVideoConfig.class, pairs)) {
                    return null;
                } else {
                    return videoConfig;
                }
            }
        });
    }

	/**
	 * Blocking read of the "sounden" value from ca2mdcfg through callJCOCommand; it returns -1
	 * when the reply is missing, not 200, or lacks the key.
	 */
	public int getMotionAlarmSoundEnable() {
        String cmd = "ca2mdcfg -act list";
        PanelResponse response = callJCOCommand(cmd);
        if(null != response){
            if(response.getCode() == 200){
                String result = JCPUtils.getPropertyFromResponseResult("sounden",response.getRawContent());
                if(TextUtils.isEmpty(result)){
                    return -1;
                }else{
                    return Integer.valueOf(result);
                }
            }
        }
        return  -1;
    }

	/**
	 * Sends a JCP command through the "DataServicesByJCP" service and blocks until it answers.
	 */
	@Deprecated
    private PanelResponse callJCOCommand(String jpcCommand){
        // Wraps the command in a "DataServicesByJCP" service call with the command under
        // "jcpParams", then blocks on a per-call CallbackSyncHelper until onResponse stores the
        // reply, returning null only if the helper yields none.
        final CallbackSyncHelper<PanelResponse> syncHelper = new CallbackSyncHelper<>();
		InvokeServiceParams params = new InvokeServiceParams();
		params.setIdentifier("DataServicesByJCP");
		params.setIotId(iotId);
		params.addArg("jcpParams", jpcCommand);

		invokeService(params.toJsonString(), new BasePanelCallback() {

			@Override
			public boolean isPostToMainThread() {
				return false;
			}

			@Override
			public void onResponse(PanelResponse response) {
				MLog.d(TAG, "onSuccess: " + response);
                syncHelper.setData(response);
                syncHelper.setComplete(true);
                syncHelper.signalAll();
			}

		});

        // A reply that arrived before this line is used without waiting; otherwise the thread
        // waits and reads the helper again.
        PanelResponse response = syncHelper.getData();
		if(null == response){
            syncHelper.await();
            response = syncHelper.getData();
        }

        return response;

    }

	@Override
	public IOTRespData<QueryRecordList> queryPVRRecordListSync(long startTime, long endTime, int recordType) {
		// The recordType argument is ignored: the parent query always receives 99, with the start
		// and end times passed through.
		return super.queryPVRRecordListSync(startTime, endTime, 99);
	}

	/**
	 * Shared by getInfraredInfo and both setInfraredInfo overloads; it returns null when fillData
	 * reports failure.
	 */
	private JCPInfraredInfo parseInfraredInfo(JCPResult jcpResult) {
		Map<String, String> pairs = jcpResult.getResultParamPair();
		JCPInfraredInfo infraredInfo = new JCPInfraredInfo();
		if (!JCPUtils.fillData(infraredInfo, JCPInfraredInfo.class, pairs)){
			return null;
		}else {
			return infraredInfo;
		}
	}
	public void setInfraredInfo(int sensitivity, final ObjectPanelCallback<JCPInfraredInfo> callback){
		// irswitchmode is fixed at 1, and sensitivity is sent as -webturnonlux; the parsed reply
		// goes to the caller directly, and the wrapper asks not to be posted to the main thread.
		String cmd = String.format("ircfg -act set -irswitchmode 1 -webturnonlux %s", sensitivity);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {
			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPInfraredInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				if (null != jcpResult && jcpResult.isSuccess()) {
					JCPInfraredInfo infraredInfo = parseInfraredInfo(jcpResult);
					callbackResponse.setData(infraredInfo);
				}
				callback.onResponse(callbackResponse);
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		 });
	}
	/**
	 * Sends the same osdcfg list command as getOsdConfig and getNvrSubDeviceChannelName, but hands
	 * the caller the raw reply string.
	 */
	public void getOSDConfig(final ObjectPanelCallback<String> callback) {
		String cmd = "osdcfg -act list";
		invokeJCPCommand(cmd, callback);
	}

    /**
     * Reads "aeawbblccfg -act list" into JcoFaceStrengthen and sets parseDataSuccess from whether
     * the fill worked.
     */
    public void getFaceStrengthenInfo(ObjectPanelCallback<JcoFaceStrengthen> callback) {
        String cmd = "aeawbblccfg -act list";
        invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

            @Override
            public void onResponse(PanelResponse2<JCPResult> response) {
                PanelResponse2<JcoFaceStrengthen> callbackResponse = new PanelResponse2<>();
                callbackResponse.copy(response);
                JCPResult jcpResult = response.getData();
                if (null != jcpResult && jcpResult.isSuccess()) {
                    JcoFaceStrengthen videoConfigInfo = parseFaceStrengthenInfo(jcpResult);
                    callbackResponse.setData(videoConfigInfo);
                    callbackResponse.setParseDataSuccess(null != videoConfigInfo);
                }
                smartPostResponse(callback, callbackResponse);
            }

            private JcoFaceStrengthen parseFaceStrengthenInfo(JCPResult jcpResult) {
                Map<String, String> pairs = jcpResult.getResultParamPair();
                JcoFaceStrengthen videoConfigInfo = new JcoFaceStrengthen();
                if (!JCPUtils.fillData(videoConfigInfo, JcoFaceStrengthen.class, pairs)) {
                    return null;
                } else {
                    return videoConfigInfo;
                }
            }

            @Override
            public boolean isPostToMainThread() {
                return false;
            }
        });
    }

	public void setFaceStrengthen(int enable, final ObjectPanelCallback<JCPResult> callback) {
		// enable goes out as -nightfacemode with %d, so 1 gives "-nightfacemode 1"; the reply is
		// forwarded unchanged.
		String cmd = String.format("aeawbblccfg -act set -nightfacemode %d",enable);
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {
			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}
		});
	}

    /**
     * Same command and bean as getAlarmAudioInfo, delivered through smartPostResponse.
     */
    public void getAlarmSoundInfo(ObjectPanelCallback<JCPAlarmSoundInfo> callback) {
        String cmd = "alarmaudio -act list";
        invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

            @Override
            public void onResponse(PanelResponse2<JCPResult> response) {
                PanelResponse2<JCPAlarmSoundInfo> callbackResponse = new PanelResponse2<>();
                callbackResponse.copy(response);

                JCPResult jcpResult = response.getData();
                if (null != jcpResult && jcpResult.isSuccess()) {
                    JCPAlarmSoundInfo areaDetectInfo = parseAreaDetectConfig(jcpResult);
                    callbackResponse.setData(areaDetectInfo);
                }

                smartPostResponse(callback, callbackResponse);
            }

            private JCPAlarmSoundInfo parseAreaDetectConfig(JCPResult jcpResult) {
                Map<String, String> pairs = jcpResult.getResultParamPair();
                JCPAlarmSoundInfo jcpAlarmSoundInfo = new JCPAlarmSoundInfo();
                if (!JCPUtils.fillData(jcpAlarmSoundInfo, JCPAlarmSoundInfo.class, pairs)) {
                    return null;
                } else {
                    return jcpAlarmSoundInfo;
                }
            }

            @Override
            public boolean isPostToMainThread() {
                return false;
            }
        });
    }

    public void getAlarmManagerInfo(ObjectPanelCallback<JCPAlarmInfo> callback) {
        // Logs the whole response before parsing "alarmmanage -act list" into JCPAlarmInfo.
        String cmd = "alarmmanage -act list";
        invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

            @Override
            public void onResponse(PanelResponse2<JCPResult> response) {
                MLog.d(TAG, "getDetectInfo response:" + response.toString());
                PanelResponse2<JCPAlarmInfo> callbackResponse = new PanelResponse2<>();
                callbackResponse.copy(response);

                JCPResult jcpResult = response.getData();
                if (null != jcpResult && jcpResult.isSuccess()) {
                    JCPAlarmInfo areaDetectInfo = parseAlarmInfo(jcpResult);
                    callbackResponse.setData(areaDetectInfo);
                }

                smartPostResponse(callback, callbackResponse);
            }

            private JCPAlarmInfo parseAlarmInfo(JCPResult jcpResult) {
                Map<String, String> pairs = jcpResult.getResultParamPair();
                JCPAlarmInfo jcpAlarmInfo = new JCPAlarmInfo();
                if (!JCPUtils.fillData(jcpAlarmInfo, JCPAlarmInfo.class, pairs)) {
                    return null;
                } else {
                    return jcpAlarmInfo;
                }
            }

            @Override
            public boolean isPostToMainThread() {
                return false;
            }
        });
    }

    public final void startPtzCalibrate(final ObjectPanelCallback<JCPResult> callback) {
    	// String.format with no arguments returns the text unchanged, so the command is just
    	// "followcfg -act auto"; the reply is forwarded.
    	invokeJCPCommand(String.format("followcfg -act auto"), new SimpleJCPPanelCallback() {
			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}
		});
	}

	public final void setRestoreFactorySetting(final SimpleJCPPanelCallback callback){
    	// Sends "sysctrl -act set -cmd 2", and the caller's callback receives the reply directly.
    	invokeJCPCommand("sysctrl -act set -cmd 2",callback);
	}

	public final void setDeviceAuthMode(boolean needPwd,final ObjectPanelCallback<JCPResult> callback) {
		// needPwd true sends "-mode 1" and false sends "-mode 0"; the reply is forwarded.
		invokeJCPCommand(String.format("authmode -act set -mode %s",needPwd?1:0), new SimpleJCPPanelCallback() {
			@Override
			public boolean isPostToMainThread() {
				return callback.isPostToMainThread();
			}

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				callback.onResponse(response);
			}
		});
	}

	/**
	 * Reports whether the sub device exists and, when the read succeeds, its channel name taken
	 * from the osdcfg reply.
	 */
	public void getNvrSubDeviceChannelName(ObjectPanelCallback<SubDeviceInfo> callback) {
		String cmd = "osdcfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<SubDeviceInfo> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);

				JCPResult jcpResult = response.getData();
				// With no JCPResult at all, the device is assumed to exist, no channel name is
				// set, and parsing counts as successful.
				if (null != jcpResult) {
					SubDeviceInfo subDeviceInfo = parseNVRSubDeviceChannelName(jcpResult);
					callbackResponse.setData(subDeviceInfo);
					callbackResponse.setParseDataSuccess(subDeviceInfo != null);
				} else {
					SubDeviceInfo subDeviceInfo = new SubDeviceInfo();
					subDeviceInfo.setDeviceExist(true);
					callbackResponse.setData(subDeviceInfo);
					callbackResponse.setParseDataSuccess(true);
				}

				smartPostResponse(callback, callbackResponse);
			}

			private SubDeviceInfo parseNVRSubDeviceChannelName(JCPResult jcpResult) {
				SubDeviceInfo subDeviceInfo = new SubDeviceInfo();
				// On success, only the "name" pair is read, and a missing key leaves the channel
				// name null while the device still counts as existing.
				if (jcpResult.isSuccess()) {
					Map<String, String> pairs = jcpResult.getResultParamPair();
					subDeviceInfo.setChannelName(pairs.get("name"));
					subDeviceInfo.setDeviceExist(true);
				} else {
					String errorMsg = jcpResult.getData();
					// A failed result is treated as an absent device only when its text contains
					// "dev isn't exist!"; any other failure keeps deviceExist true.
					if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("dev isn't exist!")) {
						subDeviceInfo.setDeviceExist(false);
					} else {
						subDeviceInfo.setDeviceExist(true);
					}
				}

				return subDeviceInfo;
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Reads osdcfg into JCPOsdConfig with the shared parsing steps used by the other getters.
	 */
	public void getOsdConfig(ObjectPanelCallback<JCPOsdConfig> callback) {
		String cmd = "osdcfg -act list";
		invokeJCPCommand(cmd, new SimpleJCPPanelCallback() {

			@Override
			public void onResponse(PanelResponse2<JCPResult> response) {
				PanelResponse2<JCPOsdConfig> callbackResponse = new PanelResponse2<>();
				callbackResponse.copy(response);
				JCPResult jcpResult = response.getData();
				// Unlike most getters, this parses whenever a JCPResult is present, even an
				// unsuccessful one, and sets parseDataSuccess from whether fillData succeeded.
				if (null != jcpResult) {
					JCPOsdConfig osdConfig = parseOsdConfig(jcpResult);
					callbackResponse.setData(osdConfig);
					callbackResponse.setParseDataSuccess(osdConfig != null);
				}
				smartPostResponse(callback, callbackResponse);
			}

			private JCPOsdConfig parseOsdConfig(JCPResult jcpResult) {
				Map<String, String> pairs = jcpResult.getResultParamPair();
				JCPOsdConfig osdConfig = new JCPOsdConfig();
				if (!JCPUtils.fillData(osdConfig, JCPOsdConfig.class, pairs)) {
					return null;
				} else {
					return osdConfig;
				}
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}
}
