/*
 * Runs a preview of a camera that is not front-facing through the Camera2 API into a texture view.
 * An ImageReader receives the same frames as YUV images for a frame callback. start() gets the
 * camera service and opens the camera once the view's surface exists. openCamera picks the camera
 * and preview size and takes cameraLock; the device state callback releases the lock and builds
 * the capture session. One request builder per session is shared by the flash, exposure and focus
 * controls, each change is resent as the repeating request on the background handler thread, and
 * release() closes session, device and reader before stopping that thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.views.scan.AutoFitTextureView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Preview implements CameraFeature {
	protected final static int MAX_PREVIEW_WIDTH = 1920;
	protected final static int MAX_PREVIEW_HEIGHT = 1080;
	/**
	 * Characteristics of the chosen camera, set in setUpCameraOutputs; setExposure reads its
	 * compensation range from here, so it needs setup to have run.
	 */
	protected CameraCharacteristics characteristics;
	protected String cameraId;
	/**
	 * A {@link Semaphore} guarding the opening and closing of the camera.
	 */
	protected Semaphore cameraLock = new Semaphore(1);
	protected CameraBackendManager previewHost;
	protected AutoFitTextureView textureView;
	/**
	 * Handler of the background thread: camera state callbacks, capture callbacks and the image
	 * listener run on it, and it becomes null after release().
	 */
	public Handler backgroundHandler;
	/**
	 * Receives preview frames in YUV_420_888 at the preview size with at most two images held at
	 * once; created during setup and closed in closeCamera.
	 */
	public ImageReader imageReader;
	Camera2FocusMeteringManager focusManager;
	protected Size previewSize;
	protected Camera2PreviewFrameCallback imageListener;
	protected CameraCaptureSession captureSession;
	/**
	 * Single builder for the preview request, created anew with each session; settings written by
	 * setFlash, setExposure and onConfigured stay on it, so every later build carries all of them.
	 */
	protected CaptureRequest.Builder requestBuilder;
	/**
	 * Set in onOpened and cleared on disconnect, error or close; onConfigured checks it to ignore
	 * a session that completes after the camera went away.
	 */
	CameraDevice cameraDevice;
	private CameraManager cameraManager;
	private HandlerThread backgroundThread;

	/**
	 * Creates the texture view and hands it to the host before start(), and starts the background
	 * thread at once so backgroundHandler exists before any camera callback or image listener
	 * needs it.
	 */
	public Camera2Preview(CameraBackendManager previewHost) {
		this.previewHost = previewHost;
		this.previewHost.previewTexture = new AutoFitTextureView(AVApplication.getStoredContext());
		this.textureView = this.previewHost.previewTexture;
		this.startBackgroundThread();
		this.imageListener = new Camera2PreviewFrameCallback();
	}

	@Override
	public boolean start() {
		this.cameraManager = (CameraManager) AVApplication.getStoredContext().getSystemService(Context.CAMERA_SERVICE);
		this.focusManager = new Camera2FocusMeteringManager(this);
		// If the surface already exists the camera opens now with the view's size; otherwise the
		// listener opens it from onSurfaceTextureAvailable.
		if (this.textureView.isAvailable()) {
			this.openCamera(this.textureView.getWidth(), this.textureView.getHeight());
		} else {
			this.textureView.setSurfaceTextureListener(this.surfaceListener);
		}
		// Returns true in both branches, before the camera has opened; readiness is reported later
		// through onReady.
		return true;
	}

	@Override
	public void release() {
		// Session, device and reader are closed while the background thread still runs; the thread
		// is then stopped, and nothing in this class starts it again.
		this.closeCamera();
		this.stopBackgroundThread();
	}

	@Override
	public void pause() {
		if (this.focusManager != null) {
			// Focus is switched on and then off, so the last call leaves it disabled; the capture
			// session and frame delivery keep running.
			this.focusManager.setFocusEnabled(true);
			this.focusManager.setFocusEnabled(false);
		}
	}

	@Override
	public void setSendFrames(boolean onOff) {
		if (this.imageListener != null) {
			// Only gates the frame callback; the reader surface stays a request target, so frames
			// still arrive either way.
			this.imageListener.setEnabled(onOff);
		}
	}

	@Override
	public boolean isRunning() {
		boolean flashAvailable = false;
		try {
			// Result is the chosen camera's FLASH_INFO_AVAILABLE value; it needs cameraManager
			// from start() and cameraId from setUpCameraOutputs, and an access error yields false.
			flashAvailable = this.cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE).booleanValue();
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
		return flashAvailable;
	}

	@Override
	public void setFlash(boolean onOff) {
		SdkLog.debug("Camera2SupportHandler, setFlash");
		// Torch mode is requested only when the camera has a flash and its session is configured;
		// otherwise this call changes nothing, and onConfigured applies the stored flash setting.
		boolean flashAvailable = this.isRunning();
		try {
			if (flashAvailable && requestBuilder != null && captureSession != null) {
				if (onOff) {
					requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
					// Resent as the repeating request so the torch state holds on every following
					// frame.
					this.captureSession.setRepeatingRequest(requestBuilder.build(), this.focusManager.captureCallback, this.backgroundHandler);
				} else {
					requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
					this.captureSession.setRepeatingRequest(requestBuilder.build(), this.focusManager.captureCallback, this.backgroundHandler);
				}
			}
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setExposure(double exposure) {
		// Null until setUpCameraOutputs has run, so this call needs a chosen camera.
		Range<Integer> range = this.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);

		SdkLog.debug("Camera2API: setExposure, " + exposure + " range: " + range.getLower()+ ", " + range.getUpper());
		int min = range.getLower();
		int max = range.getUpper();
		float result = 0;

		// skip when the device reports no exposure compensation range
		if (!(min == 0 && max == 0)) {
			// Positive input scales the lower bound, negative input the upper bound negated: with
			// range -12..12, exposure 0.5 gives -12 * 0.5 = -6 and exposure -0.5 gives 12 * 0.5 =
			// 6, while exposure 2 gives -24, clamped below to -12.
			if (exposure >= 0) {
				result = (float) (min * exposure);
			} else {
				result = (float) (max * -1 * exposure);
			}
			if (result >= max) {
				result = max;
			} else if (result <= min ) {
				result = min;
			}

			if (requestBuilder != null) {
				CoreWrapper.telemetryEventValue(TelemetryEvent.A_EXPOSURE_MANUAL_SET.toString(), String.valueOf((int) result));
				try {
					// The cast truncates toward zero, so -6.7 becomes -6.
					requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, (int) result);
					CaptureRequest request = requestBuilder.build();
					// The repeating request keeps the new compensation on all later frames; the
					// extra single capture sends the same settings once more.
					this.captureSession.setRepeatingRequest(request, this.focusManager.captureCallback, this.backgroundHandler);
					this.captureSession.capture(request, this.focusManager.captureCallback, this.backgroundHandler);
				} catch (CameraAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void setMeteringArea(int x, int y) {
		this.focusManager.focusAt(x, y);
	}

	/**
	 * Blocks on cameraLock, so while an open is pending it waits until a state callback releases
	 * the permit; fields are nulled after closing, so a repeated call closes nothing twice.
	 */
	protected void closeCamera() {
		SdkLog.debug("Camera2API: closeCamera");
		try {
			this.cameraLock.acquire();
			if (null != captureSession) {
				captureSession.close();
				captureSession = null;
			}
			if (null != cameraDevice) {
				cameraDevice.close();
				cameraDevice = null;
			}
			if (null != imageReader) {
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
	 * Outputs and sizes are set before the lock is taken; the permit acquired here is released by
	 * onOpened, onDisconnected or onError, and waiting more than 2500 ms for it, for example while
	 * closeCamera holds it, raises a RuntimeException.
	 */
	protected void openCamera(int width, int height) {
		SdkLog.debug("Camera2API: openCamera2 " + width + "," + height);
		this.setUpCameraOutputs(width, height);
		configureTransform(width, height);
		try {
			if (!this.cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
				throw new RuntimeException("Time out waiting to lock camera opening.");
			}
			this.cameraManager.openCamera(cameraId, stateCallback, this.backgroundHandler);
		} catch (CameraAccessException e) {
			e.printStackTrace();
			// No state callback follows a refused open, so the permit is given back here.
			this.cameraLock.release();
		} catch (InterruptedException e) {
			throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
		}
	}

	protected void setUpCameraOutputs(int width, int height) {
		SdkLog.debug("Camera2API: setUpCameraOutputs");
		try {
			for (String mCameraId : this.cameraManager.getCameraIdList()) {
				// Every camera whose LENS_FACING is not front passes this check and overwrites
				// cameraId, characteristics, previewSize and imageReader, so the last such id in
				// the list is the one used.
				if (this.cameraManager.getCameraCharacteristics(mCameraId).get(CameraCharacteristics.LENS_FACING) != CameraCharacteristics.LENS_FACING_FRONT) {
					SdkLog.debug("Camera2API: used Camera " + mCameraId);
					this.characteristics = this.cameraManager.getCameraCharacteristics(mCameraId);
					this.cameraId = mCameraId;

					StreamConfigurationMap map = this.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
					Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.YUV_420_888)), new CompareSizesByArea());
					Size smallest = Collections.min(Arrays.asList(map.getOutputSizes(ImageFormat.YUV_420_888)), new CompareSizesByArea());

					int displayRotation = 0;
					int sensorOrientation = this.characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

					SdkLog.debug("Camera2API: Sensor Orientation " + sensorOrientation);

					boolean swappedDimensions = false;
					// displayRotation is fixed at 0, so only the ROTATION_0 branch runs: a sensor
					// mounted at 90 or 270 degrees swaps width and height, one at 0 or 180 keeps
					// them.
					switch (displayRotation) {
						case Surface.ROTATION_0:
						case Surface.ROTATION_180:
							if (sensorOrientation == 90 || sensorOrientation == 270) {
								swappedDimensions = true;
							}
							break;
						case Surface.ROTATION_90:
						case Surface.ROTATION_270:
							if (sensorOrientation == 0 || sensorOrientation == 180) {
								swappedDimensions = true;
							}
							break;
						default:
							SdkLog.error("Camera2API: Display rotation is invalid: " + displayRotation);
					}

					float widthScreen = ScreenMetrics.refreshScreenWidth();
					float heightScreen = ScreenMetrics.refreshScreenHeight();
					int rotatedPreviewWidth = width;
					int rotatedPreviewHeight = height;

					int maxPreviewWidth = (int) widthScreen;
					int maxPreviewHeight = (int) heightScreen;

					// Example: a 1080x1920 view on a sensor at 90 degrees asks for a preview of at
					// least 1920x1080.
					if (swappedDimensions) {
						rotatedPreviewWidth = height;
						rotatedPreviewHeight = width;
						maxPreviewWidth = (int) ScreenMetrics.refreshScreenHeight();
						maxPreviewHeight = (int) ScreenMetrics.refreshScreenWidth();
					}

					this.previewSize = chooseBigEnoughSize(map.getOutputSizes(ImageFormat.YUV_420_888), rotatedPreviewWidth, rotatedPreviewHeight);

					// Axes are crossed as in the swap above: the preview width becomes the height
					// divisor and the preview height the width divisor.
					ScreenMetrics.setHeightDivisor(this.previewSize.getWidth());
					ScreenMetrics.setWidthDivisor(this.previewSize.getHeight());
					SdkLog.debug("Camera2API: mPreviewSize," + this.previewSize.getHeight() + "," + this.previewSize.getWidth());
					imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
					imageReader.setOnImageAvailableListener(this.imageListener, this.backgroundHandler);
				}
			}

		} catch (CameraAccessException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Called from onOpened on the background thread; it needs the view's surface, previewSize and
	 * imageReader from setup, and it closes any earlier session first.
	 */
	protected void createCameraPreviewSession() {
		SdkLog.debug("Camera2API: createCameraPreviewSession");
		if (captureSession != null) {
			captureSession.close();
			captureSession = null;
		}
		try {
			SurfaceTexture texture = this.textureView.getSurfaceTexture();
			assert texture != null;
			texture.setDefaultBufferSize(this.previewSize.getWidth(), this.previewSize.getHeight());
			Surface surface = new Surface(texture);

			// A fresh builder per session drops settings from the previous one, which is why
			// onConfigured sets the modes and flash again.
			requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

			// Both the on-screen surface and the reader surface are targets, and each must also be
			// in the session's surface list, or requests naming it are rejected.
			requestBuilder.addTarget(surface);
			requestBuilder.addTarget(imageReader.getSurface());

			List<Surface> surfaces = new ArrayList<Surface>();
			surfaces.add(surface);
			surfaces.add(imageReader.getSurface());

			// With a null handler these callbacks come on the calling thread's looper, here the
			// background thread, since onOpened runs there.
			cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
				@Override
				public void onConfigured(@NonNull CameraCaptureSession session) {
					if (cameraDevice != null) {
						// Stored before setFlash, which needs a non-null captureSession to send
						// the torch request.
						Camera2Preview.this.captureSession = session;
						try {
							requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
							requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
							requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
							requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
							// Flash follows the stored preference; setFlash may already send a
							// repeating request, and the next line sends the full settings again.
							setFlash(AVApplication.getInstance().getPrefs().getIsFlashOnField().get());
							captureSession.setRepeatingRequest(requestBuilder.build(), Camera2Preview.this.focusManager.captureCallback, backgroundHandler);
						} catch (CameraAccessException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onConfigureFailed(@NonNull CameraCaptureSession session) {
				}
			}, null);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}

	}

	protected void configureTransform(int viewWidth, int viewHeight) {
		SdkLog.debug("Camera2API: configureTransform");
		if (null == this.textureView || null == previewSize) {
			return;
		}
		Matrix matrix = new Matrix();
		RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
		RectF bufferRect = new RectF(0, 0, this.previewSize.getHeight(), this.previewSize.getWidth());
		float centerX = viewRect.centerX();
		float centerY = viewRect.centerY();

		// The matrix is left as identity, so the view shows the buffer without rotation or
		// scaling.
		this.textureView.setTransform(matrix);
	}

	/**
	 * Starts a background thread and its {@link Handler}.
	 */
	private void startBackgroundThread() {
		this.backgroundThread = new HandlerThread("CameraBackground");
		this.backgroundThread.start();
		// The looper exists only after start(), so the handler is built afterwards.
		this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
	}

	/**
	 * Stops the background thread and its {@link Handler}.
	 */
	private void stopBackgroundThread() {
		SdkLog.debug("Camera2API: stopBackgroundThread");

		// quitSafely lets messages already due run before the looper stops, and join waits for the
		// thread to end; an interrupt leaves both fields set.
		backgroundThread.quitSafely();
		try {
			backgroundThread.join();
			backgroundThread = null;
			backgroundHandler = null;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps sizes within maxWidth x maxHeight whose height equals width * h / w in integer math:
	 * for 16:9, 1920x1080 passes since 1920 * 9 / 16 = 1080, while 1440x1080 does not.
	 */
	protected static Size chooseOptimalSize(Size[] choices, int textureViewWidth,
											int textureViewHeight, int maxWidth, int maxHeight, Size aspectRatio) {

		// Collect the supported resolutions that are at least as big as the preview Surface
		List<Size> bigEnough = new ArrayList<Size>();
		List<Size> notBigEnough = new ArrayList<Size>();
		int w = aspectRatio.getWidth();
		int h = aspectRatio.getHeight();
		for (Size option : choices) {
			if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight && option.getHeight() == option.getWidth() * h / w) {
				if (option.getWidth() >= textureViewWidth && option.getHeight() >= textureViewHeight) {
					bigEnough.add(option);
				} else {
					notBigEnough.add(option);
				}
			}
		}

		// Pick the smallest of them that is big enough. If there is no such, pick the
		// largest of them that is not big enough
		if (bigEnough.size() > 0) {
			return Collections.min(bigEnough, new CompareSizesByArea());
		} else if (notBigEnough.size() > 0) {
			return Collections.max(notBigEnough, new CompareSizesByArea());
		} else {
			SdkLog.debug("Camera2API: Couldn't find any suitable preview size");
			return choices[0];
		}
	}

	/**
	 * Aspect ratio and upper bounds are ignored. Example: choices 640x480, 1280x720 and 1920x1080
	 * with a 1000x700 request keep the last two and return 1280x720; a 2000x1200 request keeps
	 * none and returns choices[0] whatever its size, and an empty array throws.
	 */
	protected static Size chooseBigEnoughSize(Size[] choices, int textureViewWidth,
											  int textureViewHeight) {

		// Collect the supported resolutions that are at least as big as the preview Surface
		List<Size> bigEnough = new ArrayList<Size>();

		for (Size option : choices) {
			if (option.getWidth() >= textureViewWidth && option.getHeight() >= textureViewHeight) {
				bigEnough.add(option);
			}
		}

		// Pick the smallest of them that is big enough, otherwise fall back to the first choice
		if (bigEnough.size() > 0) {
			return Collections.min(bigEnough, new CompareSizesByArea());
		} else {
			SdkLog.debug("Camera2API: Couldn't find any suitable preview size");
			return choices[0];
		}
	}

	/**
	 * A {@link CameraDevice.StateCallback} is called when {@link CameraDevice} changes its status.
	 */
	protected final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

		@Override
		public void onOpened(@NonNull CameraDevice camera) {
			// onReady fires before cameraDevice is stored and before any session exists; the
			// permit taken in openCamera is released here.
			Camera2Preview.this.previewHost.callback.onReady();
			Camera2Preview.this.cameraLock.release();
			Camera2Preview.this.cameraDevice = camera;
			Camera2Preview.this.createCameraPreviewSession();
		}

		@Override
		public void onDisconnected(@NonNull CameraDevice camera) {
			// The open permit is released on this path too, so a later closeCamera or openCamera
			// does not wait on it; the session is not closed here.
			Camera2Preview.this.cameraLock.release();
			camera.close();
			Camera2Preview.this.cameraDevice = null;
		}

		@Override
		public void onError(@NonNull CameraDevice camera, int error) {
			Camera2Preview.this.cameraLock.release();
			camera.close();
			Camera2Preview.this.cameraDevice = null;
		}

	};

	/**
	 * A {@link TextureView.SurfaceTextureListener} handles several lifecycle events on a
	 * {@link AutoFitTextureView}.
	 */
	protected final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
			SdkLog.debug("Camera2API: onSurfaceTextureAvailable");
			// Opens with the surface size reported here; later size changes are only logged.
			Camera2Preview.this.openCamera(width, height);
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
			SdkLog.debug("Camera2API: onSurfaceTextureSizeChanged");
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
			SdkLog.debug("Camera2API: onSurfaceTextureDestroyed");
			// Returning true lets the view release the SurfaceTexture itself; the camera is not
			// closed here.
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture texture) {
		}

	};
}
