/*
 * Runs the camera through the Samsung camera SDK. start sets up the SDK and the focus manager,
 * then opens the camera as soon as the texture view has a surface. openCamera chooses the camera,
 * preview size and image reader, takes cameraLock, and asks for the device. sStateCallback
 * releases the lock and stores the device. createCameraPreviewSession then sends each frame to
 * both the view and the image reader, with auto focus, exposure and white balance and the saved
 * flash state. setFlash and setExposure change the request builder and reissue the repeating
 * request, and closeCamera takes the lock and releases session, device and reader.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.util.Range;
import android.view.Surface;

import com.samsung.android.sdk.camera.SCamera;
import com.samsung.android.sdk.camera.SCameraCaptureSession;
import com.samsung.android.sdk.camera.SCameraCharacteristics;
import com.samsung.android.sdk.camera.SCameraDevice;
import com.samsung.android.sdk.camera.SCameraManager;
import com.samsung.android.sdk.camera.SCaptureRequest;
import com.torroren.android.sdk.AVApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Camera2 backend for the Samsung devices that CameraCompatibility lists. The preview is the one
 * of Camera2Preview, but camera, session, requests and characteristics go through the Samsung
 * camera SDK, and focus through SamsungFocusMeteringManager.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SCamera2Handler extends Camera2Preview {

	protected SCameraManager sCameraManager;
	protected SCameraDevice sCameraDevice;
	public SCameraCaptureSession sCaptureSession;
	public SCaptureRequest.Builder sRequestBuilder;
	/**
	 * Null until setUpCameraOutputs finds a camera. While it is null, isRunning is false and
	 * setExposure returns early.
	 */
	public SCameraCharacteristics cameraCharacteristics;
	/**
	 * start also stores this in the parent's focusManager. Its sCaptureCallback receives each
	 * repeating request issued in this class.
	 */
	protected SamsungFocusMeteringManager samsungFocusManager;

	/**
	 * previewHost goes to the parent, and onOpened later reads its callback to report that the
	 * device is open.
	 */
	public SCamera2Handler(CameraBackendManager previewHost) {
		super(previewHost);
	}

	@Override
	public boolean start() {
		// Each start makes a new SCamera and initialises it with the stored context before taking
		// its manager.
		SCamera sCamera = new SCamera();
		sCamera.initialize(AVApplication.getStoredContext());
		this.sCameraManager = sCamera.getSCameraManager();
		this.samsungFocusManager = new SamsungFocusMeteringManager(this);
		// Code that works through focusManager now reaches the Samsung manager.
		this.focusManager = this.samsungFocusManager;
		// If the view already has a surface, the camera opens at the view's size. Otherwise
		// opening waits for the surface listener.
		if (this.textureView.isAvailable()) {
			this.openCamera(this.textureView.getWidth(), this.textureView.getHeight());
		} else {
			this.textureView.setSurfaceTextureListener(this.surfaceListener);
		}
		return true;
	}

	@Override
	protected void openCamera(int width, int height) {
		SdkLog.debug("SCamera2Handler: openCamera " + width + "," + height);
		// This must run first, because it sets cameraId, previewSize and imageReader, which the
		// open call and the later session use.
		this.setUpCameraOutputs(width, height);
		configureTransform(width, height);
		try {
			// The lock stays held from here until sStateCallback releases it in onOpened,
			// onDisconnected or onError. closeCamera waits on the same lock, and a wait longer
			// than 2.5 s ends in a RuntimeException.
			if (!this.cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
				throw new RuntimeException("Time out waiting to lock camera opening.");
			}
			this.sCameraManager.openCamera(cameraId, sStateCallback, this.backgroundHandler);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
		}
	}

	/**
	 * As in Camera2Preview: the last camera not facing front is used, with the smallest YUV size
	 * that covers the view, and its frames go to the image listener.
	 */
	@Override
	protected void setUpCameraOutputs(int width, int height) {
		try {
			for (String id : this.sCameraManager.getCameraIdList()) {
				SCameraCharacteristics characteristics = this.sCameraManager.getCameraCharacteristics(id);
				if (characteristics.get(SCameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
					continue;
				}
				this.cameraCharacteristics = characteristics;
				this.cameraId = id;
				StreamConfigurationMap map = characteristics.get(SCameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
				Integer sensorOrientation = characteristics.get(SCameraCharacteristics.SENSOR_ORIENTATION);
				// A sensor at 90 or 270 degrees gives frames rotated against the view, so width
				// and height are swapped before a size is chosen. For example, a 1080 x 1920 view
				// asks for 1920 x 1080.
				boolean swappedDimensions = sensorOrientation != null && (sensorOrientation == 90 || sensorOrientation == 270);
				this.previewSize = chooseBigEnoughSize(map.getOutputSizes(ImageFormat.YUV_420_888),
						swappedDimensions ? height : width, swappedDimensions ? width : height);
				ScreenMetrics.setHeightDivisor(this.previewSize.getWidth());
				ScreenMetrics.setWidthDivisor(this.previewSize.getHeight());
				// The reader lets at most two images be held at once, so the image listener must
				// close each image before more can be acquired.
				imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
				imageReader.setOnImageAvailableListener(this.imageListener, this.backgroundHandler);
			}
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void createCameraPreviewSession() {
		SdkLog.debug("SCamera2Handler: createCameraPreviewSession");
		try {
			SurfaceTexture texture = this.textureView.getSurfaceTexture();
			texture.setDefaultBufferSize(this.previewSize.getWidth(), this.previewSize.getHeight());
			Surface surface = new Surface(texture);

			// The request targets both the view's surface and the reader's surface. Both must also
			// be outputs of the session, or the repeating request is refused.
			sRequestBuilder = sCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
			sRequestBuilder.addTarget(surface);
			sRequestBuilder.addTarget(imageReader.getSurface());

			List<Surface> surfaces = new ArrayList<Surface>();
			surfaces.add(surface);
			surfaces.add(imageReader.getSurface());

			sCameraDevice.createCaptureSession(surfaces, new SCameraCaptureSession.StateCallback() {
				@Override
				public void onConfigured(SCameraCaptureSession session) {
					// The device may have closed while the session was configuring, and in that
					// case the session is left unused.
					if (sCameraDevice != null) {
						// The session is stored before setFlash, because setFlash returns early
						// while sCaptureSession is null.
						sCaptureSession = session;
						try {
							sRequestBuilder.set(SCaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
							sRequestBuilder.set(SCaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
							sRequestBuilder.set(SCaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
							sRequestBuilder.set(SCaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
							// If the camera has a flash, setFlash already starts a repeating
							// request, and the next line replaces it with the same settings.
							// Without a flash, only the next line starts frames.
							setFlash(AVApplication.getInstance().getPrefs().getIsFlashOnField().get());
							sCaptureSession.setRepeatingRequest(sRequestBuilder.build(), samsungFocusManager.sCaptureCallback, backgroundHandler);
						} catch (CameraAccessException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onConfigureFailed(SCameraCaptureSession session) {
				}
			}, null);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void closeCamera() {
		try {
			// Waits for any open still holding the lock. Closing runs session, then device, then
			// reader, and nulls each one so a repeated call skips it and setFlash and setExposure
			// return early.
			this.cameraLock.acquire();
			if (sCaptureSession != null) {
				sCaptureSession.close();
				sCaptureSession = null;
			}
			if (sCameraDevice != null) {
				sCameraDevice.close();
				sCameraDevice = null;
			}
			if (imageReader != null) {
				imageReader.close();
				imageReader = null;
			}
		} catch (InterruptedException e) {
			throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
		} finally {
			this.cameraLock.release();
		}
	}

	/**
	 * Whether the camera has a flash, as Camera2Preview reports it.
	 */
	@Override
	public boolean isRunning() {
		return cameraCharacteristics != null && Boolean.TRUE.equals(cameraCharacteristics.get(SCameraCharacteristics.FLASH_INFO_AVAILABLE));
	}

	@Override
	public void setFlash(boolean onOff) {
		// Does nothing without a flash or before a session exists. onConfigured applies the saved
		// flash state again once the session is ready.
		if (!isRunning() || sRequestBuilder == null || sCaptureSession == null) {
			return;
		}
		// Torch mode keeps the light on over every frame. The change only takes effect once the
		// repeating request is rebuilt and reissued.
		sRequestBuilder.set(SCaptureRequest.FLASH_MODE, onOff ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF);
		try {
			sCaptureSession.setRepeatingRequest(sRequestBuilder.build(), samsungFocusManager.sCaptureCallback, backgroundHandler);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same mapping as Camera2Preview.setExposure.
	 */
	@Override
	public void setExposure(double exposure) {
		if (cameraCharacteristics == null || sRequestBuilder == null || sCaptureSession == null) {
			return;
		}
		Range<Integer> range = cameraCharacteristics.get(SCameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
		int min = range.getLower();
		int max = range.getUpper();
		// A range of 0 to 0 means the camera offers no compensation, so nothing is set.
		if (min == 0 && max == 0) {
			return;
		}
		// With a range of -12 to 12, exposure 0.5 gives -6 and -0.5 gives 6. The next line clamps
		// values outside that span: an exposure of 2 gives -24, which becomes -12.
		float result = (float) (exposure >= 0 ? min * exposure : max * -1 * exposure);
		result = Math.max(min, Math.min(max, result));
		// The cast truncates toward zero, so -6.7 becomes -6.
		sRequestBuilder.set(SCaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, (int) result);
		try {
			sCaptureSession.setRepeatingRequest(sRequestBuilder.build(), samsungFocusManager.sCaptureCallback, backgroundHandler);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Device events for openCamera arrive here on backgroundHandler. All three methods release
	 * cameraLock, which ends the hold openCamera began.
	 */
	protected final SCameraDevice.StateCallback sStateCallback = new SCameraDevice.StateCallback() {

		@Override
		public void onOpened(SCameraDevice camera) {
			previewHost.callback.onReady();
			cameraLock.release();
			sCameraDevice = camera;
			// createCameraPreviewSession reads sCameraDevice, so the device is stored before this
			// call.
			createCameraPreviewSession();
		}

		@Override
		public void onDisconnected(SCameraDevice camera) {
			cameraLock.release();
			// A lost or failed device is closed and forgotten. A session still configuring then
			// finds sCameraDevice null and is not used.
			camera.close();
			sCameraDevice = null;
		}

		@Override
		public void onError(SCameraDevice camera, int error) {
			cameraLock.release();
			camera.close();
			sCameraDevice = null;
		}
	};
}
