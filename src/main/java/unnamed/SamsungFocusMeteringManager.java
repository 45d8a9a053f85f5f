/*
 * Drives autofocus, auto-exposure and white-balance metering for a camera session run through the
 * Samsung camera SDK, taking the request builder, session, characteristics and handler from the
 * SCamera2Handler passed in. focusAt turns a screen tap into a rectangle on the sensor's active
 * array and sets it as the AF, AE and AWB regions the device supports. It then sends a repeating
 * request followed by a one-shot AE precapture trigger. sCaptureCallback watches partial and
 * complete results, logs each change of AF, AE and AWB state, and reschedules the inherited
 * restartTask on the inherited handler once AF settles.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.torroren.android.sdk.AVApplication;
import com.crashlytics.android.core.CrashlyticsCore;
import com.samsung.android.sdk.camera.SCameraCaptureSession;
import com.samsung.android.sdk.camera.SCameraCharacteristics;
import com.samsung.android.sdk.camera.SCaptureRequest;
import com.samsung.android.sdk.camera.SCaptureResult;
import com.samsung.android.sdk.camera.STotalCaptureResult;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class SamsungFocusMeteringManager extends Camera2FocusMeteringManager {
	/**
	 * The capture and repeating requests sent in this class report here, on
	 * holder.backgroundHandler.
	 */
	public SCameraCaptureSession.CaptureCallback sCaptureCallback = new SCameraCaptureSession.CaptureCallback() {
		
		// Partial and complete results both arrive here, so a state can repeat. Only a change from
		// the last seen AF value is handled; a result without an AF state leaves it as it is.
		private void handleResult(SCaptureResult result) {
			Integer afState = result.get(SCaptureResult.CONTROL_AF_STATE);
			if (afState != null && !afState.equals(SamsungFocusMeteringManager.this.lastAfState)) {
				MeteringRectangle[] regions = result.get(SCaptureResult.CONTROL_AF_REGIONS);
				if (regions != null) {
					SdkLog.debug("MeteringRectangle AF " + regions[0]);
				}
				// Five settled states cancel any pending restartTask and post it again after
				// restartDelayMs, so it runs only once that delay passes with no newer settled
				// change; the two scan states only log and leave a posted task in place.
				switch (afState) {
					case CameraMetadata.CONTROL_AF_STATE_INACTIVE:
						SdkLog.debug("SCaptureResult.CONTROL_AF_STATE_INACTIVE");
						SamsungFocusMeteringManager.this.handler.removeCallbacks(SamsungFocusMeteringManager.this.restartTask);
						SamsungFocusMeteringManager.this.handler.postDelayed(SamsungFocusMeteringManager.this.restartTask, SamsungFocusMeteringManager.restartDelayMs);
						break;
					case CameraMetadata.CONTROL_AF_STATE_PASSIVE_FOCUSED:
						SdkLog.debug("SCaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED");
						SamsungFocusMeteringManager.this.handler.removeCallbacks(SamsungFocusMeteringManager.this.restartTask);
						SamsungFocusMeteringManager.this.handler.postDelayed(SamsungFocusMeteringManager.this.restartTask, SamsungFocusMeteringManager.restartDelayMs);
						break;
					case CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED:
						SdkLog.debug("SCaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED");
						SamsungFocusMeteringManager.this.handler.removeCallbacks(SamsungFocusMeteringManager.this.restartTask);
						SamsungFocusMeteringManager.this.handler.postDelayed(SamsungFocusMeteringManager.this.restartTask, SamsungFocusMeteringManager.restartDelayMs);
						break;
					case CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
						SdkLog.debug("SCaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED");
						SamsungFocusMeteringManager.this.handler.removeCallbacks(SamsungFocusMeteringManager.this.restartTask);
						SamsungFocusMeteringManager.this.handler.postDelayed(SamsungFocusMeteringManager.this.restartTask, SamsungFocusMeteringManager.restartDelayMs);
						break;
					case CameraMetadata.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
						SdkLog.debug("SCaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED");
						SamsungFocusMeteringManager.this.handler.removeCallbacks(SamsungFocusMeteringManager.this.restartTask);
						SamsungFocusMeteringManager.this.handler.postDelayed(SamsungFocusMeteringManager.this.restartTask, SamsungFocusMeteringManager.restartDelayMs);
						break;
					case CameraMetadata.CONTROL_AF_STATE_PASSIVE_SCAN:
						SdkLog.debug("SCaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN");
						break;
					case CameraMetadata.CONTROL_AF_STATE_ACTIVE_SCAN:
						SdkLog.debug("SCaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN");
						break;
				}
			}
			if (afState != null) {
				SamsungFocusMeteringManager.this.lastAfState = afState;
			}
			
			Integer aeState = result.get(SCaptureResult.CONTROL_AE_STATE);
			if (aeState != null && !aeState.equals(SamsungFocusMeteringManager.this.lastAeState)) {
				MeteringRectangle[] regions = result.get(SCaptureResult.CONTROL_AE_REGIONS);
				if (regions != null) {
					SdkLog.debug("MeteringRectangle AE " + regions[0]);
				}
				switch (aeState) {
					case CaptureRequest.CONTROL_AE_STATE_PRECAPTURE:
						SdkLog.debug("SCaptureResult.CONTROL_AE_STATE_PRECAPTURE");
						break;
					case CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED:
						SdkLog.debug("SCaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED");
						break;
					case CaptureRequest.CONTROL_AE_STATE_LOCKED:
						SdkLog.debug("SCaptureResult.CONTROL_AE_STATE_LOCKED");
						break;
					case CaptureRequest.CONTROL_AE_STATE_CONVERGED:
						SdkLog.debug("SCaptureResult.CONTROL_AE_STATE_CONVERGED");
						break;
					case CaptureRequest.CONTROL_AE_STATE_SEARCHING:
						SdkLog.debug("SCaptureResult.CONTROL_AE_STATE_SEARCHING");
						break;
					case CaptureRequest.CONTROL_AE_STATE_INACTIVE:
						SdkLog.debug("SCaptureResult.CONTROL_AE_STATE_INACTIVE");
						break;
				}
			}
			// Unlike the AF value this is overwritten even with null, so after a result without AE
			// state the next reported state counts as a change and is logged again.
			SamsungFocusMeteringManager.this.lastAeState = aeState;
			
			Integer awbState = result.get(SCaptureResult.CONTROL_AWB_STATE);
			if (awbState != null && !awbState.equals(SamsungFocusMeteringManager.this.lastAwbState)) {
				switch (awbState) {
					case CameraMetadata.CONTROL_AWB_STATE_LOCKED:
						SdkLog.debug("SCaptureResult.CONTROL_AWB_STATE_LOCKED");
						break;
					case CameraMetadata.CONTROL_AWB_STATE_CONVERGED:
						SdkLog.debug("SCaptureResult.CONTROL_AWB_STATE_CONVERGED");
						break;
					case CameraMetadata.CONTROL_AWB_STATE_SEARCHING:
						SdkLog.debug("SCaptureResult.CONTROL_AWB_STATE_SEARCHING");
						break;
					case CaptureRequest.CONTROL_AWB_STATE_INACTIVE:
						SdkLog.debug("SCaptureResult.CONTROL_AWB_STATE_INACTIVE");
						break;
				}
			}
			// Same null handling as AE: a result lacking AWB state makes the next one log again.
			SamsungFocusMeteringManager.this.lastAwbState = awbState;
		}
		
		@Override
		public void onCaptureProgressed(@NonNull SCameraCaptureSession session, @NonNull SCaptureRequest request,
				@NonNull SCaptureResult partialResult) {
			handleResult(partialResult);
		}
		
		@Override
		public void onCaptureCompleted(@NonNull SCameraCaptureSession session, @NonNull SCaptureRequest request,
				@NonNull STotalCaptureResult result) {
			handleResult(result);
		}
	};
	
	/**
	 * Same object given to the superclass, kept with its own type for the Samsung builder,
	 * session, characteristics and handler.
	 */
	private SCamera2Handler holder;
	
	@Override
	public void autoFocusAgain() {
		SdkLog.debug("SCamera2FocusMeteringManager:autoFocusAgain");
		// Send a one-shot AF trigger, then clear the trigger for later requests
		try {
			// Nothing is sent until the holder has both a builder and a session.
			if (holder.sRequestBuilder != null && holder.sCaptureSession != null) {
				holder.sRequestBuilder.set(SCaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
				SCaptureRequest captureRequest = holder.sRequestBuilder.build();
				// The built request already carries START; clearing afterwards keeps later builds,
				// such as the repeating request in triggerAutoExposure, from starting a new scan.
				holder.sRequestBuilder.set(SCaptureRequest.CONTROL_AF_TRIGGER, null);
				holder.sCaptureSession.capture(captureRequest, this.sCaptureCallback, holder.backgroundHandler);
			}
		} catch (Exception e) {
			// Any exception is reported to Crashlytics and swallowed, so the preview goes on
			// without the trigger.
			CrashlyticsCore.getInstance().logException(new RuntimeException(e));
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void triggerAutoExposure() {
		SdkLog.debug("SCamera2FocusMeteringManager:setAutoExpose");
		try {
			if (holder.sRequestBuilder != null && holder.sCaptureSession != null) {
				// The repeating request goes first, so regions just set by focusAt reach the
				// stream before the precapture trigger.
				SCaptureRequest captureRequest = holder.sRequestBuilder.build();
				holder.sCaptureSession.setRepeatingRequest(captureRequest, this.sCaptureCallback, holder.backgroundHandler);
				
				// Set only for this one capture and cleared right after, so the repeating request
				// above never carries it.
				holder.sRequestBuilder.set(SCaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START);
				SCaptureRequest trigger = holder.sRequestBuilder.build();
				holder.sRequestBuilder.set(SCaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, null);
				holder.sCaptureSession.capture(trigger, this.sCaptureCallback, holder.backgroundHandler);
			}
		} catch (Exception e) {
			CrashlyticsCore.getInstance().logException(new RuntimeException(e));
			e.printStackTrace();
		}
	}
	
	@Override
	public void focusAt(int xPixel, int yPixel) {
		// The active array is read again on every tap.
		this.activeArray = this.holder.cameraCharacteristics.get(SCameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
		SdkLog.debug("CAMERA SENSOR INFO: " + this.activeArray.width() + ", " + this.activeArray.height());
		
		float aspectRatio = (float) this.activeArray.width() / this.activeArray.height();
		
		// The tap is normalized to 0..1 against the screen width and against the screen height
		// minus the bottom inset.
		this.normalizedX = (float) xPixel / ScreenMetrics.refreshScreenWidth();
		this.normalizedY = (float) yPixel / (ScreenMetrics.refreshScreenHeight() - ScreenMetrics.getBottomInset());
		
		// Axes are crossed: normalized Y scales the array width and normalized X the array height.
		// Example: a 1080x2340 screen with a 60 px inset and a tap at (540, 1140) gives 0.5 and
		// 0.5, so on a 4000x3000 array the centre is (2000, 1500).
		this.focusPixelX = this.normalizedY * this.activeArray.width();
		this.focusPixelY = this.normalizedX * this.activeArray.height();
		
		// With getFocusRegionSize() at 100 and a 4000x3000 array, the half-height is 150 and
		// the half-width is 1.333 * 200, about 266.
		this.regionHalfWidth = (int) (aspectRatio * (AVApplication.getInstance().getFocusRegionSize()
				* this.activeArray.width() / 2000));
		this.regionHalfHeight = (AVApplication.getInstance().getFocusRegionSize() * this.activeArray.height() / 2000);
		
		// With the half-sizes 266 and 150 from that example, the rectangle runs from (1734, 1350)
		// to (2266, 1650).
		Rect meteringRect = new Rect((int) (this.focusPixelX - this.regionHalfWidth),
				(int) (this.focusPixelY - this.regionHalfHeight), (int) (this.focusPixelX + this.regionHalfWidth),
				(int) (this.focusPixelY + this.regionHalfHeight));
		
		// A tap near an edge can push the rectangle below zero; MeteringRectangle rejects negative
		// coordinates, so the exception is logged and the tap is dropped, leaving earlier regions
		// in the builder.
		try {
			this.afRegions = new MeteringRectangle[] { new MeteringRectangle(meteringRect, MeteringRectangle.METERING_WEIGHT_MAX - 1) };
			this.meteringRegions = new MeteringRectangle[] {
					new MeteringRectangle(meteringRect, MeteringRectangle.METERING_WEIGHT_MAX - 1) };
		} catch (IllegalArgumentException iAE) {
			CrashlyticsCore.getInstance().logException(new RuntimeException(iAE));
			return;
		}
		
		// Regions are set only for controls whose maximum region count is above zero, and
		// telemetry records support for each of the three; AE and AWB share one rectangle array.
		if (this.holder.cameraCharacteristics.get(SCameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0) {
			this.holder.sRequestBuilder.set(SCaptureRequest.CONTROL_AF_REGIONS, this.afRegions);
			CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_FOCUS_AREA.toString(), ":TRUE");
		} else {
			CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_FOCUS_AREA.toString(), ":FALSE");
			SdkLog.warn("no support for setting focus-area");
			
		}
		if (this.holder.cameraCharacteristics.get(SCameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0) {
			this.holder.sRequestBuilder.set(SCaptureRequest.CONTROL_AE_REGIONS, this.meteringRegions);
			CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_EXPOSURE_AREA.toString(), ":TRUE");
		} else {
			CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_EXPOSURE_AREA.toString(), ":FALSE");
			SdkLog.warn("no support for setting exposure-area");
		}
		if (this.holder.cameraCharacteristics.get(SCameraCharacteristics.CONTROL_MAX_REGIONS_AWB) > 0) {
			this.holder.sRequestBuilder.set(SCaptureRequest.CONTROL_AWB_REGIONS, this.meteringRegions);
			CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_WHITE_BALANCE_AREA.toString(), ":TRUE");
		} else {
			CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_WHITE_BALANCE_AREA.toString(), ":FALSE");
			SdkLog.warn("no support for setting white-balance-area");
		}
		
		// This calls the override above, which sends the new regions as the repeating request and
		// then the AE precapture trigger; focusAt itself sends no AF trigger.
		this.triggerAutoExposure();
	}
	
	public SamsungFocusMeteringManager(SCamera2Handler holder) {
		super(holder);
		this.holder = holder;
	}
	
}
