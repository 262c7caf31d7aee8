/*
 * Owns one android.hardware.Camera for a SurfaceView and drives it from the surface lifecycle.
 * surfaceCreated opens the camera at cameraIndex and starts a bare preview. surfaceChanged stops
 * it, sets sizes, focus, flash, GPS tags, frame rate and four preview buffers, reports the outcome
 * to the CameraSetupCallback and restarts the preview. surfaceDestroyed releases the device. The
 * public flash, zoom, picture-size and photo methods act on the open camera and do nothing or
 * return an error code while it is closed. takePicture is honoured only after surfaceChanged has
 * set previewReady, and each accepted shot clears that flag.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 摄像头管理器，负责操作和控制摄像头
 * 
 */
@SuppressLint("NewApi")
public class CameraPreview implements SurfaceHolder.Callback {
	// 视频高清宽度
	public static int hdWidth = 1280;
	// 视频高清高度
	public static int hdHeight = 720;
	// 视频标清宽度
	public static int vgaWidth = 640;
	// 视频标清高度
	public static int vgaHeight = 480;
	// 视频CIF宽度
	public static int cifWidth = 352;
	// 视频CIF高度
	public static int cifHeight = 288;

	/** 传入的File保存路径 */
	String pendingPath;
	/** look at the surface status */
	boolean previewReady;
	// 系统提供的摄像头API -- SurfaceHolder
	private SurfaceHolder surfaceHolder = null;
	// 摄像头视频控制，回调
	private CameraSetupCallback setupCallback = null;
	// 拍照回调
	FileSavedListener photoCallback = null;
	// 摄像头分辨率等级：HD CIF VGA
	private int resolutionLevel;
	// Camera 类
	private Camera camera = null;
	// 系统摄像头定位
	private LocationManager locationManager;
	// 操作的摄像头ID（后置：0／前置：1）
	private int cameraIndex = 1;
	// 摄像头显示的方向
	private int displayOrientation = 0;
	// 当前系统中，支持的视频和图片的大小
	private List<int[]> fpsRanges;
	/**
	 * Refilled from the camera's supported lists on every openCamera; configurePreview searches
	 * previewSizes for an exact match and choosePictureSize searches pictureSizes by area.
	 */
	private List<Camera.Size> previewSizes;
	private List<Camera.Size> pictureSizes;
	// 当前preview，picture的大小
	private Camera.Size previewSize;
	/**
	 * Reset to 0x0 on every open; configurePreview picks a default only while it is still 0x0, and
	 * choosePictureSize overwrites it.
	 */
	private Camera.Size pictureSize;
	/**
	 * Byte length of one preview frame, set in configurePreview and used for each of the four
	 * callback buffers.
	 */
	private int bufferSize;

	ReentrantLock lock = new ReentrantLock();

	private SurfaceView surfaceView;
	// 接收摄像头数据回调
	private Camera.PictureCallback jpegPictureListener;
	// 拍照回调
	private Camera.ShutterCallback shutterListener;
	// 拍照回调
	private Camera.PictureCallback rawPictureListener;
	// 接收预览图像数据回调
	private Camera.PreviewCallback previewListener;
	// 自动对焦
	private Camera.AutoFocusCallback autoFocusListener;
	// 上下文
	Context context;

