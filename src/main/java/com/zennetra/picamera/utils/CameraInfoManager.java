/*
 * Keeps the app's in-memory camera list and derives from it the home-screen list and the per-group
 * lists. A network refresh enters through updateCameraInfoList. It merges the new devices into the
 * existing objects by iotId, then in a fixed order attaches database rows, fills manufacturer
 * info, binds binocular sub cameras, drops unsupported devices, sorts, rebuilds the home list and
 * renames unnamed devices. When the list is empty, fillManagerCameraWithDb runs a similar pipeline
 * from the cached device JSON. The pipeline steps all work on the shared cameraInfoList, and the
 * two entry points, removeCamera and size hold its monitor while they run.
 */
package com.zennetra.picamera.utils;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.database.TbContentCache;
import com.zennetra.picamera.database.TbContentCacheHelper;
import com.zennetra.picamera.database.TbDevice;
import com.zennetra.picamera.database.TbDeviceProductInfo;
import com.zennetra.picamera.database.TbNvrChannelInfo;
import com.zennetra.picamera.database.TbOttDevice;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.database.group.DeviceGroupInfo;
import com.zennetra.picamera.devices.DeviceLoader;
import com.zennetra.picamera.greendao.database.DaoSession;
import com.zennetra.picamera.greendao.database.TbDeviceDao;
import com.zennetra.picamera.iotclient.IOTCallback;
import com.zennetra.picamera.iotclient.IOTRequest;
import com.zennetra.picamera.iotclient.IOTRequestHelper;
import com.zennetra.picamera.iotclient.IOTResponse;
import com.zennetra.picamera.iotrequest.DeviceRenameRequestInfo;
import com.zennetra.picamera.jco.bean.nvr.SubDeviceInfo;
import com.zennetra.picamera.nvr.bean.DeviceProtocol;
import com.zennetra.picamera.nvr.bean.NvrChannelInfo;
import com.zennetra.picamera.skyhttp.bean.OttMonitorInfo;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * getCameraInfoList hands out the live list itself, so callers see later merges and removals,
 * while getHomeCameraInfoList returns whichever list object was published last.
 */
public class CameraInfoManager {
	// CopyOnWriteArrayList：写时拷贝，支持并发读写
	private final CopyOnWriteArrayList<CameraInfo> cameraInfoList = new CopyOnWriteArrayList<>();
	private final static String TAG = "CameraInfoManager";
	/**
	 * Replaced as a whole by updateHomeCameraInfoList and clear, and changed in place only by
	 * removeCamera; volatile so other threads read the newest list object.
	 */
	private volatile List<CameraInfo> homeCameraInfoList = new ArrayList<>();
	/**
	 * 根据设备分组id保存对应的设备列表
	 */
	public volatile Map<String,List<CameraInfo>> groupCameraInfoMap = new HashMap<>();
	/**
	 * Plain state kept for callers; nothing in this class reads it outside its accessors.
	 */
	public String selectedGroupId = "";
	public String favouriteId = "";

	public CameraInfoManager(){

	}
	public List<CameraInfo> getHomeCameraInfoList() {
		return homeCameraInfoList;
	}

	public List<CameraInfo> getCameraInfoList() {
		return cameraInfoList;
	}

	public Map<String, List<CameraInfo>> getGroupCameraInfoMap() {
		return groupCameraInfoMap;
	}

	public String getFavouriteId() {
		return favouriteId;
	}

	public void setFavouriteId(String favouriteId) {
		this.favouriteId = favouriteId;
	}

	public String getSelectedGroupId() {
		return selectedGroupId;
	}

	public void setSelectedGroupId(String selectedGroupId) {
		this.selectedGroupId = selectedGroupId;
	}

	/**
	 * Builds one camera list per group from the home list of the App-wide manager, so calling it
	 * on another instance still reads and writes the App one. Groups with empty data are skipped.
	 * A camera joins a group when any name in the group's sequence contains its device name as a
	 * substring, so entry "cam1_01" also matches camera "cam1". Each camera is added at most once
	 * thanks to the break, and the result is ordered against the sequence by sortCameraList2.
	 */
	public void addGroupCameraMap(List<DeviceGroupInfo> groupCacheList){
		List<CameraInfo> homeList = App.getInstance().getCameraInfoManager().getHomeCameraInfoList();
		for (DeviceGroupInfo deviceGroupInfo : groupCacheList) {
			if(!TextUtils.isEmpty(deviceGroupInfo.getDataValue())){
				List<String> sequence = SequenceConvertListUtil.sequenceConvertList(deviceGroupInfo.getDataValue());
				List<CameraInfo> cameraInfoList = new ArrayList<>();
				HashMap<String, CameraInfo> keyFocus = new HashMap<String, CameraInfo>();
				// For group type 1, collect the cameras whose device names equal a sequence entry
				// exactly; a non-empty result then drives the favourite flags below.
				if (deviceGroupInfo.getGroupType() == 1){
					for (String name : sequence){
						for (CameraInfo cameraInfo1 : homeList){
							if (cameraInfo1.getDeviceName().equals(name)){
								keyFocus.put(name,cameraInfo1);
							}
						}
					}
				}
				if(sequence.size() > 0 && homeList != null && !homeList.isEmpty()){
					for (CameraInfo cameraInfo : homeList) {
						for (String deviceName : sequence) {
							if (deviceName.contains(cameraInfo.getDeviceName())) {
								// Favourite flags are only rewritten when type-1 matching found
								// something; otherwise each camera keeps its previous flag. The
								// flag lives on the shared home-list objects, so it shows in every
								// list that holds them.
								if (!keyFocus.isEmpty())
									cameraInfo.setFavourite(keyFocus.containsKey(cameraInfo.getDeviceName()) ? true : false);
								cameraInfoList.add(cameraInfo);
								break;
							}
						}
					}
				}
				List<CameraInfo> newList = CameraSortUtil.sortCameraList2(sequence, cameraInfoList);
				App.getInstance().getCameraInfoManager().getGroupCameraInfoMap().put(deviceGroupInfo.getId(), newList);
			}
		}
		// The "all" entry points at the home list itself, not a copy, and is written even when
		// groupCacheList is empty.
		App.getInstance().getCameraInfoManager().getGroupCameraInfoMap().put(App.getInstance().getString(R.string.all), homeList);
	}

