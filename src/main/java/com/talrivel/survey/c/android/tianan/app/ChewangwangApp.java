/*
 * Sets up the app process when it starts: in the main process only, it configures the messaging
 * network, then crash reporting, the video client and its log folder, the image loader with shared
 * display options, and Baidu location. Location runs through broadcasts. startLocation builds the
 * client and listener and sends a start action. LocationActionReceiver, registered earlier in
 * onCreate, answers by applying configureLocation and starting the client. LocationResultListener
 * stores each GPS or network fix and then broadcasts a stop. A static comma-separated trail
 * collects log entries until a successful call-log upload clears it.
 */
package com.talrivel.survey.c.android.tianan.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.ez08.support.net.EzMessageFactory;
import com.ez08.support.net.NetManager;
import com.ez08.tools.EzLog;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.model.main.receiver.MessageReceiver;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.client.android.tianan.userauth.AccountCleaner;
import com.talrivel.survey.client.android.tianan.userauth.ServerConfig;
import com.talrivel.survey.client.android.tianan.video.CrashLogger;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.talletia.ngcc.uwc.UwcClient;
import com.talletia.ngcc.uwc.UwcClientFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePalApplication;

public class ChewangwangApp extends LitePalApplication {
	private UwcClient uwcClient;
	private ExecutorService executor;
	public static int statusFlag;
	public static int retryCount = 0;
	public static int screenWidth, screenHeight;

	public LocationClient locationClient = null;
	public BDLocationListener locationListener = null;
	public static double latitude = 0;
	public static double longitude = 0;

	private static String logTag = "CarApp";
	public static Boolean logEnabled = false;
	public static String appName = "car_app";
	public static String platformName = "car_android";
	/**
	 * Assigned in onCreate, so getInstance returns null until the application object has been
	 * created.
	 */
	private static ChewangwangApp instance = null;

	public DisplayImageOptions imageOptions;

	public static boolean skipInit = false;
	/**
	 * Stays null until the first appendTrail and goes back to null on clearTrail, which tells
	 * appendTrail whether a separator is needed.
	 */
	private static StringBuffer trail;

	/**
	 * Static, so a second onCreate in the same process skips a second registration of
	 * locationReceiver; onTerminate resets it to null.
	 */
	private static IntentFilter locationFilter;

	/**
	 * Finds this process's name by matching its pid against the running app processes, and returns
	 * null if no entry matches.
	 */
	private String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * The first entry after creation or a clear has no leading comma; later ones get one. For
	 * example, log("a") then log("b") gives the trail "a,b".
	 */
	public static void appendTrail(String s) {
		if (trail == null) {
			trail = new StringBuffer();
		} else {
			trail.append(",");
		}

		trail.append(s);
	}

	public static ChewangwangApp getInstance() {
		return instance;
	}

	public static String getTrail() {
		// Returns an empty string, never null, when nothing has been recorded since the last
		// clear.
		return trail == null ? "" : trail.toString();
	}

	/**
	 * Dropping the buffer rather than emptying it makes the next appendTrail start a new list
	 * without a leading comma.
	 */
	public static void clearTrail() {
		trail = null;
	}

	/** Terminal resource info sent with the video call log: the trail recorded so far. */
	public static String getResInfo() {
		return getTrail();
	}

	/** The call log reached the server, so the trail starts again. */
	public static void onRequestSuccess() {
		clearTrail();
	}

	/**
	 * Only appends to the in-memory trail; nothing is printed or written to a file here.
	 */
	public static void log(String s) {
		appendTrail(s);
	}