	/**
	 * Builds every camera callback up front and registers this object on the view's holder, so the
	 * camera is opened only once the surface callbacks fire; resolutionLevel is read later, in
	 * surfaceChanged.
	 */
	public CameraPreview(Context context, SurfaceView surfaceView,
			int resolutionLevel) {
		// 初始化全部回调
		this.autoFocusListener = new AutoFocusListener(this);

		this.shutterListener = new ShutterListener(this);

		this.rawPictureListener = new RawPictureListener(this);

		this.jpegPictureListener = new PictureTakenCallback(this);

		this.previewListener = new PreviewFrameCallback(this);

		this.context = context;
		this.surfaceView = surfaceView;
		this.resolutionLevel = resolutionLevel;
		surfaceHolder = this.surfaceView.getHolder();
		// 添加surface回调，在相应回调函数中创建，启动，停止，销毁摄像头
		surfaceHolder.addCallback(this);
		this.locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Returns -1 without touching the camera when width x height is not an exact entry of
	 * previewSizes (a 0x0 request never matches); otherwise it applies all parameters and returns
	 * 0. It must run after openCamera, which fills the lists and the Size objects it reads.
	 */
	private int configurePreview(int width, int height) {
		CrashLogger.getInstance().writeLogWithTag(
				"CameraView",
				String.format("holp set preview size (w,h) is (%d,%d)",
						width, height));

		int previewIndex = -1;
		for (int i = 0; i < previewSizes.size(); i++) {
			if (width == previewSizes.get(i).width
					&& height == previewSizes.get(i).height) {
				previewIndex = i;
				break;
			}
		}

		if (-1 == previewIndex) {
			return -1;
		}

		this.previewSize.width = previewSizes.get(previewIndex).width;
		this.previewSize.height = previewSizes.get(previewIndex).height;

		CrashLogger.getInstance().writeLogWithTag("CameraView",
				String.format("Camera preview size (w,h) is (%d,%d)",
						this.previewSize.width, this.previewSize.height));

		// Falls back to the last supported picture size only if none was chosen since this open,
		// so a size set by choosePictureSize survives later surface changes.
		if (this.pictureSize.width == 0 || this.pictureSize.height == 0) {
			// 默认使用支持列表中的最后一个尺寸
			int cnt = pictureSizes.size();
			if (cnt > 0) {
				this.pictureSize.width = this.pictureSizes.get(cnt - 1).width;
				this.pictureSize.height = this.pictureSizes.get(cnt - 1).height;
			}
		}
		CrashLogger.getInstance().writeLogWithTag("CameraView",
				String.format("Camera picture size (w,h) is (%d,%d)",
						this.pictureSize.width, this.pictureSize.height));

		Camera.Parameters parameters = this.camera.getParameters();
		/* 设置竖屏拍摄 */
		parameters.setPreviewSize(this.previewSize.width,
				this.previewSize.height);
		parameters.setPictureSize(this.pictureSize.width,
				this.pictureSize.height);
		parameters.setPreviewFormat(ImageFormat.NV21);
		parameters.set("orientation", "portrait");
		// A front camera's display angle is mirrored; the picture itself turns the other way.
		parameters.set("rotation", this.cameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT
				? (360 - this.displayOrientation) % 360 : this.displayOrientation);

		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}

		// When both modes are supported this second call wins, so continuous video focus takes
		// precedence over auto focus.
		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			parameters
					.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}
		if (this.hasFlashSupport()) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}

		// 设置拍摄的GPS位置信息
		Location location = this.locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// With no last known GPS fix, the parameters get no GPS tags from this call.
		if (null != location) {
			CrashLogger.getInstance().writeLogWithTag(
					"CameraView",
					String.format("Picture location is (%f,%f)",
							location.getLatitude(), location.getLongitude()));
			parameters.setGpsLatitude(location.getLatitude());
			parameters.setGpsLongitude(location.getLongitude());
		} else {
			CrashLogger.getInstance().writeLogWithTag("CameraView",
					"There has not location info");
		}

		// Applied before the frame-rate choice; the fps range is then set on freshly read
		// parameters with a second setParameters.
		this.camera.setParameters(parameters);

		// 决定选择的帧率大小
		int fpsIndex = 0;
		// Chooses the range whose min*max is closest to 20000*20000, i.e. both ends near 20 fps in
		// the API's fps*1000 units. For example, ranges [15000,30000], [20000,20000] and
		// [30000,30000] give products 4.5e8, 4e8 and 9e8, distances 5e7, 0 and 5e8, so index 1 is
		// picked.
		double minSub = Math.abs(this.fpsRanges.get(0)[0]
				* this.fpsRanges.get(0)[1] - 20.0 * 20.0 * 1000.0 * 1000.0);
		for (int i = 1; i < this.fpsRanges.size(); i++) {
			double diff = Math.abs(this.fpsRanges.get(i)[0]
					* this.fpsRanges.get(i)[1] - 20.0 * 20.0 * 1000.0 * 1000.0);
			// Strict less-than keeps the earliest range when two are equally close.
			if (diff < minSub) {
				minSub = diff;
				fpsIndex = i;
			}
		}

		int min = this.fpsRanges.get(fpsIndex)[0];
		int max = this.fpsRanges.get(fpsIndex)[1];

		CrashLogger.getInstance().writeLogWithTag(
				"CameraView",
				"min frame rate " + min + ",max frame rate " + max);
		// 重新设置帧率
		Camera.Parameters rateParameters = this.camera.getParameters();
		rateParameters.setPreviewFpsRange(min, max);// fps由最大值和最小值表示
		this.camera.setParameters(rateParameters);
		// allocate buffer
		PixelFormat pixelFormat = new PixelFormat();
		parameters = this.camera.getParameters();

		PixelFormat.getPixelFormatInfo(parameters.getPreviewFormat(), pixelFormat);

		int size = this.previewSize.width * this.previewSize.height;
		// One frame needs width*height*bitsPerPixel/8 bytes; for NV21 at 640x480 with 12 bits per
		// pixel that is 307200*12/8 = 460800.
		this.bufferSize = size * pixelFormat.bitsPerPixel / 8;

		CrashLogger.getInstance().writeLogWithTag("CameraView",
				"camera video buffer size " + bufferSize);
		// Queues four buffers of that size, then registers previewListener, replacing the null
		// callback that openCamera installed.
		for (int i = 0; i < 4; i++) {
			byte[] b = new byte[this.bufferSize];
			this.camera.addCallbackBuffer(b);
		}
		this.camera.setPreviewCallbackWithBuffer(previewListener);
		return 0;

	}

	/**
	 * Does nothing while the camera is closed; unlike surfaceChanged it leaves previewReady as it
	 * is.
	 */
	final void startPreview() {
		if (this.camera != null) {
			this.camera.startPreview();
		}
	}

	/**
	 * 打开相机设备，更新相机参数，并启动相机Preview
	 * 
	 * @param cameraIndex
	 */
	private void openCamera(int cameraIndex) {
		this.camera = Camera.open(cameraIndex);

		// Fresh 0x0 sizes on every open make configurePreview choose a default picture size again
		// after a camera switch.
		this.previewSize = this.camera.new Size(0, 0);
		this.pictureSize = this.camera.new Size(0, 0);

		Camera.Parameters parameters = this.camera.getParameters();

		// 获取支持的帧率范围
		this.fpsRanges = parameters.getSupportedPreviewFpsRange();

		// 获取分辨率列表
		this.previewSizes = parameters.getSupportedPreviewSizes();
		this.pictureSizes = parameters.getSupportedPictureSizes();
		// The orientation is computed from the window rotation at open time only; configurePreview
		// reuses it for the picture rotation.
		this.displayOrientation = this.computeDisplayOrientation(cameraIndex);
		this.camera.setDisplayOrientation(displayOrientation);
		// If attaching the holder fails, the error is logged and the preview is still started.
		try {
			this.camera.setPreviewDisplay(this.surfaceHolder);
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.getInstance().logException("CameraView", e);
		}
		// Clears any buffer callback left from a previous open; configurePreview installs
		// previewListener again once the sizes are known.
		this.camera.setPreviewCallbackWithBuffer(null);
		this.camera.startPreview();
	}

	/**
	 * 实时适配摄像头的方向，确保显示的画面向上
	 * 
	 * @param cameraIndex
	 *            当前摄像头ID（可能是前置摄像头也可能是后置摄像头）
	 * @return 当前摄像头显示画面需要做旋转的角度
	 */
	private int computeDisplayOrientation(int cameraIndex) {
		int degrees = 0;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		// 获取当前摄像头的信息
		Camera.getCameraInfo(cameraIndex, cameraInfo);
		// 获取当前手机的旋转方向
		WindowManager windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		int rotation = windowManager.getDefaultDisplay().getRotation();
		// A rotation value outside the four cases keeps degrees at 0.
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		int result;
		// Front sensors mirror, so the sum is negated: a sensor at 270 with rotation 0 gives
		// (270+0)%360 = 270, then (360-270)%360 = 90. A back sensor at 90 with the device at 90
		// gives (90-90+360)%360 = 0.
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (cameraInfo.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (cameraInfo.orientation - degrees + 360) % 360;
		}
		return result;

	}

	/**
	 * 停止摄像机preview
	 */
	private void stopPreview() {
		if (null != this.camera) {
			this.camera.stopPreview();
		}
	}

	/**
	 * 释放摄像机设备
	 */
	private void releaseCamera() {
		if (null != this.camera) {
			this.camera.stopPreview();
			this.camera.release();
			// Nulling the field makes the public methods afterwards see a closed camera and return
			// their not-open results.
			this.camera = null;
		}

	}

	/**
	 * 是否支持闪光灯
	 * 
	 * @return boolean
	 */
	private boolean hasFlashSupport() {
		// Requires an open camera, because the final check reads its parameters; every caller here
		// checks for the open camera first.
		boolean flashSupported = false;
		PackageManager packageManager = this.context.getPackageManager();
		FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
		for (FeatureInfo info : features) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
				flashSupported = true;
				break;
			}
		}

		// The device's flash may sit by another camera: the open one lists no flash modes then.
		return flashSupported && this.camera.getParameters().getSupportedFlashModes() != null;
	}

	/**
	 * 是否支持缩放
	 * 
	 * @return boolean
	 */
	private boolean isZoomSupported() {
		boolean supported = false;
		// Any exception while reading parameters is swallowed and reported as unsupported, which
		// setZoom turns into return code 1.
		try {
			supported = this.camera.getParameters().isZoomSupported();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return supported;
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////// Implement Method ///////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////

	/**
	 * 获取当前的摄像头ID
	 * 
	 * @return 当前摄像头ID
	 */
	public synchronized int getCameraIndex() {

		return this.cameraIndex;
	}

	/**
	 * 重新设置摄像头ID，打开选择的捕获视频摄像头
	 * 
	 * @param cameraIndex
	 *            选择的摄像头ID：<br/>
	 *            后置： CameraInfo.CAMERA_FACING_BACK <br/>
	 *            前置： CameraInfo.CAMERA_FACING_FRONT
	 * @return 1: 已经是这个摄像头ID，不需要再切换 <br/>
	 *         -1: 已重新设置摄像头ID并刷新预览
	 */
	public synchronized int switchCamera(int cameraIndex) {
		// Returns 1 when the index is unchanged. Otherwise it only stores the new index: hiding
		// and reshowing the SurfaceView lets surfaceDestroyed and surfaceCreated release and
		// reopen the camera at that index, after which surfaceChanged reconfigures it.
		if (cameraIndex == this.cameraIndex) {
			return 1;
		}
		this.cameraIndex = cameraIndex;
		this.surfaceView.setVisibility(View.GONE);
		this.surfaceView.setVisibility(View.VISIBLE);
		return -1;
	}

	public int choosePictureSize(int width, int height) {

		// Picks the size whose area is closest to width*height while fitting within both bounds;
		// entry 0 is the starting choice and is kept, even if larger, when no other entry
		// qualifies. For 640x480 with [2592x1944, 1280x720, 640x480], 1280x720 fails the width
		// bound and 640x480 has difference 0, so it wins. The method always returns 0.
		if (this.camera != null) {
			int bestIndex = 0;
			double minDiff = Math.abs(this.pictureSizes.get(0).width
					* this.pictureSizes.get(0).height - width * height);
			for (int i = 1; i < this.pictureSizes.size(); i++) {
				double diff = Math.abs(this.pictureSizes.get(i).width
						* this.pictureSizes.get(i).height - width * height);
				if (diff < minDiff && this.pictureSizes.get(i).width <= width
						&& this.pictureSizes.get(i).height <= height) {
					bestIndex = i;
					minDiff = diff;
				}
			}
			this.pictureSize.width = this.pictureSizes.get(bestIndex).width;
			this.pictureSize.height = this.pictureSizes.get(bestIndex).height;
			CrashLogger.getInstance().writeLogWithTag(
					"CameraView",
					String.format("Set camera picture size (w,h) is (%d,%d)",
							this.pictureSize.width, this.pictureSize.height));
			Camera.Parameters parameters = this.camera.getParameters();
			parameters.setPictureSize(this.pictureSize.width,
					this.pictureSize.height);
			// Applied at once to the open camera; a later configurePreview keeps this size because
			// pictureSize is no longer 0x0.
			this.camera.setParameters(parameters);
		}
		return 0;

	}

	/**
	 * 设置闪光灯Flash模式<br/>
	 * 开／关
	 * 
	 * @param enabled
	 *            true: 设置为开启／关闭
	 * @return 0: 成功 <br/>
	 *         -1: 摄像头未打开 <br/>
	 *         1: 当前设备不支持闪光灯
	 */
	public synchronized int setFlashEnabled(boolean enabled) {
		if (this.camera != null) {
			if (hasFlashSupport()) {
				Camera.Parameters parameters = camera.getParameters();
				if (enabled) {
					// Torch mode is used for on, so the light stays lit continuously; isFlashOn
					// reports true only for torch.
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				} else {

					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
				camera.setParameters(parameters);
				return 0;
			} else {
				return 1;
			}
		} else {
			return -1;
		}
	}

	public void setCallback(CameraSetupCallback callback) {
		this.setupCallback = callback;
	}

	public synchronized void takePicture(String fullPath, FileSavedListener listener) {
		// The path and listener are stored even when no shot is taken, replacing any earlier ones.
		this.photoCallback = listener;
		this.pendingPath = fullPath;
		if (this.camera != null && previewReady) {
			this.camera.takePicture(shutterListener, rawPictureListener,
					jpegPictureListener);
			// Clearing the flag blocks further shots until surfaceChanged sets it again;
			// startPreview alone does not restore it.
			this.previewReady = false;
		}
	}

	/**
	 * 设置变焦
	 * 
	 * @param pos
	 *            焦距值：0～100
	 * @return 0: 成功 <br/>
	 *         1: 不支持缩放 <br/>
	 *         -1: 摄像头未打开
	 */
	public synchronized int setZoom(int pos) {
		if (pos <= 0) {
			pos = 0;
		}
		if (pos >= 100) {
			pos = 100;
		}

		if (this.camera != null) {
			if (isZoomSupported()) {
				Camera.Parameters parameters = this.camera.getParameters();
				// pos is clamped to 0..100 and scaled to the camera's range with rounding: pos 50
				// with maxZoom 30 gives 15.0+0.5, so 15; pos 33 with maxZoom 10 gives 3.3+0.5, so
				// 3.
				int zoom = (int) (pos * parameters.getMaxZoom() / 100.0f + 0.5f);
				parameters.setZoom(zoom);
				camera.setParameters(parameters);
				return 0;
			} else {
				return 1; // zoom is not supported
			}
		}
		return -1;
	}

	/**
	 * 返回闪光灯的状态
	 * 
	 * @return 开／关
	 */
	public synchronized boolean isFlashOn() {
		boolean flashState = false;
		if (camera != null && hasFlashSupport()) {
			String strFlashMode = camera.getParameters().getFlashMode();

			// Only torch counts as on; auto, on or red-eye modes report false.
			if (!Camera.Parameters.FLASH_MODE_OFF.equalsIgnoreCase(strFlashMode)) {
				flashState = Camera.Parameters.FLASH_MODE_TORCH.equalsIgnoreCase(strFlashMode);
			}

		}

		return flashState;
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// //////////////////// System Surface Callback ///////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// Codes 13, 11 and 12 select HD, CIF and VGA; any other level leaves 0x0, which
		// configurePreview rejects, so onCameraFailed runs.
		this.stopPreview();
		int w = 0;
		int h = 0;

		// 13: 高清，11: CIF，12: 标清
		if (this.resolutionLevel == 13) {
			w = hdWidth;
			h = hdHeight;
		} else if (this.resolutionLevel == 11) {
			w = cifWidth;
			h = cifHeight;
		} else if (this.resolutionLevel == 12) {
			w = vgaWidth;
			h = vgaHeight;
		}

		int result = this.configurePreview(w, h);
		// 设置视频像素回调
		if (this.setupCallback != null) {
			// The setup callback runs before startPreview, so a picture size it chooses is applied
			// before the preview resumes.
			if (result == 0) {
				this.setupCallback.onCameraReady();
			} else {
				this.setupCallback.onCameraFailed();
			}
		}
		// The preview is restarted and marked ready even when configuration failed.
		this.startPreview();
		this.previewReady = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		CrashLogger.getInstance().writeLogWithTag("CameraView",
				"surfaceCreated");
		// Opens whichever index is stored, which switchCamera may have changed while the surface
		// was hidden.
		this.openCamera(cameraIndex);

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		CrashLogger.getInstance().writeLogWithTag("CameraView",
				"surfaceDestroyed");
		// Releasing here means the camera is reopened, and its sizes reset, the next time the
		// surface is created.
		this.releaseCamera();
	}

}