	/**
	 * 只返回nodeType=DEVICE类型的设备
	 */
	public List<CameraInfo> getCameraInfoListOfNodeTypeDevice(){
		// Returns a new list, so callers can change it without touching the manager's list.
		final List<CameraInfo> cameraInfos = new ArrayList<>();
		for (final CameraInfo cameraInfo : cameraInfoList) {
			if(TextUtils.equals(cameraInfo.getAliDeviceInfo().getNodeType(), "DEVICE")){
				cameraInfos.add(cameraInfo);
			}
		}
		return cameraInfos;
	}

	/**
	 * Merges a fresh device list into the current one. Entries are matched by iotId: a match keeps
	 * the existing CameraInfo object, refreshed through copy, and otherwise the new object is
	 * taken. Null entries and entries with an empty iotId are dropped. Devices in the old list but
	 * not in the new one are discarded, and the resulting order follows newCameraList.
	 */
	public void updateCameraInfoList(List<CameraInfo> newCameraList) {
		MLog.d(TAG, "updateCameraInfoList:" + (newCameraList != null ? newCameraList.size() : -1));
		synchronized (cameraInfoList){
			try{
				// 写时复制
				List<CameraInfo> oldCameraList = new ArrayList<>(cameraInfoList);

				// The merged list is built apart from cameraInfoList and copied in only once
				// complete, so the steps below work on the merged set.
				CopyOnWriteArrayList<CameraInfo> destCameraList = new CopyOnWriteArrayList<CameraInfo>();
				MLog.d(TAG, String.format("updateCameraInfoList: old size:%s, new size:%s", oldCameraList.size(), newCameraList.size()));
				for (CameraInfo newCameraInfo : newCameraList) {
					if(newCameraInfo == null || TextUtils.isEmpty(newCameraInfo.getIotId())){
						MLog.w(TAG, "updateCameraInfoList camera id is empty camera --> {" + generateDebugText(newCameraInfo) + "}");
						continue;
					}

					updateCameraInfoList(destCameraList, oldCameraList, newCameraInfo);
				}
				cameraInfoList.clear();
				cameraInfoList.addAll(destCameraList);
				MLog.d(TAG, String.format("updateCameraInfoList: new size after reset:%s", cameraInfoList.size()));
			}finally {
				// The pipeline sits in finally, so derived state is rebuilt even if the merge
				// throws. Order matters: rows and manufacturer info come first, binding then
				// overrides sub-camera product info, removal then checks product info, and the
				// home list is built only after unsupported devices are gone.
				MLog.d(TAG, "updateCameraInfoList: finally");
				updateLocalTbDevices();
				updateDeviceProductInfo();

				bindBinocularCameraAndSubCamera();
				removeNullProductInfoDevices();

				// 只支持本地数据库的排序
				DeviceSortManager.getInstance().getCameraSortSync();
				updateHomeCameraInfoList();

				// Rename requests go out last, after the home list is published; their callbacks
				// only log and change no local state here.
				renameUnnameDevice();
				MLog.d(TAG, "updateCameraInfoList: finally end");
			}

		}

	}

