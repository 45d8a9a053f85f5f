/*
 * Stand-in for the native scan core (a closed library that is not available). It keeps the
 * core's contract with the app: endpoints come from the settings JSON, callbacks reach the
 * IDelegate only from runEvents() on the caller's thread, and requests go out through INetwork to
 * the selected endpoint once frames arrive: first the label request, whose answer names the label
 * (SLID, incident configuration) and opens the authentication, then, after further frames, the
 * authentication request, whose answer gives the result. The answers, returned through
 * NetworkDelegate, decide the states and results that are reported. No image analysis is done.
 */
package com.torroren.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Core {

    /** Frames posted before each request is sent (the first one counts as the label). */
    public static final int FRAMES_PER_REQUEST = 5;

    public static class InitializationData {
        public int appType;
        public int appEdition;
        public String appVersion;
        public String deviceData;
        public String userData;
        public String settings;
        public double exposureP;
        public double exposureI;
        public double exposureD;
    }

    /** Part of the frame, as fractions of its width and height, that holds the label. */
    public static class Viewport {
        public float x;
        public float y;
        public float width;
        public float height;
    }

    public static class CampaignConfiguration {
        public String campaignUrl = "";
        public String resultViewUrl = "";
    }

    public enum FrameEncoding {
        NV21,
        YUV420_888,
        BGR3UC1
    }

    public enum LocationSource {
        Undefined,
        Network,
        GPS,
        Fused
    }

    public enum AuthenticationResult {
        Authentic,
        Counterfeit,
        ContradictingEvidence,
        Standard2DCode,
        UnsupportedLabel,
        Timeout
    }

    private static final StringBuilder errorLog = new StringBuilder();
    private static final AtomicLong nextRequestId = new AtomicLong(1);
    private static final Map<Long, Core> pendingRequests = new ConcurrentHashMap<>();

    private final InitializationData initializationData;
    private final IDelegate delegate;
    private final INetwork network;
    private final ICamera camera;
    private final Queue<Runnable> events = new ConcurrentLinkedQueue<>();
    private final List<String> telemetry = new ArrayList<>();

    private JSONObject settings;
    private String endpoint = "";
    private volatile IDelegate.State state;
    private volatile boolean released = false;
    private boolean requestPending = false;
    private int frameCount = 0;
    private double exposureIntegral = 0;
    private double lastExposureError = 0;
    private float latitude, longitude;
    private LocationSource locationSource = LocationSource.Undefined;

    private String sessionId = "";
    private String slid = "";
    private String incidentConfiguration = "";
    private AuthenticationResult authenticationResult;
    private final CampaignConfiguration campaignConfiguration = new CampaignConfiguration();

    private File recordingFolder;
    private long recordingBytesLeft;

    public Core(InitializationData initializationData, IDelegate delegate, INetwork network, ICamera camera) {
        this.initializationData = initializationData;
        this.delegate = delegate;
        this.network = network;
        this.camera = camera;
        // The error log holds the errors of this core's scan only.
        synchronized (errorLog) {
            errorLog.setLength(0);
        }
        try {
            settings = new JSONObject(initializationData.settings);
        } catch (JSONException | NullPointerException e) {
            logError("Core, settings are no JSON object: " + initializationData.settings);
            settings = new JSONObject();
        }
        endpoint = settings.optString("selected_endpoint", "");
        JSONArray endpoints = settings.optJSONArray("endpoints");
        if (endpoint.isEmpty() && endpoints != null && endpoints.length() > 0) {
            // The first listed endpoint is chosen and written back, so the app can ping it.
            endpoint = endpoints.optString(0);
            try {
                settings.put("selected_endpoint", endpoint);
                final String written = settings.toString();
                events.add(() -> delegate.writeSettings(written));
            } catch (JSONException e) {
                logError("Core, " + e.getMessage());
            }
        }
    }

    public static String getVersion() {
        return "0.0.0-standin";
    }

    public static String getBuildInformation() {
        return " (stand-in core, no image analysis)";
    }

    public static String getErrorLog() {
        synchronized (errorLog) {
            return errorLog.toString();
        }
    }

    public static String getThirdPartyLicenses() {
        return "Core " + getVersion() + "\nThe stand-in core uses no third-party libraries.";
    }

    /**
     * Packs the files of a recording folder (or a single file) into one ZIP file.
     */
    public static void compressSequencePack(String inputPath, String outputPath) {
        File input = new File(inputPath);
        File[] files = input.isDirectory() ? input.listFiles() : new File[]{input};
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(outputPath))) {
            if (files != null) {
                for (File file : files) {
                    if (!file.isFile()) continue;
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            zip.write(buffer, 0, read);
                        }
                    }
                    zip.closeEntry();
                }
            }
        } catch (IOException e) {
            logError("Core, compressSequencePack: " + e.getMessage());
        }
    }

    public void start() {
        sessionId = UUID.randomUUID().toString();
        frameCount = 0;
        requestPending = false;
        report(IDelegate.State.FindingLabel);
    }

    /**
     * Delivers the pending callbacks to the delegate, on the calling thread.
     */
    public void runEvents() {
        Runnable event;
        while ((event = events.poll()) != null) {
            event.run();
        }
    }

    public void postFrame(FrameEncoding encoding, byte[] data, int width, int height, Viewport viewport, boolean isFrontCamera) {
        if (data == null) return;
        record(data);
        controlExposure(ByteBuffer.wrap(data), width, height, viewport);
        onFrame(encoding, width, height, viewport);
    }

    public void postFrameBufferBased(FrameEncoding encoding, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, Viewport viewport, boolean isFrontCamera) {
        if (y == null) return;
        byte[] luma = new byte[y.remaining()];
        y.duplicate().get(luma);
        record(luma);
        controlExposure(ByteBuffer.wrap(luma), width, height, viewport);
        onFrame(encoding, width, height, viewport);
    }

    public void setLocation(float latitude, float longitude, LocationSource source) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationSource = source;
    }

    /**
     * Frames of the running scan are appended to one sequence pack file (.spk) in the folder until
     * maxBytes are used.
     */
    public void configureRecording(String folder, long maxBytes, String[] recipients) {
        recordingFolder = new File(folder);
        recordingBytesLeft = maxBytes;
    }

    public String getSlid() {
        return slid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getIncidentConfiguration() {
        return incidentConfiguration;
    }

    public AuthenticationResult getAuthenticationResult() {
        return authenticationResult;
    }

    public CampaignConfiguration getCampaignConfiguration() {
        return campaignConfiguration;
    }

    public void telemetryStart(String key) {
        addTelemetry(key + ":start");
    }

    public void telemetryStop(String key) {
        addTelemetry(key + ":stop");
    }

    public void telemetryEvent(String key) {
        addTelemetry(key);
    }

    public void telemetryEventValue(String key, String value) {
        addTelemetry(key + "=" + value);
    }

    /**
     * Ends the scan: no further frames are taken, a pending answer is dropped and recording stops.
     */
    @Override
    public void finalize() {
        released = true;
        recordingFolder = null;
        pendingRequests.values().removeIf(core -> core == this);
    }

    static Core takeRequest(long networkRequestId) {
        return pendingRequests.remove(networkRequestId);
    }

    void onResponse(byte[] data) {
        synchronized (this) {
            requestPending = false;
        }
        if (released) return;
        String body = new String(data, StandardCharsets.UTF_8);
        try {
            JSONObject answer = new JSONObject(body);
            String answerState = answer.optString("state", "AuthenticationCompleted");
            if (answer.has("usability_id")) {
                final long usabilityId = answer.getLong("usability_id");
                events.add(() -> delegate.setUsabilityId(usabilityId));
            }
            switch (answerState) {
                case "UpdateRequired":
                    report(IDelegate.State.UpdateRequired);
                    break;
                case "Error":
                    logError(answer.optString("message", "server reported an error"));
                    report(IDelegate.State.Error);
                    break;
                case "Authenticating":
                    // An answer to the authentication request in this state leaves it open.
                    if (state != IDelegate.State.FindingLabel) break;
                    slid = answer.optString("slid", "");
                    sessionId = answer.optString("session_id", sessionId);
                    incidentConfiguration = answer.optString("incident_configuration", "");
                    synchronized (this) {
                        frameCount = 0;
                    }
                    report(IDelegate.State.Authenticating);
                    break;
                default:
                    authenticationResult = AuthenticationResult.valueOf(answer.getString("result"));
                    campaignConfiguration.campaignUrl = answer.optString("campaign_url", "");
                    campaignConfiguration.resultViewUrl = answer.optString("result_view_url", "");
                    report(IDelegate.State.AuthenticationCompleted);
                    break;
            }
        } catch (JSONException | IllegalArgumentException e) {
            logError("Core, unreadable answer: " + body);
            report(IDelegate.State.Error);
        }
    }

    void onFailure(NetworkDelegate.NetworkErrorCode errorCode, int code) {
        synchronized (this) {
            requestPending = false;
        }
        if (released) return;
        logError("Core, request failed: " + errorCode + " " + code);
        report(IDelegate.State.NetworkError);
    }

    private void onFrame(FrameEncoding encoding, int width, int height, Viewport viewport) {
        final byte[] request;
        final long requestId;
        synchronized (this) {
            boolean finding = state == IDelegate.State.FindingLabel;
            // Frames count towards the label request, then towards the one authentication request.
            if (released || requestPending || frameCount >= FRAMES_PER_REQUEST
                    || !finding && state != IDelegate.State.Authenticating) return;
            frameCount++;
            if (finding && frameCount == 1) {
                events.add(delegate::labelDetected);
            }
            if (frameCount < FRAMES_PER_REQUEST) return;
            requestPending = true;
            requestId = nextRequestId.getAndIncrement();
            request = buildRequest(finding ? "label" : "authentication", encoding, width, height, viewport);
            pendingRequests.put(requestId, this);
        }
        network.sendNetworkRequest(requestId, endpoint, request);
    }

    private byte[] buildRequest(String step, FrameEncoding encoding, int width, int height, Viewport viewport) {
        JSONObject request = new JSONObject();
        try {
            request.put("step", step);
            request.put("install_id", settings.optString("install_id", ""));
            request.put("session_id", sessionId);
            request.put("app_type", initializationData.appType);
            request.put("app_edition", initializationData.appEdition);
            request.put("app_version", initializationData.appVersion);
            request.put("device_data", initializationData.deviceData);
            request.put("user_data", initializationData.userData);
            request.put("frames", frameCount);
            request.put("encoding", encoding.name());
            request.put("frame_width", width);
            request.put("frame_height", height);
            if (viewport != null) {
                request.put("viewport", new JSONArray().put(viewport.x).put(viewport.y).put(viewport.width).put(viewport.height));
            }
            request.put("location", latitude + "," + longitude + "," + locationSource);
            synchronized (telemetry) {
                request.put("telemetry", new JSONArray(telemetry));
                telemetry.clear();
            }
        } catch (JSONException e) {
            logError("Core, " + e.getMessage());
        }
        return request.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Drives the exposure towards a mean brightness of 128 inside the viewport with the PID
     * factors of the initialization data. The app's cameras darken the picture for a positive
     * value, so a dark frame gives a negative one.
     */
    private void controlExposure(ByteBuffer luma, int width, int height, Viewport viewport) {
        if (camera == null || width <= 0 || height <= 0 || luma.remaining() < width * height) return;
        int x0 = 0, y0 = 0, x1 = width, y1 = height;
        if (viewport != null) {
            x0 = clamp((int) (viewport.x * width), width);
            y0 = clamp((int) (viewport.y * height), height);
            x1 = clamp((int) ((viewport.x + viewport.width) * width), width);
            y1 = clamp((int) ((viewport.y + viewport.height) * height), height);
        }
        long sum = 0;
        int count = 0;
        for (int row = y0; row < y1; row += 8) {
            for (int col = x0; col < x1; col += 8) {
                sum += luma.get(row * width + col) & 0xFF;
                count++;
            }
        }
        if (count == 0) return;
        double error = ((double) sum / count - 128.0) / 128.0;
        exposureIntegral += error;
        double exposure = initializationData.exposureP * error
                + initializationData.exposureI * exposureIntegral
                + initializationData.exposureD * (error - lastExposureError);
        lastExposureError = error;
        camera.setExposure(exposure);
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }

    private void record(byte[] frame) {
        File folder = recordingFolder;
        if (folder == null || released || state != IDelegate.State.FindingLabel) return;
        if (recordingBytesLeft < frame.length) return;
        File file = new File(folder, "sequence.spk");
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(frame);
            recordingBytesLeft -= frame.length;
        } catch (IOException e) {
            logError("Core, recording: " + e.getMessage());
        }
    }

    private void report(final IDelegate.State newState) {
        state = newState;
        events.add(() -> delegate.stateChanged(newState, authenticationResult != null));
    }

    private void addTelemetry(String entry) {
        synchronized (telemetry) {
            telemetry.add(entry);
        }
    }

    private static void logError(String message) {
        synchronized (errorLog) {
            errorLog.append(message).append('\n');
        }
    }
}
