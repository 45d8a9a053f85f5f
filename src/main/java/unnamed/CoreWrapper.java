/*
 * Owns the one shared Core instance and wraps calls to it, logging failures instead of throwing
 * them. setup runs in the background: it gathers device and app data, creates the core under a
 * lock, replays the last known location, starts location and CPU monitoring, and then starts the
 * core. Static helpers used by the camera and CoreDelegate go through requireCore. When no core
 * exists, requireCore throws a NullPointerException, and each helper catches it and returns a
 * default such as "". finalize clears the shared core under the same lock. saveScanInfo caches the
 * authentication result and campaign URLs for the flow controller to read.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.torroren.android.sdk.AVApplication;
import com.torroren.core.Core;
import com.torroren.core.Core.AuthenticationResult;
import com.torroren.core.Core.FrameEncoding;
import com.torroren.core.Core.InitializationData;
import com.torroren.core.Core.LocationSource;
import com.torroren.core.Core.Viewport;

import java.nio.ByteBuffer;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;

@EBean(scope = EBean.Scope.Singleton)
public class CoreWrapper {
	@Pref
	protected SdkPreferences settingsPref;

	@Bean
	protected  CoreDelegate delegate;

	@Bean
	protected LocationClientManager locationServices;

	@Bean
	protected NetworkChecker networkChecker;

    @Bean
    protected CpuMonitor cpuMonitor;

	@Bean
	protected LogWriter scanLog;

	/**
	 * Static and shared by every instance. It is null before setup and after finalize, and it is
	 * read or written only while holding lock.
	 */
	protected static Core core;
	protected static final Object lock = new Object();
	private AuthenticationResult authenticationResult;
	private boolean resultViewSkipped = false;
	private String campaignUrl = "";
	private String resultViewUrl = "";

	/**
	 * Kept as statics so a location received while no core exists is stored and replayed into the
	 * next core by setup.
	 */
	protected static LocationSource locationSource = LocationSource.Undefined;
	protected static float latitude = 0, longitude = 0;

	/**
	 * Callers catch the NullPointerException and fall back to a default. saveScanInfo does not
	 * catch it, so there it reaches the caller.
	 */
	private static Core requireCore() {
		synchronized(lock) {
			if(core == null)
				throw new NullPointerException("call CoreSetupWrapper.setup() first");

			return core;
		}
	}

	/**
	 * The order matters: the core is created before setLocation and start, so both find it. The
	 * usability id is reset to 0 first, so an id saved for an earlier core is not reused.
	 */
	@Background
	public void setup(Context context) {
		SdkLog.debug("AVCoreWrapper, setup");

        settingsPref.edit().getSuggestedUsabilityIdEditor()
				.put(0L)
				.apply();
        
        SdkLog.debug("Core version: " + Core.getVersion() + " " + Core.getBuildInformation());

		InitializationData initializationData = new InitializationData();
        initializationData.appType = AVApplication.getInstance().getScannerType();
        initializationData.appEdition = AVApplication.getInstance().getMinimumApiLevel();
		initializationData.appVersion = DeviceInfo.getAppVersionName(context);
		// Can block for about 5 seconds waiting for a push id. It runs before the core exists, so
		// on a first setup its telemetry calls only log the exception.
		initializationData.deviceData = createDeviceData(context);
		initializationData.userData = "{}";
		// The settings string that CoreDelegate.writeSettings saved from an earlier core.
		initializationData.settings = settingsPref.getCoreSettingsField().get();
		initializationData.exposureP = 0;
		initializationData.exposureI = 0.6;
		initializationData.exposureD = 0;
		synchronized(lock) {
			core = new Core(
					initializationData,
		            AVApplication.getInstance().getCoreDelegate(),
		            AVApplication.getInstance().getSecureNetwork(),
		            AVApplication.getInstance().getCameraManager()
			);
		}

		SdkLog.debug("AVCoreWrapper, core instance was created");
		setLocation(latitude, longitude, locationSource); //restore last known location
		locationServices.startLocation(context);
        cpuMonitor.start();

        // Under the lock, so a finalize on another thread cannot clear core between check and start.
        synchronized(lock) {
            if(core != null)
                core.start();
        }

        networkChecker.isNetworkAvailable();
    }

    public void stopServices() {
		SdkLog.debug("AVCoreWrapper, stopServices");
        locationServices.stopLocation();
		// Only the source is reset. The coordinates stay, so the next setup replays them with
		// source Undefined.
		locationSource = LocationSource.Undefined;
        cpuMonitor.stop();
    }

	/**
	 * The statics are updated before the core call, so the values survive even when requireCore
	 * throws.
	 */
	public void setLocation(float latitude, float longitude, LocationSource source) {
		SdkLog.debug("AVCoreWrapper, setLocation");
		CoreWrapper.latitude = latitude;
		CoreWrapper.longitude = longitude;
		CoreWrapper.locationSource = source;
		try {
			requireCore().setLocation(latitude, longitude, source);
			telemetryEventValue(TelemetryEvent.A_LOCATION_UPDATE.toString(), latitude + ", " + longitude + ", " + source);
		} catch (NullPointerException e) {

			SdkLog.errorWithThrowable("AVCoreWrapper, ", e);
		}
	}

	/**
	 * Catches every Exception, so a frame posted before setup or after finalize is dropped and
	 * logged.
	 */
	public static void postFrame(FrameEncoding encoding, byte[] data, int width, int height, Viewport viewport, boolean isFrontCamera) {
        try {
			requireCore().postFrame(encoding, data, width, height, viewport, isFrontCamera);
		} catch (Exception e) {
            SdkLog.errorWithThrowable(", ", e);
        }
	}

	public static void postFrameBufferBased(FrameEncoding encoding, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, Viewport viewport, boolean isFrontCamera) {
		try {
			requireCore().postFrameBufferBased(encoding, y, u, v, width, height, viewport, isFrontCamera);
		} catch (Exception e){
            SdkLog.errorWithThrowable("AVCoreWrapper, ", e);
        }
	}

	public static void runEvents() {
		try {
			requireCore().runEvents();
		} catch (Exception e) {
            SdkLog.errorWithThrowable("AvCoreWrapper, ", e);
        }
	}

	public static void configureRecording(String idrs, long trafficLightConsentMask, String[] alSemantics) {
		SdkLog.debug("AVCoreWrapper, configureRecording");
		try{
			requireCore().configureRecording(idrs, trafficLightConsentMask, alSemantics);
		}   catch (NullPointerException e) {

			SdkLog.errorWithThrowable("AVCoreWrapper, ", e);
		}
	}

	/**
	 * The static reference is cleared before the old core is finalized, inside the lock. Any later
	 * requireCore then fails cleanly instead of reaching the finalized instance.
	 */
	@Override
	public void finalize() {

		SdkLog.debug("AVCoreWrapper, finalize");
		synchronized(lock) {
			if(core != null) {

				Core instance = core;
				core = null;
				instance.finalize();
			}
		}
	}

	public static String getSlid() {
		String slid = "";
		try {
			slid = requireCore().getSlid();
		} catch (NullPointerException e) {
			SdkLog.errorWithThrowable(", ", e);
		}
		return slid;
	}

	public static String getSessionId() {
		String session = "";
		try {
			session = requireCore().getSessionId();
		} catch (NullPointerException e) {
			SdkLog.errorWithThrowable(", ", e);
		}
		return session;
	}

	public static String getIncidentConfiguration(){
		String id = "";
		try{
			id = requireCore().getIncidentConfiguration();
		}   catch (NullPointerException e) {
			SdkLog.errorWithThrowable(", ", e);
		}
		return id;
	}

	public static String getErrorLog(){
		String logs = "";
		try{
			// Called only to check that a core exists. The log itself comes from the static
			// Core.getErrorLog.
			requireCore();
			logs = Core.getErrorLog();
		}   catch (NullPointerException e) {
			SdkLog.errorWithThrowable(", ", e);
		}
		return logs;
	}

	/**
	 * Returns true in every path. Campaign and result-view URLs are refreshed only for Authentic
	 * or Counterfeit results. For any other result they keep the values from an earlier scan.
	 */
	public boolean saveScanInfo() {
		SdkLog.debug("AVCoreWrapper, saveScanInfo");
		this.authenticationResult = requireCore().getAuthenticationResult();

		if(authenticationResult == AuthenticationResult.Authentic || authenticationResult == AuthenticationResult.Counterfeit) {
			this.campaignUrl = requireCore().getCampaignConfiguration().campaignUrl;
			this.resultViewUrl = requireCore().getCampaignConfiguration().resultViewUrl;
			// True only when the URL is exactly "skip".
			this.resultViewSkipped = this.resultViewUrl.equals("skip");
		}

		return true;
	}

	public AuthenticationResult getAuthenticationResult() {
		return authenticationResult;
	}

	public String getCampaignUrl() {
		return campaignUrl;
	}

	public boolean isResultViewSkipped() {
		return this.resultViewSkipped;
	}

	public String getResultViewUrl() {
		return this.resultViewUrl;
	}

    public static void telemetryStart(String key){
        try{
            requireCore().telemetryStart(key);
        }   catch(Exception e){
            SdkLog.errorWithThrowable("Telemetry Problem", e);
        }
    }

    public static void telemetryStop(String key){
        try{
            requireCore().telemetryStop(key);
        }   catch(Exception e){
            SdkLog.errorWithThrowable("Telemetry Problem", e);
        }
    }

    public static void telemetryEvent(String key) {
        try{
            SdkLog.debug("Telemetry - Event: " + key);
            requireCore().telemetryEvent(key);
        }   catch(Exception e){
            SdkLog.errorWithThrowable("Telemetry Problem", e);
        }
    }

    public static void telemetryEventValue(String key, String value) {
        try {
            SdkLog.debug("Telemetry - Event: " + key + " value:" + value);
            requireCore().telemetryEventValue(key, value);
        } catch (Exception e) {
            SdkLog.errorWithThrowable("Telemetry Problem", e);
        }
    }

	private String createDeviceData(Context context) {
		telemetryStart(TelemetryEvent.A_CREATE_DEVICE_DATA.toString());
		// The cast truncates any fraction, so 1080.7 becomes 1080.
		int deviceWidth = (int) ScreenMetrics.refreshScreenWidth();
		int deviceHeight = (int) ScreenMetrics.refreshScreenHeight();
		JSONObject data = new JSONObject();
		try {
			data.put("user_agent", DeviceInfo.getSdkDebugInfo(context));
			data.put("os_type", 1);
			data.put("display_height", deviceHeight);
			data.put("display_width", deviceWidth);
			data.put("model", DeviceInfo.getModelName());
			data.put("manufacturer", DeviceInfo.getManufacturer());
			data.put("os_version", Build.VERSION.RELEASE);
			data.put("device_locale", context.getResources().getConfiguration().locale.getCountry());
			data.put("app_type",  AVApplication.getInstance().getScannerType());
			data.put("app_edition",  AVApplication.getInstance().getMinimumApiLevel());
			SdkLog.debug("Waiting for Firebase token");
			int iterationCount = 0;
			// Polls every 10 ms for at most 500 rounds, so it waits about 5 seconds. After that it
			// stores the string "null", which ends the wait on later setups.
			while (settingsPref.getPushNotificationIdField().get().isEmpty()) {
				try {
					if(iterationCount < 500){
						Thread.sleep(10);
						iterationCount++;
					} else {
						settingsPref.edit().getPushNotificationIdEditor()
								.put("null")
								.apply();
						break;
					}
				} catch (InterruptedException e) {
					SdkLog.error("AVCoreWrapper, " + e);
				}
			}
			SdkLog.debug("AVCoreWrapper, push_id=" + settingsPref.getPushNotificationIdField().get());
			scanLog.log(StorageKey.firebaseID.toString(), settingsPref.getPushNotificationIdField().get());
			// For a "null" marker, putting null removes push_id from the JSON, so the key is left
			// out rather than sent as a string.
			if(settingsPref.getPushNotificationIdField().get().contains("null"))
				data.put("push_id", null);
			else
				data.put("push_id", settingsPref.getPushNotificationIdField().get());
		} catch (JSONException e) {
			SdkLog.errorWithThrowable("AVCoreWrapper, ", e);
		}
		SdkLog.debug("DeviceData: " + data.toString());
		telemetryStop(TelemetryEvent.A_CREATE_DEVICE_DATA.toString());
		return data.toString();
	}
}