	/**
	 * 给没有名字的设备起名字
	 */
	private void renameUnnameDevice() {
		MLog.i(TAG, "renameUnnameDevice");
		// Keyed by iotId, so a repeated iotId produces only one request; one rename request is
		// sent per collected camera whose AliDeviceInfo nickname is empty.
		Map<String, String> requestMap = new ArrayMap<>();

		for (final CameraInfo cameraInfo : cameraInfoList) {
			if(cameraInfo.getAliDeviceInfo() != null && TextUtils.isEmpty(cameraInfo.getAliDeviceInfo().getNickName())){
				requestMap.put(cameraInfo.getIotId(), getDefaultName(cameraInfo));
			}
		}
		MLog.i(TAG, "renameUnnameDevice， size:" + requestMap.size());
		if(! requestMap.isEmpty()){
			for (Map.Entry<String, String> entry : requestMap.entrySet()) {
				initNickName(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * 获取要起的默认名字
	 * @param cameraInfo
	 * @return
	 */
	private String getDefaultName(final CameraInfo cameraInfo) {
		// A device that is not a sub-device keeps its own nickname. A sub-device takes its
		// parent's nickname, or the localized my_nvr string when it has no parent.
		String name = cameraInfo.getNickName();
		if(cameraInfo.isSubDevice())
		{
			if(cameraInfo.getParent() != null){
				name = cameraInfo.getParent().getNickName();
			}else{
				name =  App.getInstance().getString(R.string.my_nvr);
			}
		}

		return name;
	}

	// 名字为空时，给设备取一个名字
	private void initNickName(final String iotId, final String name) {
		// Fire-and-forget: the callbacks only log, and isPostToMainThread returns false so they
		// are not posted to the main thread.
		IOTRequestHelper<DeviceRenameRequestInfo, Object> requestHelper = new IOTRequestHelper<>();
		DeviceRenameRequestInfo requestInfo = new DeviceRenameRequestInfo();
		requestInfo.setIotId(iotId);
		requestInfo.setNickName(name);

		requestHelper.setRequestInfo(requestInfo);
		requestHelper.send(new IOTCallback<DeviceRenameRequestInfo, Object>() {
			@Override
			public Class<Object> getDataType() {
				return Object.class;
			}

			@Override
			public void onFailed(IOTRequest<DeviceRenameRequestInfo> request, Exception exception) {
				MLog.e(TAG, "initNickName onFailed:" + request.getRequestInfo().getIotId() + "," + exception);
			}

			@Override
			public void onResponse(IOTRequest<DeviceRenameRequestInfo> request, IOTResponse<Object> response) {
				MLog.i(TAG, "initNickName onResponse:" + request.getRequestInfo().getIotId() + ", code:" + response.getCode());
			}

			@Override
			public void onTimeout(IOTRequest<DeviceRenameRequestInfo> request) {
				MLog.e(TAG, "initNickName onTimeout:" + request.getRequestInfo().getIotId());
			}

			@Override
			public boolean isPostToMainThread() {
				return false;
			}
		});
	}

	/**
	 * Gives each camera that has no TbDevice a row from the database, looked up by Id equal to its
	 * iotId. When no row exists, a new one built from the camera is inserted. Only the first
	 * matching row is used, and all lookups and inserts run inside one transaction.
	 */
	private void updateLocalTbDevices(){
		// 更新本地设备信息缓存
		final List<CameraInfo> list = new ArrayList<>();
		for (final CameraInfo cameraInfo : cameraInfoList) {
			if(cameraInfo.getTbDevice() == null){
				list.add(cameraInfo);
			}
		}
		// Skips opening a transaction when every camera already has its row.
		if(list.isEmpty()){
			return;
		}

		final DaoSession daoSession = App.getInstance().getDaoSession();
		daoSession.runInTx(new Runnable() {
			@Override
			public void run() {
				for (CameraInfo cameraInfo : list) {
					TbDeviceDao tbDeviceDao = daoSession.getTbDeviceDao();
					QueryBuilder<TbDevice> queryBuilder = tbDeviceDao.queryBuilder();
					queryBuilder.where(TbDeviceDao.Properties.Id.eq(cameraInfo.getIotId()));
					List<TbDevice> tbDevices = queryBuilder.list();
					TbDevice doorBeelDevice ;
					if(tbDevices != null && tbDevices.size() >0){
						doorBeelDevice = tbDevices.get(0);
					}else{
						doorBeelDevice = new TbDevice(cameraInfo);
						tbDeviceDao.insertOrReplace(doorBeelDevice);
					}

					cameraInfo.setTbDevice(doorBeelDevice);
				}
			}
		});
	}

	/**
	 * Restores the list from the local cache only when it is empty, so a filled list is left
	 * untouched. It needs a stored refresh token, whose user id keys the "AliDeviceList" cache
	 * entry. The first cached entry is Base64-decoded, gunzipped and parsed as an AliDeviceInfo
	 * array. Any exception during decoding or the pipeline is logged, and the list stays as far as
	 * it got.
	 */
	public void fillManagerCameraWithDb() {
		MLog.d(TAG, "fillManagerCameraWithDb");
		synchronized (cameraInfoList){
			if(cameraInfoList == null || cameraInfoList.isEmpty()){
				TbRefreshToken refreshToken = SkyLoginBusiness.getInstance().getRefreshToken();
				MLog.d(TAG, "fillManagerCameraWithDb: get refresh token:" + (refreshToken == null ? "null" : "ok"));
				if(refreshToken == null){
					return;
				}

				String phoneNo = refreshToken.getUserId();
				List<TbContentCache> contentCaches = TbContentCacheHelper.getInstance().queryContentCaches(phoneNo, "AliDeviceList");
				if(contentCaches != null && !contentCaches.isEmpty()){
					try{
						TbContentCache tbContentCache = contentCaches.get(0);
						String json = GzipUtil.unzip(Base64.decode(tbContentCache.getDataValue(), "UTF-8"));
						Gson gson = new Gson();
						AliDeviceInfo[] deviceInfos = gson.fromJson(json, AliDeviceInfo[].class);
						if(deviceInfos != null){
							List<CameraInfo> cameraInfos = DeviceLoader.changeToCameraInfo(Arrays.asList(deviceInfos));
							// Newest first: sorted by gmtModified descending, so a device modified
							// at 200 comes before one at 100.
							Collections.sort(cameraInfos, (o1, o2) -> (Long.valueOf(o2.getAliDeviceInfo().getGmtModified())).compareTo(Long.valueOf(o1.getAliDeviceInfo().getGmtModified())));
							cameraInfoList.clear();
							cameraInfoList.addAll(cameraInfos);
							MLog.d(TAG, String.format("fillManagerCameraWithDb: new size after reset:%s", cameraInfoList.size()));
							// 先更新设备厂商信息，再绑定双目
							new DeviceManufactureTask(cameraInfoList, true).run();
							bindBinocularCameraAndSubCamera();
							// Unlike a network refresh, this path binds NVR channels from the
							// local channel cache and skips database row attachment, the sort-sync
							// call and renaming.
							fixNvrChannelInfoAndProtocol();

							removeNullProductInfoDevices();

							updateHomeCameraInfoList();
							MLog.d(TAG, "updateCameraInfoList1 end");
						}

					}catch (Exception e){
						MLog.e(TAG, "fillManagerCameraWithDb error:" + e);
					}
				}
			}
		}
	}

	/**
	 * 绑定子设备双目和主设备双目
	 */
	private void bindBinocularCameraAndSubCamera() {
		// For each binocular camera, looks up to two sub cameras by device name. Slot 1 is
		// name+"_01", falling back to name+"_0001"; slot 2 is name+"_02", falling back to
		// name+"_0002". For a parent "CAM", "CAM_01" is tried before "CAM_0001". Each sub found
		// gets the parent link, an IPC product info with manufacturer "03" and a SubDeviceInfo.
		// The slots go into a fresh SparseArray on the parent, replacing any earlier one.
		MLog.i(TAG, "bindBinocularCameraAndSubCamera");
		List<CameraInfo> binocularCameraInfos = new ArrayList<>();
		for (final CameraInfo cameraInfo : cameraInfoList) {
			if(cameraInfo.getDeviceType().isBinocularType())
			{
				binocularCameraInfos.add(cameraInfo);
			}
		}
		MLog.i(TAG, "Binocular CameraInfo size:" + binocularCameraInfos.size());
		if(binocularCameraInfos.isEmpty()){
			return;
		}

		for (CameraInfo binocularCameraInfo : binocularCameraInfos) {
			SparseArray<CameraInfo> cameraSparseArray = new SparseArray<CameraInfo>();
			CameraInfo subCamera;

			MLog.i(TAG, "Binocular camera:" + binocularCameraInfo);
			subCamera = getCameraInfoByDeviceName(binocularCameraInfo.getDeviceName() + "_01");
			if(subCamera == null){
				subCamera = getCameraInfoByDeviceName(binocularCameraInfo.getDeviceName() + "_0001");
			}

			if(subCamera != null) {
				subCamera.setParent(binocularCameraInfo);
				//设置IPC类型
				subCamera.setDeviceProductInfo(createBinocularSubDeviceProductInfo(subCamera, "03"));
				subCamera.setSubDeviceInfo(new SubDeviceInfo("", true));
				// Only plain binocular cameras get fixed name indexes; other binocular types leave
				// slot 1's name alone.
				if(binocularCameraInfo.getDeviceType().isBinocularCamera()) {
					//子设备命名常量索引
					subCamera.setFixedDeviceName(0);
				}
				cameraSparseArray.put(1, subCamera);
			}else{
				MLog.e(TAG, "Binocular sub camera1 is null:" + binocularCameraInfo.getDeviceName());
			}

			subCamera = getCameraInfoByDeviceName(binocularCameraInfo.getDeviceName() + "_02");
			if(subCamera == null){
				subCamera = getCameraInfoByDeviceName(binocularCameraInfo.getDeviceName() + "_0002");
			}
			if(subCamera != null) {
				subCamera.setParent(binocularCameraInfo);
				//设置IPC类型
				subCamera.setDeviceProductInfo(createBinocularSubDeviceProductInfo(subCamera, "03"));
				subCamera.setSubDeviceInfo(new SubDeviceInfo("", true));
				if(binocularCameraInfo.getDeviceType().isBinocularCamera()) {
					//子设备命名常量索引
					subCamera.setFixedDeviceName(1);
				}
				else if(binocularCameraInfo.getDeviceType().isMountDevice()) {
					subCamera.setDeviceProductInfo(createBinocularSubDeviceProductInfo(subCamera, "22"));
					subCamera.setFixedDeviceName(2);
					subCamera.setRealMountDevice(true);
				}
				cameraSparseArray.put(2, subCamera);
			}else{
				MLog.e(TAG, "Binocular sub camera2 is null:" + binocularCameraInfo.getDeviceName());
			}

			MLog.i(TAG, "cameraSparseArray size:" + cameraSparseArray.size());
			// A missing sub leaves its slot empty, so the array may hold zero, one or two entries.
			binocularCameraInfo.setCameraSparseArray(cameraSparseArray);
		}
	}

	/**
	 * 创建配对的ipc设备类型
	 * @param subCamera
	 * @param manufactureCode
	 * @return
	 */
	private TbDeviceProductInfo createBinocularSubDeviceProductInfo(CameraInfo subCamera, String manufactureCode) {
		// Also assigns the new info to subCamera itself; callers then set the returned object a
		// second time, which is the same instance.
		TbDeviceProductInfo deviceProductInfo;
		deviceProductInfo = new TbDeviceProductInfo();
		deviceProductInfo.setManufacturerCode(manufactureCode);
		deviceProductInfo.setDeviceType("IPC");
		subCamera.setDeviceProductInfo(deviceProductInfo);
		return deviceProductInfo;
	}

	/**
	 * 从本地数据库获取NVR的频道信息，绑定子设备并设置子设备的协议信息
	 */
	private void fixNvrChannelInfoAndProtocol() {
		// Device channel info
		List<TbNvrChannelInfo> tbNvrChannelInfos = App.getInstance().getDaoSession().getTbNvrChannelInfoDao().loadAll();
		// All cached channel rows are loaded once; when there are none, NVRs keep whatever channel
		// arrays they already had.
		if(tbNvrChannelInfos == null || tbNvrChannelInfos.isEmpty()){
			MLog.i(TAG, "nvr channel local cache is empty");
			return;
		}
		Gson gson = new Gson();
		for (CameraInfo cameraInfo : cameraInfoList) {
			if(cameraInfo.getDeviceType().isNVR()){
				// Each NVR gets a new array, rebuilt from every channel row whose device name
				// equals the NVR's; each row's channel JSON is parsed as a list of NvrChannelInfo.
				SparseArray<CameraInfo> cameraSparseArray = new SparseArray<CameraInfo>();

				for (final TbNvrChannelInfo tbNvrChannelInfo : tbNvrChannelInfos) {
					if(TextUtils.equals(tbNvrChannelInfo.getDeviceName(), cameraInfo.getDeviceName())){
						List<NvrChannelInfo> nvrChannelInfos = gson.fromJson(tbNvrChannelInfo.getChannelInfo(), new TypeToken<List<NvrChannelInfo>>(){}.getType());
						for (NvrChannelInfo nvrChannelInfo : nvrChannelInfos) {
							// The channel's camera is found by device name in cameraInfoList. It
							// gets the channel number, OSD name, existence flag, parent, inside
							// model code (empty when missing) and, when present, the protocol
							// JSON. A malformed protocol string is logged and leaves the previous
							// protocol in place.
							CameraInfo cache = getCameraInfoByDeviceName(nvrChannelInfo.getDeviceName());
							if(cache != null){
								cache.setSubDeviceChannelNumber(nvrChannelInfo.getChannelNumber());
								SubDeviceInfo subDeviceInfo = cache.getSubDeviceInfo();
								if(subDeviceInfo == null) {
									subDeviceInfo = new SubDeviceInfo(nvrChannelInfo.getOsdName(), nvrChannelInfo.isDeviceExist());
								}else{
									subDeviceInfo.setChannelName(nvrChannelInfo.getOsdName());
									subDeviceInfo.setDeviceExist(nvrChannelInfo.isDeviceExist());
								}
								cache.setParent(cameraInfo);
								cache.setSubDeviceInfo(subDeviceInfo);

								cache.setDeviceInsideMode(TextUtils.isEmpty(nvrChannelInfo.getInsideModelCode()) ? "" : nvrChannelInfo.getInsideModelCode());
								if(!TextUtils.isEmpty(nvrChannelInfo.getProtocolInfo())){
									try{
										DeviceProtocol deviceProtocol = gson.fromJson(nvrChannelInfo.getProtocolInfo(), DeviceProtocol.class);
										if(cache != null){
											cache.setDeviceProtocol(deviceProtocol);
										}
									}catch (JsonSyntaxException e){
										MLog.i(TAG, "parse error:" + nvrChannelInfo.getProtocolInfo());
									}
								}
							}else{
								MLog.i(TAG, "camera is null:" + nvrChannelInfo.getDeviceName());
							}
							// Keyed by channel number, so a later channel with the same number
							// replaces the earlier one.
							cameraSparseArray.put(nvrChannelInfo.getChannelNumber(), cache); //注意：这里有可能有空值
						}
					}
				}
				// NVR always bind channel info, whatever current size
				cameraInfo.setCameraSparseArray(cameraSparseArray);
			}

		}
	}

	/**
	 * 删除非子设备中不支持的设备（设备信息为空，或厂家不是03和22，或类型不是NVR和IPC）
	 */
	private void removeNullProductInfoDevices(){
		// Only top-level devices are checked. Removal happens after the scan, so the copy-on-write
		// list is not changed while it is being iterated.
		MLog.d(TAG, "removeNullProductInfoDevices.");
		List<CameraInfo> cameraInfos = new ArrayList<>();
		for (final CameraInfo cameraInfo : cameraInfoList) {
			if(! (cameraInfo.isSubDevice())) {
				if (!isSupportDevice(cameraInfo, "removeNullProductInfoDevices")) {
					cameraInfos.add(cameraInfo);
				}

			}
		}
		for (CameraInfo removedCameraInfo : cameraInfos) {
			cameraInfoList.remove(removedCameraInfo);
		}
	}

	/**
	 * Accepts a camera only when it, its AliDeviceInfo and its product info are all non-null, the
	 * manufacturer code is "03" or "22", and the device type is "NVR" or "IPC". For example, "22"
	 * with "IPC" passes, while "03" with "DVR" fails. The func argument only labels the log line.
	 */
	private boolean isSupportDevice(CameraInfo cameraInfo, String func){
		if(cameraInfo == null){
			MLog.i(TAG, func + " remove device because cameraInfo is null.");
			return false;
		}
		AliDeviceInfo deviceInfo = cameraInfo.getAliDeviceInfo();
		if(deviceInfo == null){
			MLog.i(TAG, func + " remove device because aliDeviceInfo is null. cameraInfo --> {" + generateDebugText(cameraInfo) + "}");
			return false;
		}

		TbDeviceProductInfo deviceProductInfo = cameraInfo.getDeviceProductInfo();
		if(deviceProductInfo == null){
			MLog.i(TAG, func + " remove device because deviceProductInfo is null. cameraInfo --> {" + generateDebugText(cameraInfo) + "}");
			return false;
		}

		if(! TextUtils.equals("03", deviceProductInfo.getManufacturerCode())
				&& ! TextUtils.equals("22", deviceProductInfo.getManufacturerCode())){
			MLog.i(TAG, func + " remove device manufacturerCode not match. cameraInfo --> {" + generateDebugText(cameraInfo) + "}");
			return false;
		}
		if(!TextUtils.equals("NVR", deviceProductInfo.getDeviceType()) && !TextUtils.equals("IPC", deviceProductInfo.getDeviceType())){
			MLog.i(TAG, func + " remove device deviceType not match. cameraInfo --> {" + generateDebugText(cameraInfo) + "}");
			return false;
		}

		return true;
	}

	/**
	 * Builds a one-line log summary and accepts null, returning "null" or "(deviceInfo: null)"
	 * when parts are missing.
	 */
	private String generateDebugText(CameraInfo cameraInfo){
		if (cameraInfo != null){
			AliDeviceInfo deviceInfo = cameraInfo.getAliDeviceInfo();
			if(deviceInfo != null){
				StringBuilder sb = new StringBuilder();
				sb.append("nickName: ").append(deviceInfo.getNickName()).append(", ");
				sb.append("productKey: ").append(deviceInfo.getProductKey()).append(", ");
				sb.append("deviceName: ").append(deviceInfo.getDeviceName()).append(", ");
				sb.append("iotId: ").append(deviceInfo.getIotId());
				TbDeviceProductInfo deviceProductInfo = cameraInfo.getDeviceProductInfo();
				if(deviceProductInfo == null){
					sb.append(", ").append("deviceProductInfo: null");
				}else{
					sb.append(", ").append("manufacturerCode: ").append(deviceProductInfo.getManufacturerCode()).append(", ");
					sb.append("deviceType: ").append(deviceProductInfo.getDeviceType());
				}
				return sb.toString();
			}else{
				return "(deviceInfo: null)";
			}
		}
		return "null";
	}

	/**
	 * 更新设备厂商和类型
	 */
	private void updateDeviceProductInfo() {
		// Device manufacturer info
		new DeviceManufactureTask(cameraInfoList).run();
	}

	/**
	 * 更新主页面设备列表
	 */
	private void updateHomeCameraInfoList() {
		// The home list holds top-level cameras that have product info and are not OTT monitors;
		// TV devices from the local database are put in front before sorting.
		List<CameraInfo> newHomeCameraList = new ArrayList<>();
		for (final CameraInfo cameraInfo : cameraInfoList) {
			if(cameraInfo.getDeviceProductInfo() != null && (!cameraInfo.isSubDevice() && !LocalUtils.isOttMonitorDevice(cameraInfo))){
				newHomeCameraList.add(cameraInfo);
			}
		}
		List<CameraInfo> cameraInfos = getXptDeviceList();
		MLog.e(TAG, "updateHomeCameraInfoList: cameraInfos size:" + (cameraInfos == null ? null : "size:" + cameraInfos.size()));

		newHomeCameraList.addAll(0, cameraInfos);
		// The TV entries are also appended to cameraInfoList, so name lookups in linking and
		// sorting can find them; each call appends newly built TV objects.
		cameraInfoList.addAll(cameraInfos);

		contactTvDevice2Monitor(cameraInfos);
		// sort
		sort(newHomeCameraList);
		// The field is set only once the TV devices are added and the list is sorted, so readers
		// never see a list that is still being filled.
		homeCameraInfoList = newHomeCameraList;
		MLog.d(TAG, "updateHomeCameraInfoList: homeList size:" + homeCameraInfoList.size());
	}

	/**
	 * 将类型为CALLROOM的电视设备与其对应的监控设备关联
	 * @param cameraInfos
	 */
	private void contactTvDevice2Monitor(List<CameraInfo> cameraInfos) {
		// Reads the latest "OttAndMonitorRelation" cache for the last logged-in phone number, a
		// JSON array mapping a TV device id to a monitor's device key. Each CALLROOM TV is linked
		// both ways to the camera whose device name equals that key: the TV holds the monitor, and
		// the monitor gets the TV as parent. Any missing piece ends the method without linking.
		if(cameraInfos == null || cameraInfos.isEmpty()){
			MLog.i(TAG, "contactTvDevice2Monitor, tv device list is empty!");
			return;
		}

		String phoneNo = SharedPreferenceManager.getLastLoginPhoneNo(App.getInstance());
		if(TextUtils.isEmpty(phoneNo)){
			MLog.e(TAG, "saveCameraListSequence, getLastLoginPhoneNo is null, return");
			return ;
		}
		TbContentCache cache = TbContentCacheHelper.getInstance().queryRecentlyContentCaches(phoneNo, "OttAndMonitorRelation");
		if(cache == null){
			MLog.i(TAG, "contactTvDevice2Monitor, cache is null");
			return;
		}
		String result = cache.getDataValue();
		if(TextUtils.isEmpty(result)){
			MLog.i(TAG, "result is empty");
			return;
		}
		MLog.d(TAG, "result:" + result);
		Gson gson = new Gson();
		OttMonitorInfo[] ottMonitorInfos = gson.fromJson(result, OttMonitorInfo[].class);
		Map<String, String> ottAndMonitor = new HashMap<>();
		if(ottMonitorInfos != null){
			for (OttMonitorInfo ottMonitorInfo : ottMonitorInfos) {
				// A repeated device id keeps the last key.
				ottAndMonitor.put(ottMonitorInfo.getDeviceId(), ottMonitorInfo.getDeviceKey());
			}

			for (CameraInfo cameraInfo : cameraInfos) {
				if(!TextUtils.equals(cameraInfo.getTvDeviceType(), SkyConstants.TYPE_OTT.CALLROOM.value())){
					MLog.i(TAG, "camera not Phone Call Device:" + cameraInfo.getTvDeviceType() + ", camera：" + cameraInfo.getTvDeviceId());
					continue;
				}
				// A TV id missing from the map yields null, which getCameraInfoByDeviceName treats
				// as not found.
				CameraInfo monitor = getCameraInfoByDeviceName(ottAndMonitor.get(cameraInfo.getTvDeviceId()));
				MLog.i(TAG, "contact OTT and monitor, TvDeviceId:" + cameraInfo.getTvDeviceId() + ", monitor:" + (monitor != null ? monitor.getDeviceName() : "not found"));
				if(monitor != null){
					cameraInfo.setOttMonitor(monitor);
					monitor.setParent(cameraInfo);
				}
			}

		}
	}

	/**
	 * 获取下发设备列表
	 * */
	private List<CameraInfo>  getXptDeviceList(){
		// Builds one CameraInfo per TbOttDevice row, with the device name set to id + "_" + client
		// type. Id "t1" with client type "c" gives "t1_c", so one id with two client types yields
		// two distinct names. Returns an empty list, never null.
		List<CameraInfo> xptList = new ArrayList<>();
		List<TbOttDevice> tbOttDevices = App.getInstance().getDaoSession().getTbOttDeviceDao().loadAll();
		MLog.e(TAG, "getXptDeviceList-tbOttDeviceDao.loadAll() list:" + (tbOttDevices == null ? null : "size:" + tbOttDevices.size()));
		if(tbOttDevices != null && (! tbOttDevices.isEmpty())) {
			MLog.d(TAG, "getXptDeviceList: ottDevice size:" + tbOttDevices.size());
			for (TbOttDevice ottDevice : tbOttDevices) {
				AliDeviceInfo deviceInfo = new AliDeviceInfo();
				deviceInfo.setNickName(ottDevice.getDeviceName());
				deviceInfo.setDeviceName(ottDevice.getId() + "_" + ottDevice.getClientType());
				deviceInfo.setIotId(ottDevice.getId());
				CameraInfo cameraInfo = new CameraInfo(deviceInfo);
				cameraInfo.setTvDevice(ottDevice);
				xptList.add(cameraInfo);
			}
		}

		return xptList;
	}

	/**
	 * Orders the home list by the saved "ListSequence" for the last logged-in phone number, stored
	 * either as a JSON array or as a comma-separated string. Each camera named in the sequence
	 * gets its position as sortIndex, so with "B,A", B gets 0 and A gets 1. Cameras not named keep
	 * their previous sortIndex. Collections.sort is stable, so equal indexes keep their current
	 * order. Without a phone number, cache or sequence, the list stays as built.
	 */
	private void sort(List<CameraInfo> newHomeCameraList) {
		String phoneNo = SharedPreferenceManager.getLastLoginPhoneNo(App.getInstance());
		if(TextUtils.isEmpty(phoneNo)){
			MLog.e(TAG, "saveCameraListSequence, getLastLoginPhoneNo is null, return");
			return ;
		}

		TbContentCache tbContentCache =  TbContentCacheHelper.getInstance().queryRecentlyContentCaches(phoneNo, "ListSequence");
		MLog.i(TAG, "sort newHomeCameraList, tbContentCache:" + tbContentCache);
		if(tbContentCache != null) {
			String sqStr = tbContentCache.getDataValue();
			List<String> sequence = null;
			if(!TextUtils.isEmpty(sqStr)) {
				if (sqStr.startsWith("[")) {
					sequence = new Gson().fromJson(sqStr, new TypeToken<ArrayList<String>>() {
					}.getType());
				} else {
					sequence = Arrays.asList(sqStr.split(","));
				}
				MLog.e(TAG, "sort list:" + (sequence == null ? null : "size:" + sequence.size()));

				if (sequence != null && !sequence.isEmpty()) {
					for (int i = 0; i < sequence.size(); i++) {
						// Indexes are set on the shared CameraInfo objects found in
						// cameraInfoList, so they carry over into later sorts.
						CameraInfo cameraInfo = getCameraInfoByDeviceName(sequence.get(i));
						if (cameraInfo != null) {
							cameraInfo.setSortIndex(i);
						}
					}
					MLog.e(TAG, "sort before--------newHomeCameraList:" + (newHomeCameraList == null ? null : "size:" + newHomeCameraList.size()));
					Collections.sort(newHomeCameraList, new Comparator<CameraInfo>() {
						@Override
						public int compare(CameraInfo o1, CameraInfo o2) {
							// 数字小的排前面
							return Integer.valueOf(o1.getSortIndex()).compareTo(Integer.valueOf(o2.getSortIndex()));
						}
					});
					MLog.e(TAG, "sort after--------newHomeCameraList:" + (newHomeCameraList == null ? null : "size:" + newHomeCameraList.size()));
				}
			}
		}
	}

	/**
	 * Searches the old snapshot linearly by iotId. The first match absorbs the new data through
	 * copy and is reused, so objects held elsewhere stay current; otherwise the new object is
	 * added. Duplicate iotIds in the new list each reuse the same old object.
	 */
	private void updateCameraInfoList(List<CameraInfo> destCameraList, List<CameraInfo> oldCameraList, CameraInfo newCameraInfo) {
		// 先更新旧设备信息
		boolean addFlag = false;
		for (CameraInfo oldCamera : oldCameraList) {
			if(TextUtils.equals(oldCamera.getIotId(), newCameraInfo.getIotId())){
				oldCamera.copy(newCameraInfo);
				destCameraList.add(oldCamera);

				addFlag = true;
				break;
			}
		}
		if(!addFlag){
			destCameraList.add(newCameraInfo);
		}
	}

	/**
	 * Removes by equals from both lists under the list lock, and a null argument does nothing. The
	 * home list is a plain ArrayList, so this edits the published list in place.
	 */
	public void removeCamera(CameraInfo caemraInfo) {
		synchronized (cameraInfoList){
			if (caemraInfo != null) {
				if(cameraInfoList != null) {
					cameraInfoList.remove(caemraInfo);
				}
				if(homeCameraInfoList != null) {
					homeCameraInfoList.remove(caemraInfo);
				}
			}
		}

	}

	public int size(){
		synchronized (cameraInfoList){
			return cameraInfoList.size();
		}
	}

	/**
	 * Returns null for an empty id, for no match, or for a match without product info, so
	 * contains(String) is false for such cameras too.
	 */
	public CameraInfo getCameraInfoByAliIotId(String cameraId) {
		if(TextUtils.isEmpty(cameraId)){
			return null;
		}
		for (CameraInfo cameraInfo : this.cameraInfoList) {
			if (TextUtils.equals(cameraId, cameraInfo.getIotId())) { //iotId
				if(cameraInfo.getDeviceProductInfo() == null){
					MLog.i(TAG, "Device Product Info is null:" + cameraInfo.getIotId() + ", dn:" + cameraInfo.getDeviceName());
					return null;
				}
				return cameraInfo;
			}
		}
		return null;
	}

	/**
	 * 根据ottPhoneCallId和clientType精确查找
	 * @param ottPhoneCallId
	 * @param clientType
	 * @return
	 */
	public CameraInfo getTvDeviceById(String ottPhoneCallId, String clientType) {
		// Searches only the home list and only non-Ali devices, and both the TV id and the client
		// type must match.
		MLog.i(TAG, "getTvDeviceById:" + ottPhoneCallId + ", clientType:" + clientType);
		if(TextUtils.isEmpty(ottPhoneCallId))
			return null;
		for (CameraInfo cameraInfo : homeCameraInfoList) {
			if(cameraInfo.getDeviceType().isNonAliDevice()){
				if (TextUtils.equals(ottPhoneCallId, cameraInfo.getTvDeviceId()) && TextUtils.equals(clientType, cameraInfo.getTvDevice().getClientType())) {
					return cameraInfo;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first camera with that exact device name, or null for an empty name.
	 */
	public CameraInfo getCameraInfoByDeviceName(final String deviceName) {
		if(TextUtils.isEmpty(deviceName))
			return null;
		for (CameraInfo cameraInfo : this.cameraInfoList) {
			if (TextUtils.equals(deviceName, cameraInfo.getDeviceName())) {
				return cameraInfo;
			}
		}
		return null;
	}

	public boolean contains(String cameraId) {
		return this.getCameraInfoByAliIotId(cameraId) != null;
	}

	/**
	 * Matches by identity, not equals, so a different object with the same data is not found.
	 */
	public boolean contains(CameraInfo cameraInfo) {
		if(cameraInfo == null){
			return false;
		}

		for (CameraInfo info : this.cameraInfoList) {
			if(info == cameraInfo){
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs without the list lock, and leaves groupCameraInfoMap, selectedGroupId and favouriteId
	 * unchanged.
	 */
	public void clear() {
		this.cameraInfoList.clear();
		this.homeCameraInfoList = new ArrayList<>();
	}

	/**
	 * Order follows cameraInfoList, including the TV entries appended by the home-list rebuild.
	 */
	public List<String> getIotIds() {
		List<String> iotIds = new ArrayList<>();
		for (CameraInfo cameraInfo : cameraInfoList) {
			iotIds.add(cameraInfo.getIotId());
		}
		return iotIds;
	}
}
