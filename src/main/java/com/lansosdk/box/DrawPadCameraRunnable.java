/*
 * Runs a camera drawing pad on its own render thread. The thread owns an EGL context and draws a
 * list of layers, starting with the camera layer, to a display surface on every loop pass. While
 * recording, it draws the same layers again into a video encoder's input surface, stamping each
 * frame from the mic encoder, an audio line or a frame counter. Other threads never touch layers
 * or GL directly: they park requests in locked fields (queued adds and removals, a back or front
 * layer, a pending filter, a pending segment stop) that the loop applies between frames.
 * startDrawPad and releaseDrawPad block on a notify flag until the render thread has finished
 * starting up or tearing down.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;

import jp.co.cyberagent.lansongsdk.gpuimage.GPUImageFilter;

public class DrawPadCameraRunnable extends DrawPad implements Runnable {
    /**
     * Created on the render thread in run and shared by the screen and encoder window surfaces;
     * released when the loop ends or when start fails.
     */
    private EglCore eglCore;

    /**
     * Read only when run starts; if it is still null then, start reports failure without creating
     * any GL state.
     */
    private Surface displaySurface = null;

    private final Object notifyLock = new Object();
    /**
     * Set by notifyWaiters and cleared outside the lock by startDrawPad and releaseDrawPad;
     * volatile so those plain writes are visible to the waiting loop.
     */
    private volatile boolean notified = false;

    private VideoEncoder encoder = null;
    /**
     * Built fresh by each startRecording; it maps encode timestamps through the current speed and
     * can return a negative time, in which case the frame is not submitted.
     */
    private TimeSpeedController timeController = null;

    /**
     * Kept across recordings so each new time controller starts at the last speed passed to
     * adjustEncodeSpeed.
     */
    private float encodeSpeed = 1.0f;
    /**
     * Either supplied through setExtCameraLayer or built in run from cameraFront and cameraFilter;
     * nulled after the loop ends, so an external layer must be set again before a later start.
     */
    private CameraLayer cameraLayer;
    /**
     * Audio source used only when recordMic is off; setRecordMic(true) drops it, and
     * setRecordExtraMp3 and setRecordExtraPcm turn the mic off when they create one.
     */
    private AudioLine audioLine = null;

    private EglWindowSurface encoderWindow = null; // 编码器输入surface

    private boolean recordMic;
    private AudioEncoder micEncoder = null;

    private boolean cameraFront = false;
    private GPUImageFilter cameraFilter = null;

    private EglWindowSurface screenWindow;
    /**
     * Drives frame-counter timestamps when there is no audio source; reset to 0 at each start and
     * each recording.
     */
    private long frameCount = 0L;

    /**
     * True only after setEncoderEnable received a positive width, height, bitrate and frame rate;
     * startRecording refuses to run otherwise, and the loop's teardown clears it.
     */
    private boolean encoderEnabled;

    /**
     * Loop condition of run: set once the camera layer is initialised and cleared by
     * releaseDrawPad, by the teardown, or when a fed mp3 finishes playing.
     */
    private boolean running = false;
    /**
     * Result that startDrawPad returns once the render thread has signalled.
     */
    private boolean started = false;

    private int encodeWidth;
    private int encodeHeight;
    private int encodeBitrate;
    private int encodeFrameRate;
    private String segmentPath = null;
    private String audioRecordPath;
    /**
     * Passed to every layer created here; setUpdateMode does not change it.
     */
    private DrawPadUpdateMode updateMode = DrawPadUpdateMode.AUTO_FLUSH; // 主控模式还是各自刷新.

    private Object layerLock = new Object();
    /**
     * One slot each for back and front moves: a second call before the next loop pass overwrites
     * the first, so only the last layer is moved.
     */
    private Layer bringToBackLayer = null;
    private Layer bringToFrontLayer = null;

    private Object filterLock = new Object();

    private Layer pendingFilterLayer = null;
    /**
     * switchFilterTo and switchFilterList share this slot, so whichever ran last decides which
     * change is applied.
     */
    private int pendingFilterAction = 0; // 1表示给layer设置一个新的滤镜, 2表示设置滤镜列表.
    private ArrayList pendingFilterList;
    private GPUImageFilter pendingFilter;

    private boolean fullScreen = false;
    private AudioFileFeeder audioFileFeeder;

    /**
     * 40 ms matches 25 fps; setEncoderEnable recomputes it as 1000 / frame rate when its
     * parameters are valid.
     */
    private long frameIntervalMs = 40; // 目标的视频帧间隔.

    /**
     * Set when updateRecording launches a VideoDrainTask thread; segmentStop joins that thread
     * while it is set.
     */
    boolean segmentRunning = false; // 视频线程是否在运行
    /**
     * Set by the loop when it launches a SegmentStopTask thread, so at most one is started at a
     * time.
     */
    boolean segmentStopRunning = false; // 分段停止线程是否在运行.

    private Timer frameTimer = null; // 录制时使用到的定时器.

    private Thread drawThread, segmentThread, segmentStopThread;
    private Object segmentLock = new Object();
    /**
     * Set by segmentStop and cleared by stopRecording; while it is set, startRecording rejects a
     * new recording.
     */
    private boolean pendingSegmentStop = false; // 是否是因为分段停止导致的.

    /**
     * Marks an encoder frame as due. segmentStart sets it, and it is cleared only after a frame
     * has been rendered to the encoder, all under timestampLock in the loop.
     */
    boolean timestampPending = false;
    Object timestampLock = new Object();
    private long timestampNs = 0L;
    /**
     * Starts at -1 so that a first frame stamped 0 still passes the strictly increasing check in
     * renderEncodeFrame.
     */
    private long lastTimestampNs = -1L;

    /**
     * Pending lists filled by other threads and emptied by processPendingLayers; each list is used
     * as its own lock.
     */
    private ArrayList removedLayers = new ArrayList();
    private boolean removeAllPending; // 移除所有层.
    private ArrayList addedLayers = new ArrayList();// 添加的层.

    public DrawPadCameraRunnable(Context context, int viewWidth, int viewHeight) {
        super(context, viewWidth, viewHeight);
    }

    /**
     * 绘制所有图层, active为true时绘制编码画面, 否则绘制显示画面.
     *
     * @param active
     */
    private void setLayersActive(boolean active) {
        // Locks this for the whole pass, as initAllLayers and the per-layer update in
        // processPendingLayers do; finishDraw follows each layer's draw whichever target is
        // active.
        synchronized (this) {
            for (Layer l : (ArrayList<Layer>) drawPadLayers) {
                if (active)
                    l.drawToEncoder();
                else
                    l.drawToScreen();

                l.finishDraw();
            }
        }
    }

    /**
     * Configures the existing encoder at the given bitrate with the stored size, frame rate and
     * segment path. On an exception it logs, drops the encoder, wakes any waiter and returns
     * false; with no encoder it returns false without trying.
     */
    private boolean startEncoder(int bitrate) {
        boolean ret;
        if (encoder != null) {
            try {
                encoder.configure(encodeWidth, encodeHeight, bitrate, encodeFrameRate, segmentPath);
                ret = true;
            } catch (Exception e) {
                Log.e("lansosdk", e.toString());
                encoder = null;
                notifyWaiters();
                ret = false;
            }
        } else
            ret = false;

        return ret;
    }

    /**
     * 是否是刷新线程.
     *
     * @return
     */
    private boolean isDrawThread() {
        // drawThread is set in run, so before the first start this is false for every caller and
        // layer adds are queued.
        return (Thread.currentThread() == drawThread ? true : false);
    }

    /**
     * Gives each layer its prepareDraw call before a screen pass, under the same lock as the draw.
     */
    private void initAllLayers() {
        synchronized (this) {
            for (Layer l : (ArrayList<Layer>) drawPadLayers) {
                l.prepareDraw();
            }
        }
    }

    /**
     * Opens a recording. It needs encoding enabled, no open encoder and no pending segment stop;
     * otherwise it reports -102. On success it wraps the encoder's input surface in an EGL window,
     * resets counters and timestamps, starts the frame timer and attaches the audio source before
     * encoder.start. Every exit calls notifyWaiters.
     */
    final boolean startRecording() {
        boolean ret;

        if (!encoderEnabled || encoder != null || pendingSegmentStop) {
            Log.w("lansosdk", "encoder start is error, may be param error or encoder is running");
            notifyError(-102);
            ret = false;
            notifyWaiters();
            return ret;
        }
        timeController = new TimeSpeedController();
        encoder = new VideoEncoder();
        //尝试两次编码, 第一次失败后, 降低码率进行第二次尝试.
        ret = startEncoder(encodeBitrate) || startEncoder((int) (encodeBitrate * 0.75f));

        // On failure recordPaused is set so that updateRecording stops asking for encoder frames.
        if (ret == false) {
            encoder = null;
            notifyError(-102);
            encoder = null;
            timeController = null;
            recordPaused = true;
            notifyWaiters();
            return false;
        }
        // The encoder window shares eglCore with the screen window, so renderEncodeFrame can
        // switch between the two with makeCurrent.
        encoderWindow = new EglWindowSurface(eglCore, encoder.getInputSurface(), false);

        if (encoderWindow.createSurface()) {
            recordPaused = false;
            frameCount = 0;

            timestampNs = 0L;
            lastTimestampNs = -1L;

            timeController.reset();
            timeController.setSpeed(encodeSpeed);

            frameTimer = new Timer();
            // Fires at once and then every frameIntervalMs, for example every 33 ms at 30 fps,
            // with a FrameTickTask bound to this pad.
            frameTimer.schedule(new FrameTickTask(this), 0, frameIntervalMs);

            // The mic takes precedence: an audio line is attached only when recordMic is off. Both
            // paths set 44100 Hz, 2 channels and 128000 bit/s on the video encoder.
            if (recordMic == true) {
                encoder.setAudioFormat(44100, 2, 128 * 1000);
                micEncoder = new AudioEncoder(false);
                micEncoder.setVideoEncoder(encoder);
            } else if (audioLine != null) { // 增加audioline.
                encoder.setAudioFormat(44100, 2, 128 * 1000);
                audioLine.setEncoder(encoder);
            }
            encoder.start();
        } else {
            Log.e("lansosdk", "create encoder surface error .!!!");
            encoderWindow = null;
            notifyError(-102);
            ret = false;
            notifyWaiters();
            return false;
        }
        notifyWaiters();
        return ret;
    }

    /**
     * Waits for a running SegmentStopTask thread; an interrupt only prints the trace and leaves
     * the thread reference set.
     */
    private void joinSegmentStopThread() {
        if (segmentStopRunning && segmentStopThread != null) {
            try {
                segmentStopThread.join();
                segmentStopThread = null;
            } catch (InterruptedException itx) {
                itx.printStackTrace();
            }
        }
    }

    /**
     * Tears down a recording: audio sources first, then the frame timer, then the video encoder
     * and its window surface. Each is nulled so that a later startRecording starts clean. The
     * audio line's path is saved into audioRecordPath before the line stops. Clearing
     * pendingSegmentStop lets the next startRecording pass its check.
     */
    final void stopRecording() {
        if (micEncoder != null) {
            micEncoder.stop();
            micEncoder.release();
            micEncoder = null;
        }

        if (audioLine != null) {
            audioRecordPath = audioLine.getAudioPath();
            audioLine.stop(); // 停止.
            audioLine = null;
        }

        if (audioFileFeeder != null) {
            audioFileFeeder.stop();
            audioFileFeeder = null;
        }

        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;
        }

        if (encoder != null) {
            encoder.stopEncoder();
            encoder = null;
        }
        if (encoderWindow != null) {

            encoderWindow.release();
            encoderWindow = null;
        }
        pendingSegmentStop = false;

    }

    /**
     * Called once per loop pass. While recording is enabled and not paused, it launches one
     * VideoDrainTask if no encoder window exists yet. It then encodes a frame only if one is due,
     * drawing is not paused and the camera has a new frame; otherwise the due flag stays set and
     * the next pass retries. When recording is paused or disabled but an encoder window is open,
     * the mic encoder is paused instead.
     */
    private void updateRecording() {
        if (encoderEnabled && recordPaused == false) {

            if (encoderWindow == null && segmentRunning == false) {
                segmentRunning = true;

                segmentThread = new Thread(new VideoDrainTask(this));
                segmentThread.start();
            }

            synchronized (timestampLock) { // 增加同步.
                if (timestampPending == true && drawPaused == false) {
                    if (cameraLayer != null && cameraLayer.isFrameAvailable()) {
                        renderEncodeFrame();
                        timestampPending = false;
                    }

                    // Progress is reported in microseconds whenever a frame is due and the pad is
                    // running, even on passes where no frame was encoded.
                    if (running) {
                        notifyProgress(timestampNs / 1000);
                    }
                }
            }
        } else if (encoderWindow != null) {
            // Under timestampLock, as segmentStop stops and drops the mic encoder from another
            // thread.
            synchronized (timestampLock) {
                if (micEncoder != null && micEncoder.paused == false) {
                    micEncoder.pause();
                }
            }
        }

    }

    /**
     * Applies requests from other threads in a fixed order: removals, remove-all, additions, back
     * and front moves, a filter change, then events and update for each listed layer. Queued
     * additions get initOnDrawThread here, so it is only ever called on the render thread. The
     * loop calls this twice per pass, before and after the screen draw.
     */
    private void processPendingLayers() {

        synchronized (removedLayers) { // 先删除
            for (int i = removedLayers.size() - 1; i >= 0; i--) { // 采取反向遍历,方便后面的移除.
                Layer pendingRemoveLayer = (Layer) removedLayers.get(i);
                removeLayerFromList(pendingRemoveLayer);
                pendingRemoveLayer.releaseLayer();
                removedLayers.remove(i);
            }
            removedLayers.clear();

            // Remove-all runs after the individual removals and under the same lock that
            // removeAllLayer uses to set the flag.
            if (removeAllPending) {
                removeAllLayersFromList(); // 移除所有层.
                removeAllPending = false;
            }
        }
        synchronized (addedLayers) { // 再添加
            if (addedLayers.size() > 0) {
                for (int i = 0; i < addedLayers.size(); i++) {
                    Layer pendingAddLayer = (Layer) addedLayers.get(i);
                    pendingAddLayer.initOnDrawThread();
                    addLayerToList(pendingAddLayer);
                }
                addedLayers.clear();
            }
        }

        synchronized (layerLock) {
            if (bringToBackLayer != null) {
                moveLayerToBack(bringToBackLayer);
                bringToBackLayer = null;
            }
            if (bringToFrontLayer != null) {
                moveLayerToFront(bringToFrontLayer);
                bringToFrontLayer = null;
            }
        }

        synchronized (filterLock) {
            // Only the latest request is present; all four fields are reset afterwards, so the
            // same change is not applied twice.
            if (pendingFilterLayer != null && pendingFilterAction > 0) {
                if (pendingFilterAction == 1) {
                    pendingFilterLayer.switchFilter(pendingFilter);
                } else {
                    pendingFilterLayer.switchFilterList(pendingFilterList);
                }

                pendingFilterAction = 0;
                pendingFilterLayer = null;
                pendingFilterList = null;
                pendingFilter = null;
            }
        }

        synchronized (this) {
            for (Layer l : (ArrayList<Layer>) drawPadLayers) {
                l.processEvents();
                l.updateLayer();
            }
        }
    }

    /**
     * Releases and empties, each in reverse order, the queued additions, the queued removals and
     * the drawn layers. The render thread calls it after the loop ends, without taking the list
     * locks.
     */
    private void clearLayers() {
        if (addedLayers.size() > 0) {
            for (int i = addedLayers.size() - 1; i >= 0; i--) {
                ((Layer) addedLayers.get(i)).releaseLayer();
                addedLayers.remove(i);
            }
            addedLayers.clear();
        }

        if (removedLayers.size() > 0) {
            for (int i = removedLayers.size() - 1; i >= 0; i--) {
                ((Layer) removedLayers.get(i)).releaseLayer();
                removedLayers.remove(i);
            }
            removedLayers.clear();
        }

        if (drawPadLayers.size() > 0) {
            for (int i = drawPadLayers.size() - 1; i >= 0; i--) {
                ((Layer) drawPadLayers.get(i)).releaseLayer(); // layer内部删除.
                drawPadLayers.remove(i);
            }
            drawPadLayers.clear();
        }
    }

    // --------------------------- 编码渲染
    // --------------------------------------------------

    /**
     * 渲染编码图像.
     */

    private void renderEncodeFrame() {
        // Takes the frame time from the first source present: the mic encoder, then the audio
        // line, then the frame counter. It draws only if that time is later than the last encoded
        // one; otherwise it falls through to the drop log at the end.
        if (encoderWindow != null) {

            if (micEncoder != null) {
                if (micEncoder.isStarted() == false) {
                    micEncoder.start();
                    // The first frame after the mic encoder starts is stamped 0; lastTimestampNs
                    // is -1 from startRecording, so that frame is kept.
                    timestampNs = 0L;
                } else {
                    if (micEncoder.paused) {
                        // On resume timestampNs keeps the previous frame's value, which normally
                        // equals lastTimestampNs, so this frame is dropped by the check below.
                        micEncoder.resume();
                    } else {
                        // 每帧音频1024个采样, 44100采样率下约为23219956纳秒.
                        timestampNs = (long) (System.nanoTime() - micEncoder.startTimeNs + 2.3219956E07F * micEncoder.frameCount);
                    }
                }
            } else if (audioLine != null) {
                if (audioLine.isRunning() == true) {// 只有当ready下才能录制.
                    timestampNs = audioLine.getTimeStampNs();

                    if (audioFileFeeder != null) {// 如果audioline外部有传入mp3进来,需要判断是否结束.
                        if (audioFileFeeder.isPlaying() == false) { // 如果自动播放完毕,这里自动设置结束.
                            // Ending the loop also makes run stop the recording and tear down the
                            // whole pad.
                            running = false; // 音乐停止,导致视频也会停止.
                        }
                    }
                } else {
                    // A line that is not running yet is started here, and this frame is stamped 0
                    // with lastTimestampNs reset so that it passes.
                    audioLine.start();
                    lastTimestampNs = -1L;// 重置一下.
                    timestampNs = 0L;
                }
            } else {
                // Integer microseconds, then scaled to nanoseconds. At 30 fps, frame 1 gives
                // 1000000 / 30 = 33333 µs, stored as 33333000 ns; a rate of 0 or less falls back
                // to 25.
                timestampNs = (encodeFrameRate > 0 ? (frameCount * 1000000 / encodeFrameRate)
                        : (frameCount * 1000000 / 25)) * 1000;
                frameCount++;
            }

            // A repeated or earlier time skips all drawing and logs the drop.
            if (timestampNs > lastTimestampNs) {

                encoderWindow.makeCurrent();

                GlesUtil.setViewport(encodeWidth, encodeHeight);

                // Frame times are handed to every listed layer in microseconds, and this walk does
                // not lock this.
                for (Layer l : (ArrayList<Layer>) drawPadLayers) {
                    // 不管是否是active,都进行渲染.
                    l.setFrameTime(timestampNs / 1000);
                }
                LayerShader.buildLayer(0.0f, 0.0f, 0.0f, 0.0f);// 通用shader
                setLayersActive(true);
                LayerShader.destoryLayer();
                onEncodeFrameDrawn(timestampNs / 1000);
                notifyEncodeFrame(timestampNs / 1000);

                // Pulls pending encoder output before this frame's buffer is swapped in.
                encoder.drain(false);
                lastTimestampNs = timestampNs; // 最后一次的绘制时间.
                if (timeController != null) {
                    // lastTimestampNs has already advanced, so a frame skipped here for a negative
                    // adjusted time is still counted as the latest.
                    long adjustedTimestampNs = timeController.adjustTimestamp(timestampNs);
                    if (adjustedTimestampNs >= 0) {// 制作慢放和快放时,这里会不成立.
                        encoderWindow.setPresentationTime(adjustedTimestampNs);
                        encoderWindow.swapBuffers();
                    }
                } else {
                    encoderWindow.setPresentationTime(timestampNs);
                    encoderWindow.swapBuffers();
                }

                // 切换回显示用的surface.
                screenWindow.makeCurrent();
                // Leaves GL bound to the screen surface at pad size, as it was before the encoder
                // pass.
                GlesUtil.setViewport(padWidth, padHeight);
                return;
            }
        }
        Log.e("lansosdk", "encoder error; drop this frame!! current TimeStamp (NS):" + timestampNs
                + " last :" + lastTimestampNs);
    }

    // -----------------------通知------------------------------------

    private void waitForStart() {
        // Blocks until notifyWaiters sets the flag. The caller clears it before starting the work
        // that signals, so a signal sent before this call is kept. Interrupts are ignored, and the
        // loop guards against spurious wakeups.
        synchronized (notifyLock) {
            while (!notified) {
                try {
                    notifyLock.wait();
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    /**
     * Sets the flag and wakes one waiter; the render thread calls it after start and teardown, and
     * startRecording calls it on every exit.
     */
    final void notifyWaiters() {
        synchronized (notifyLock) {
            notified = true;
            notifyLock.notify();
        }
    }

    // -------------------- 添加桌面层层------------------------------------

    @Override
    public BitmapLayer addBitmapLayer(Bitmap bmp, GPUImageFilter filter) {
        // On the render thread the layer is initialised and listed at once; from any other thread
        // it is queued in addedLayers and marked pending, and the next loop pass initialises and
        // lists it.
        BitmapLayer bl = new BitmapLayer(bmp, padWidth, padHeight, filter, updateMode);
        if (isDrawThread()) {
            bl.initOnDrawThread();
            addLayerToList(bl);
        } else {
            synchronized (addedLayers) {
                addedLayers.add(bl);
            }
            bl.markPendingAdd();
        }
        return bl;
    }

    @Override
    public DataLayer addDataLayer(int width, int height) {
        DataLayer sl = new DataLayer(width, height, padWidth, padHeight, null, updateMode);
        if (isDrawThread()) {
            sl.initOnDrawThread();
            addLayerToList(sl);
        } else {
            synchronized (addedLayers) {
                addedLayers.add(sl);
            }
            sl.markPendingAdd();
        }
        return sl;
    }

    public VideoLayer addVideoLayer(int width, int height, GPUImageFilter filter) {
        VideoLayer vl = new VideoLayer(context, null, null, width, height, padWidth, padHeight, filter, updateMode);
        if (isDrawThread()) {
            vl.initOnDrawThread();
            addLayerToList(vl);
        } else {
            synchronized (addedLayers) {
                addedLayers.add(vl);
            }
            vl.markPendingAdd();
        }

        return vl;
    }

    public GifLayer addGifLayer(int gifId) {
        GifLayer gl = null;
        // Returns null without creating a layer when the pad is not running; the bitmap, data,
        // video and custom adders have no such check.
        if (running) {
            gl = new GifLayer(context, gifId, padWidth, padHeight, null,
                    updateMode);
            if (isDrawThread()) {
                gl.initOnDrawThread();
                addLayerToList(gl);
            } else {
                synchronized (addedLayers) {
                    addedLayers.add(gl);
                }
                gl.markPendingAdd();
            }
        }
        return gl;
    }

    public GifLayer addGifLayer(String gifPath) {
        GifLayer gl = null;
        if (running) {
            gl = new GifLayer(gifPath, padWidth, padHeight, null, updateMode);

            if (isDrawThread()) {
                gl.initOnDrawThread();
                addLayerToList(gl);
            } else {
                synchronized (addedLayers) {
                    addedLayers.add(gl);
                }
                gl.markPendingAdd();
            }

        }
        return gl;
    }

    public ViewLayer addViewLayer() {
        ViewLayer vl = null;
        if (running) {
            vl = new ViewLayer(padWidth, padHeight, null, updateMode);

            if (isDrawThread()) {
                vl.initOnDrawThread();
                addLayerToList(vl);
            } else {
                synchronized (addedLayers) {
                    addedLayers.add(vl);
                }
                vl.markPendingAdd();
            }
        } else {
            Log.e("lansosdk", "DrawPad is not running . add ViewLayer error!");
        }
        return vl;
    }

    // -------------------- 添加桌面层层 end ------------------------------------
    public MVLayer addMVLayer(String TAG_MV, String TAG_MASK) {
        MVLayer ml = null;
        if (running) {
            ml = new MVLayer(TAG_MV, TAG_MASK, false, false, padWidth, padHeight, updateMode);
            if (isDrawThread()) {
                ml.initOnDrawThread();
                addLayerToList(ml);
            } else {
                synchronized (addedLayers) {
                    addedLayers.add(ml);
                }
                ml.markPendingAdd();
            }
        } else {
            Log.e("lansosdk", "add MVLayer error!");
        }
        return ml;
    }

    public YUVLayer addYUVLayer(int width, int height) {
        YUVLayer yuvLayer = null;

        if (running) {
            yuvLayer = new YUVLayer(context, width, height, padWidth, padHeight, null, updateMode);
            if (isDrawThread()) {
                yuvLayer.initOnDrawThread();
                addLayerToList(yuvLayer);
            } else {
                synchronized (addedLayers) {
                    addedLayers.add(yuvLayer);
                }
                yuvLayer.markPendingAdd();
            }
        }

        return yuvLayer;
    }

    @Override
    public CanvasLayer addCanvasLayer() {
        CanvasLayer capl = null;
        if (running) {
            capl = new CanvasLayer(padWidth, padHeight, null, updateMode);
            if (isDrawThread()) {
                capl.initOnDrawThread();
                addLayerToList(capl);
            } else {
                synchronized (addedLayers) {
                    addedLayers.add(capl);
                }
                capl.markPendingAdd();
            }
        }
        return capl;
    }

    /**
     * Returns true in both cases; the layer is listed either now or on the next loop pass.
     */
    public boolean addCustemLayer(Layer layer) {
        if (isDrawThread()) {
            layer.initOnDrawThread();
            addLayerToList(layer);
        } else {
            synchronized (addedLayers) {
                addedLayers.add(layer);
            }
            layer.markPendingAdd();
        }
        return true;
    }

    public void changeLayerLayPosition(Layer layer, int position) {

    }

    public void swapTwoLayerPosition(Layer l1, Layer l2) {

    }

    @Override
    public void removeLayer(Layer layer) {
        // Null is ignored. The layer stays in the draw list until processPendingLayers removes and
        // releases it on the render thread.
        if (layer != null) {

            // 从渲染列表中先删除,然后对于pending中的. 在其它线程中进行处理.
            layer.markRemoving();
            synchronized (removedLayers) {
                removedLayers.add(layer);
            }
        }
    }

    @Override
    public void removeAllLayer() {
        // Only sets the flag; processPendingLayers clears the list on the next pass.
        synchronized (removedLayers) {
            removeAllPending = true;
        }
    }

    public void bringToBack(Layer layer) {
        synchronized (layerLock) {
            bringToBackLayer = layer;
        }
    }

    public void bringToFront(Layer layer) {
        synchronized (layerLock) {
            bringToFrontLayer = layer;
        }
    }

    /**
     * Overwrites any pending filter request; the list reference is stored and applied on the next
     * loop pass.
     */
    public void switchFilterList(Layer layer, ArrayList list) {
        synchronized (filterLock) {
            if (layer != null) {
                pendingFilterLayer = layer;
                pendingFilterList = list;
                pendingFilterAction = 2;
            }
        }
    }

    /**
     * Returns false and queues nothing for a null layer; otherwise returns true before the switch
     * has happened on the render thread.
     */
    public boolean switchFilterTo(Layer layer, GPUImageFilter filter) {
        boolean ret = true;
        synchronized (filterLock) {
            if (layer != null) {
                pendingFilterLayer = layer;
                pendingFilter = filter;
                pendingFilterAction = 1;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    protected final void refreshLayers() {
        // Walks drawPadLayers without locking this, unlike the drawing passes.
        for (Layer l : (ArrayList<Layer>) drawPadLayers) {
            l.beginRefresh();
            l.finishDraw();
            l.endRefresh();
        }
    }

    @Override
    public void setUpdateMode(DrawPadUpdateMode mode, int fps) {
        // Only logs; updateMode stays AUTO_FLUSH for all layers.
        Log.e("lansosdk", "setUpdateMode is not use");
    }

    @Override
    public boolean startDrawPad(boolean needAlpha) {
        // needAlpha does not pause drawing: the pad starts and draws as startDrawPad() does.
        return startDrawPad();
    }

    @Override
    public boolean startDrawPad() {
        // Blocks until run either fails or has listed the camera layer and set running. A call
        // made while already running returns the earlier result at once.
        if (running == false) {
            setDrawPadRunning(true);
            notified = false;
            new Thread(this).start();
            waitForStart();
        }
        return started;
    }

    @Override
    public void run() {
        try {
            // Alignment is applied on the render thread before any recording can configure the
            // encoder with these sizes.
            if (alignEncodeSize) {
                encodeHeight = GlesUtil.alignSize(encodeHeight);
                encodeWidth = GlesUtil.alignSize(encodeWidth);
            }
            // Set before any layer work, so calls made from inside the loop add layers directly.
            drawThread = Thread.currentThread();
            if (displaySurface == null) {
                started = false;
                notifyWaiters();
            } else {
                eglCore = new EglCore(null, 1);
                screenWindow = new EglWindowSurface(eglCore, displaySurface, false);
                started = screenWindow.createSurface();
                if (started) {
                    if (cameraLayer == null) {
                        cameraLayer = new CameraLayer(context, cameraFront, padWidth, padHeight, cameraFilter,
                                DrawPadUpdateMode.AUTO_FLUSH);
                    }
                    // Frame rate and the fullScreen flag are read once here; changing them later
                    // does not affect a running preview.
                    cameraLayer.setPreviewParams(encodeFrameRate, fullScreen);
                    frameCount = 0L;
                    screenWindow.makeCurrent();
                    GlesUtil.setViewport(padWidth, padHeight);
                    GlesUtil.initGlState();
                    try {
                        // If the camera layer fails to initialise, the screen surface, the EGL
                        // context and camera layer are released and start reports failure.
                        cameraLayer.initOnDrawThread();
                    } catch (Exception e) {
                        if (screenWindow != null) {
                            screenWindow.release();
                            screenWindow = null;
                        }
                        if (eglCore != null) {
                            eglCore.release();
                            eglCore = null;
                        }
                        if (cameraLayer != null) {
                            cameraLayer.releaseLayer();
                            cameraLayer = null;
                        }
                        started = false;
                        notifyWaiters();
                        return;
                    }
                    // Listed first, so layers added later are drawn after it in each pass unless
                    // they are moved.
                    addLayerToList(cameraLayer);
                    // running is set before the caller is woken, so isRunning is already true when
                    // startDrawPad returns.
                    running = true;
                    notifyWaiters();
                    LayerShader.prepareShaders();
                    // Each pass runs queued tasks and layer requests, a possible segment stop, the
                    // recording step and the screen draw, then applies layer requests again.
                    while (running) {
                        runPendingTasks();
                        processPendingLayers();
                        synchronized (segmentLock) {
                            // A segment stop requested from another thread is finished on a
                            // separate SegmentStopTask thread. segmentStopRunning keeps it to one
                            // at a time.
                            if (pendingSegmentStop && !segmentStopRunning) {
                                segmentStopRunning = true;
                                segmentStopThread = new Thread(new SegmentStopTask(this));
                                segmentStopThread.start();
                            }
                        }
                        updateRecording();
                        if (screenWindow != null && !drawPaused) {
                            screenWindow.makeCurrent();
                            GlesUtil.setViewport(padWidth, padHeight);
                            LayerShader.buildLayer(0.0f, 0.0f, 0.0f, 0.0f);
                            initAllLayers();
                            setLayersActive(false);
                            LayerShader.destoryLayer();
                            if (frameListenerEnabled) {
                                notifyScreenFrame();
                            }
                            // Screen frames carry the latest encode timestamp.
                            screenWindow.setPresentationTime(timestampNs);
                            screenWindow.swapBuffers();
                        }
                        processPendingLayers();
                    }
                    // After the loop: a final encoder drain and shader release, then stopRecording
                    // before clearLayers and the screen surface, so the encoder window is released
                    // while eglCore still exists.
                    if (encoder != null) {
                        encoder.drain(false);
                    }
                    LayerShader.releaseShaders();
                    running = false;
                    stopRecording();
                    clearLayers();
                    super.release();
                    if (screenWindow != null) {
                        screenWindow.release();
                        screenWindow = null;
                    }
                    if (eglCore != null) {
                        eglCore.release();
                        eglCore = null;
                    }
                    // Reset so that a new start needs setDisplaySurface and setEncoderEnable
                    // again; releaseDrawPad is woken before notifyCompleted runs.
                    displaySurface = null;
                    encoderEnabled = false;
                    cameraLayer = null;
                    notifyWaiters();
                    notifyCompleted();
                    return;
                }
                // Reached when the screen window surface could not be created: the context is
                // released and started stays false.
                if (eglCore != null) {
                    eglCore.release();
                    eglCore = null;
                }
                notifyWaiters();
            }
        } catch (Exception e) {
            notifyWaiters();
            e.printStackTrace();
            notifyError(-101);
            Log.e("lansosdk", "DrawPad run is error!!!");
        }
    }

    public float getTouchX(float x) {
        return x;

    }

    public float getTouchY(float y) {
        return y;
    }

    /**
     * 设置是否将摄像头画面全屏显示.
     *
     * @param full
     */
    public void setFullScreen(boolean full) {
        fullScreen = full;
    }

    /**
     * 设置显示用的surface.
     *
     * @param holder 这个参数代码中没使用
     * @param surface
     */
    public void setDisplaySurface(View holder, Surface surface) {
        // Read only when the render thread starts, so a pad that is already running keeps its old
        // surface.
        displaySurface = surface;

    }

    public void setEncoderEnable(int w, int h, int encodeBitrate, int encodeFrameRate, String savePath) {
        segmentPath = savePath;
        encodeWidth = w;
        encodeHeight = h;
        this.encodeBitrate = encodeBitrate;
        this.encodeFrameRate = encodeFrameRate;

        // Any value of 0 or less disables encoding and keeps the previous interval; 30 fps gives
        // 1000 / 30 = 33 ms.
        if (encodeWidth > 0 && encodeHeight > 0 && encodeBitrate > 0 && encodeFrameRate > 0) {
            encoderEnabled = true;
            frameIntervalMs = 1000 / encodeFrameRate; // 计算帧间隔.

        } else {
            encoderEnabled = false;
            Log.w("lansosdk", "set encoder enable error. may be some param is error.");
        }
    }

    /**
     * 设置摄像头层的参数.
     *
     * @param useFront 是否使用前置摄像头
     * @param filter 摄像头层想要使用的滤镜
     * @param copy 目前没有作用
     */
    public void setCameraParam(boolean useFront, GPUImageFilter filter, boolean copy) {
        // Used only when run builds the camera layer itself, that is, when no layer was given to
        // setExtCameraLayer.
        cameraFront = useFront;
        cameraFilter = filter;
    }

    /**
     * Probes the file, and only when it has audio does it switch recording audio to a new
     * AudioLine. The line is sized from the file's channels, sample rate and bitrate and fed by an
     * AudioFileFeeder that starts at once. The mic is turned off and any previous line and feeder
     * are stopped. Returns false and changes nothing if the probe fails or finds no audio.
     */
    public boolean setRecordExtraMp3(String mp3Path) {
        boolean ret = false;
        BoxMediaInfo info = new BoxMediaInfo(mp3Path, false);
        if (info.prepare() && info.isHaveAudio()) {
            if (recordMic)
                recordMic = false;
            if (audioLine != null) {
                audioLine.stop();
                audioLine = null;
            }
            if (audioFileFeeder != null) {
                audioFileFeeder.stop();
            }
            audioLine = new AudioLine(info.aChannels, info.aSampleRate, info.aBitRate);
            audioFileFeeder = new AudioFileFeeder(mp3Path, audioLine);
            audioFileFeeder.start();
            ret = true;
        }
        return ret;
    }

    /**
     * With isRecord false nothing changes; otherwise the mic is turned off and a new audio line
     * replaces any previous one.
     */
    public void setRecordExtraPcm(boolean isRecord, int channelNum, int sampleRate, int bitRate) {
        if (isRecord) {
            if (recordMic)
                recordMic = false;
            if (audioLine != null) {
                audioLine.stop();
                audioLine = null;
            }
            audioLine = new AudioLine(channelNum, sampleRate, bitRate);
        }

    }

    /**
     * Filled by stopRecording from the audio line and cleared by segmentStart.
     */
    public String getAudioRecordPath() {
        return audioRecordPath;
    }

    /**
     * Enabling drops any audio line; disabling leaves the audio sources as they are.
     */
    public void setRecordMic(boolean record) {
        recordMic = record;
        if (recordMic) {
            if (audioLine != null) {
                audioLine.stop();
                audioLine = null;
            }
        }
    }

    /**
     * 结束整个画板, 同releaseDrawPad.
     */
    @Override
    public void stopDrawPad() {
        releaseDrawPad();
    }

    @Override
    public void release() {
        releaseDrawPad();
    }

    @Override
    public void releaseDrawPad() {
        // When running, it stops the loop, pauses recording and refresh, and blocks until run has
        // torn everything down and called notifyWaiters. It must not be called on the render
        // thread, which would then wait on itself. When not running, it only clears the flags.
        if (running) {
            notified = false;
            running = false;
            setDrawPadRunning(false);
            joinSegmentStopThread();
            pauseRecordDrawPad();
            pauseRefreshDrawPad();
            waitForStart();
        }
        drawPadActive = false;
        running = false;
    }

    @Override
    protected void finalize() throws Throwable {
        // Only clears running; resources are released through releaseDrawPad.
        super.finalize();
        if (running) {
            running = false;
        }

        running = false;
    }

    /**
     * 开始摄像分段.
     */
    public void segmentStart() {
        // Waits out any previous segment stop and gives the next segment a new path. When no
        // encoder is open, it unpauses recording and marks a frame as due, so the next loop pass
        // launches a VideoDrainTask.
        joinSegmentStopThread();
        segmentPath = PathUtil.createVideoPath();
        audioRecordPath = null;

        if (encoder == null && encoderWindow == null) {
            synchronized (segmentLock) {
                recordPaused = false;
            }
            timestampPending = true; // 让其立即开始.
        }
    }

    /**
     * 停止并返回当前已经分好的段.
     * 说明:必须在segmentStart()之后使用.
     *
     * @return
     */
    public String segmentStop() {
        // Joins the recording thread if one was launched, then pauses recording. If an encoder and
        // its surface exist, it stops the mic encoder and flags the stop, which the render loop
        // hands to a SegmentStopTask thread. Returns the segment path, or null when nothing was
        // recording.
        String savePath = null;

        if (segmentRunning && segmentThread != null) {
            try {
                segmentThread.join();
                segmentThread = null;
            } catch (InterruptedException itx) {
                itx.printStackTrace();
            }
        }

        recordPaused = true;// 先设置使其停止走这个流程.

        if (encoder != null && encoderWindow != null) {

            // timestampLock keeps this off the mic encoder while the draw thread encodes a frame.
            synchronized (timestampLock) {
                if (micEncoder != null) {
                    micEncoder.stop();
                    micEncoder.release();
                    micEncoder = null;
                }
            }

            synchronized (segmentLock) {
                pendingSegmentStop = true;
            }
            savePath = segmentPath;
        }
        return savePath;
    }

    /**
     * 设置摄像头层,可传递null,则DrawPad内部会自动生成一个摄像头层。
     *
     * @param layer
     */
    public void setExtCameraLayer(CameraLayer layer) {
        // Read only when run starts; it is null again after the pad stops.
        cameraLayer = layer;
    }

    /**
     * 设置录制时编码倍速.
     *
     * @param rate
     */
    public void adjustEncodeSpeed(float rate) {
        // A recording in progress picks up the new rate at once, and the value is kept for the
        // next startRecording.
        if (timeController != null) {
            timeController.setSpeed(rate);
        }
        encodeSpeed = rate;
    }

    public AudioLine getAudioLine() {
        return audioLine;
    }

    /**
     * 获取当前默认的摄像头层
     *
     * @return
     */
    public CameraLayer getCameraLayer() {
        return cameraLayer;
    }

    /**
     * True from a successful start until the loop is asked to end, including when a fed mp3
     * finishes playing.
     */
    public boolean isRunning() {
        return running;
    }

}