	/**
	 * Shares the lazily created three-thread pool and gets the video client from its factory. Its
	 * log path is set only when external storage is mounted; otherwise the crash log records the
	 * missing card and no path is set.
	 */
	private void initUwcClient() {
		this.executor = getExecutor();
		this.uwcClient = UwcClientFactory.getUwcClient(this.getApplicationContext());

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			if (sdCardDir != null) {
				File logDir = new File(sdCardDir, "cUser/log");
				if (!logDir.exists()) {
					// Creates any missing parent folders so the logging path exists before it is
					// handed to the factory.
					logDir.mkdirs();
				}
				CrashLogger.getInstance().writeLogWithTag("MyApplication", "Log path:" + sdCardDir.getAbsolutePath() + "/cUser/log");
				UwcClientFactory.setLoggingPath(sdCardDir.getAbsolutePath() + "/cUser/log");
			}
		} else {
			CrashLogger.getInstance().writeLogWithTag("MyApplication", "StorageState 未有绑定的存储卡");
		}

	}

	/**
	 * Configures the global ImageLoader with three download threads, one cached size per image in
	 * memory, an unlimited disk cache under "Cheww/Cache" with MD5 file names, and timeouts of 5 s
	 * to connect and 30 s to read. imageOptions shows a loading stub, uses the failure image for
	 * empty URIs and decode errors, caches in memory and on disk, and stretches images to the
	 * exact target size.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiscCache(StorageUtils.getOwnCacheDirectory(getApplicationContext(), "Cheww/Cache")))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout
																																							// (5
																																							// s),
																																							// readTimeout
																																							// (30
																																							// s)
																																							// 超时时间
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		// 对于单个图片的设置
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_loading) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_load_failue) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_load_failue) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}
	
	
	/**
	 * 配置百度定位.
	 */
	LocationClientOption.LocationMode locationMode = LocationMode.Hight_Accuracy;
	/**
	 * Baidu's latitude/longitude coordinate type, used for the values the listener stores.
	 */
	private String coorType = "bd09ll";
	/**
	 * Interval between location requests in milliseconds, so 10000 asks for a fix every 10
	 * seconds.
	 */
	private int scanSpan = 10000;
	/**
	 * Builds a new option set from the current locationMode, so a mode change only takes effect
	 * after this is called again. locationClient must already exist, which startLocation ensures.
	 */
	final void configureLocation() {
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(locationMode);
		option.setCoorType(coorType);
		option.setScanSpan(scanSpan);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		// The address is needed because the listener reads the city and address string from each
		// fix.
		option.setIsNeedAddress(true);

		this.locationClient.setLocOption(option);
	}

	/**
	 * Only a process whose name contains the app package configures the network client. A null
	 * name or another process, such as a service process, takes the else branch and only logs.
	 */
	public void initNetwork() {
		// Runs in every process, before the process check, and falls back to the default when the
		// "image.url" property is not set.
		ServerConfig.setBaseUrl(System.getProperty("image.url", "http://cdn.example/"));
		String pName = getProcessName(this);
		if (pName != null && pName.contains("com.talrivel.survey.c.android.tianan")) {
			NetManager.NET_DEBUG = false;// 是否输出Debug调试消息
			NetManager.NET_DEBUG_DETAIL = false;// 是否输出完整的包调试消息

			LogUtils.logError("pack", getPackageName());
			AccountCleaner.clean(this, getPackageName());

			// Must run before the message schemas below are registered and before the host and
			// port are set.
			NetManager.Init(this, appName, platformName);
			// 注册消息
			EzMessageFactory.AddMessageProto("message msg.teceasy.dynamic(4701){required string id = 1;required string content = 2;repeated string pictureids = 3;repeated string labels = 4;required string title = 5;required string forwardid = 6;required string forwardcid = 7;required int64 forwardtime = 8;required string cid = 9;required int64 time = 10;required string transpond = 11;required string comment = 12;required string praise = 13;required string cidname = 14;required string cidimageid = 15;required string forwardcidname = 16;required string forwardcidimageid = 17;repeated msg.teceasy.comment commentlist = 18;required int32 follow = 19;required int32 showlevel = 20;required string cidusername = 21;required string forwardcidusername = 22;required int32 classify = 23;required string sharetitle = 24;required string shareurl = 25;}message msg.teceasy.comment(4702){required string id = 1;required string targetid = 2;required string content = 3;required string criticid = 4;required string rootid = 5;required int64 time = 6;required string criticidname = 7;required string criticidimageid = 8;required int32 criticidsex = 9;required string targetidname = 10;}message msg.quana.whistleblowing(4703){required string id = 1;required string targetid = 2;required string targetname = 3;required string content = 4;required string cid = 5;required string cidname = 6;required int64 time = 7;required string dynamicid = 8;required string salonid = 9;}message msg.teceasy.userinfo(4704){required string uid = 1;required string name = 2;required string mobile = 3;required int64 regtime = 4;required int32 dynamicnum = 5;required int32 praisednum = 6;required int32 follownum = 7;required int32 followednum = 8;required string imageid = 9;required int32 beansnum = 10;}message msg.teceasy.property(4705){required string id = 1;repeated string praisecids = 2;repeated string transpondcids = 3;repeated string collectioncids = 4;required int32 commentnum = 5;repeated string commentcids = 6;repeated msg.teceasy.comment comments = 7;}message msg.teceasy.salon(4706){required string id = 1;required string content = 2;repeated string pictureids = 3;repeated string labels = 4;required string title = 5;repeated string accessoryids = 6;required int64 stime = 7;required int64 etime = 8;required int32 applynum = 9;required int32 peoplenum = 10;required int32 onlinenum = 11;required int32 type = 12;required string cid = 13;required int64 time = 14;repeated string excellences = 15;repeated string lucks = 16;required boolean isapply = 17;required string comment = 18;required string praise = 19;required string cidname = 20;required string cidimageid = 21;required string cidusername = 22;repeated msg.teceasy.comment commentlist = 23;required int32 cidsex = 24;required boolean isluck = 25;required int64 effectivetime = 26;}message msg.teceasy.saloninfo(4707){required string id = 1;required int32 type = 2;required int64 ctime = 3;required string from = 4;required string fromname = 5;required string fromimageid = 6;required string text = 7;repeated string list = 8;repeated string lucks = 9;required string imageid = 10;required int32 fromsex = 11;required string targetcid = 12;required string targetcidname = 13;required string fromscorelevel = 14;}message msg.teceasy.motion(4708){required string id = 1;required string cid = 2;required int32 type = 3;required string content = 4;required string targetid = 5;required string dynamicid = 6;required int64 time = 7;required string cidname = 8;required string cidimageid = 9;required string targetidname = 10;required string targetidimageid = 11;required msg.teceasy.dynamic info = 12;required int32 cidsex = 13;required int32 targetidsex = 14;}message msg.teceasy.button(4709){required int32 type = 1;required string id = 2;}");
			// A second schema block, in the same text format, registering the user info and user
			// detail messages.
			EzMessageFactory.AddMessageProto("message msg.user.pubinfo(2018){required string cid = 1;required string name = 2;required int32 sex = 3;required string mobile = 4;required string oid = 5;required string oidname = 6;required string bid = 7;required string bidname = 8;required bytes image = 9;required string country = 10;required boolean online = 11;required boolean cancall = 12;required string actor = 13;required boolean verify = 14;required string certa = 15;required string certb = 16;required string brief = 17;required string imageid = 18;required int32 support = 19;required int32 against = 20;required string province = 21;required string city = 22;required string realname = 23;required string email = 24;required string company = 25;required string title = 26;required boolean iscs = 29;required string state = 30;}message msg.user.pubdetail(2021){required string cid = 1;required string name = 2;required int32 sex = 3;required string mobile = 4;required string oid = 5;required string oidname = 6;required string bid = 7;required string bidname = 8;required bytes image = 9;required string country = 10;required boolean online = 11;required boolean cancall = 12;required string actor = 13;required boolean verify = 14;required string certa = 15;required string certb = 16;required string brief = 17;required string imageid = 18;required int32 support = 19;required int32 against = 20;required string province = 21;required string city = 22;required boolean isfriend = 23;required boolean isappoint = 24;required boolean isblock = 25;required boolean isfollow = 26;required boolean isappointed = 27;required boolean isfollowed = 28;required boolean iscs = 29;required string state = 30;required string realname = 31;required string email = 32;required string company = 33;required string title = 34;}");

			// Integer.getInteger returns 6883 when "ez08.port" is missing or not a valid integer,
			// and the host likewise falls back to its default.
			NetManager.setIpAndPort(System.getProperty("ez08.host", "203.0.113.10"), Integer.getInteger("ez08.port", 6883));
			// 是否日志输出到文件
			EzLog.TO_FILE = false;
		} else {
			EzLog.e(logEnabled, logTag, "进入 TeceasyApp--》onCreate().....不需要初始化");
		}

	}

	/**
	 * Activities add themselves as they open and remove themselves as they are destroyed.
	 */
	private List<Activity> activities = new LinkedList<Activity>();
	/**
	 * The LinkedList accepts the same activity more than once; each removeActivity call drops one
	 * occurrence.
	 */
	public void addActivity(Activity act) {
		activities.add(act);
	}

	public void removeActivity(Activity act) {
		activities.remove(act);
	}

	private List<Intent> pendingIntents;

	/**
	 * Null intents are ignored, and the list is created only on the first non-null add.
	 */
	public void addPendingIntent(Intent it) {
		if (it != null) {
			if (pendingIntents == null) {
				pendingIntents = new ArrayList<Intent>();
			}

			pendingIntents.add(it);
		}
	}

	/**
	 * Creates the fixed pool of three threads on first use; later calls return the same pool.
	 */
	public ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(3);
		}

		return executor;
	}

	public boolean locating = false;
	/**
	 * SDKInitializer runs before the LocationClient is built. Each call creates a new client and
	 * listener, and the start broadcast makes locationReceiver configure and start that client.
	 */
	public void startLocation() {
		SDKInitializer.initialize(this);
		locationClient = new LocationClient(this);
		this.locationListener = new LocationResultListener(this);
		this.locationClient.registerLocationListener(this.locationListener);

		this.sendBroadcast(new Intent("DA_GUAN_JIA.LOCATION_START"));
	}

	public UwcClient getUwcClient() {
		return this.uwcClient;
	}

	/**
	 * Created along with the application object, so it exists before onCreate registers it.
	 */
	private BroadcastReceiver locationReceiver = new LocationActionReceiver(this);

	@Override
	public void onCreate() {
		super.onCreate();

		// Set before anything else, so code that runs during the steps below can already reach the
		// app through getInstance.
		instance = this;
		com.talrivel.survey.client.android.tianan.userauth.PreferenceUtil.setAppContext(this);

		// Runs before crash reporting and the other setup, so process-specific networking is
		// decided first.
		initNetwork();
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

		initUwcClient();
		initImageLoader();

		// App-wide toast relay for TOAST_ACTION_TO_APP.
		registerReceiver(new MessageReceiver(), new IntentFilter("TOAST_ACTION_TO_APP"));

		// The receiver is registered before startLocation sends its start broadcast, so that
		// broadcast reaches locationReceiver.
		if (ChewangwangApp.locationFilter == null) {
			// 注册一个intent来进行百度的定位服务行为的广播处理
			ChewangwangApp.locationFilter = new IntentFilter();
			ChewangwangApp.locationFilter.addAction("DA_GUAN_JIA.LOCATION_START");
			ChewangwangApp.locationFilter.addAction("DA_GUAN_JIA.LOCATION_STOP");
			ChewangwangApp.locationFilter.addAction("DA_GUAN_JIA.LOCATION_HIGHT");
			ChewangwangApp.locationFilter.addAction("DA_GUAN_JIA.LOCATION_BATTERY");
			this.registerReceiver(this.locationReceiver, ChewangwangApp.locationFilter);
		}

		// 启动定位服务

		startLocation();
	}

	@Override
	public void onTerminate() {
		// Clearing the static filter lets a later onCreate register the receiver again.
		ChewangwangApp.locationFilter = null;
		this.unregisterReceiver(this.locationReceiver);
		super.onTerminate();
	}

}
