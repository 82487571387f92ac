/*
 * Plays one video into a layer: a decoder writes frames into a Surface built over an external
 * texture, onFrameAvailable records that a frame has arrived, and updateFrame or
 * updateFrameIfAvailable latch it with updateTexImage and fetch its transform matrix. renderFrame
 * copies that texture into a draw-sized texture (render-last mode) or into a frame buffer, can
 * feed a two-pass Gaussian background blur, and hands the result to the filter group and the sub
 * layer. drawLayer then composites the blur, the frame and the sub layer. onInit must run on the
 * GL thread before any render or draw call, and awaitReady blocks other threads until it has
 * finished. Display size, crop window and projection are computed only once, guarded by
 * sizeComputed.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import jp.co.cyberagent.lansongsdk.gpuimage.GPUImageFilter;
import jp.co.cyberagent.lansongsdk.gpuimage.LanSongGaussianBlurFilter;

/**
 * 内部实现一路视频的播放, 和一个子层;
 * 
 * 子层的javadoc见 {@link com.lansosdk.box.SubLayer}
 * 
 * 可用{@link #setImageRenderLast(boolean)}方法, 设置画面最后绘制.
 */
public class VideoLayer extends Layer implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Full-rectangle geometry used by the main imageRenderer; the blur renderer and the sub layer
     * each get their own.
     */
    private final RectBuffer rectangle = new RectBuffer(GeometryType.FULL_RECTANGLE);
    /**
     * Frame size after rotation handling, in pixels; used to turn the crop window into texture
     * fractions in onInit.
     */
    private int videoWidth, videoHeight;
    /**
     * Size of the crop window, or of the whole video when there is no crop; its aspect ratio
     * decides how the frame is fitted into the draw area.
     */
    private int canvasWidth, canvasHeight;
    /**
     * The canvas fitted into the draw size with its aspect kept; it becomes the output size in
     * render-last mode.
     */
    private int displayWidth, displayHeight;

    /**
     * One-element array holding the external texture id, in the array form that glDeleteTextures
     * takes; 0 means no texture.
     */
    private int[] textureIds = new int[1];

    private SurfaceTexture surfaceTexture;
    private Surface decoderSurface;

    /**
     * Transform reported by the SurfaceTexture, refreshed each time a frame is latched; it stays
     * null until onInit allocates it.
     */
    private float[] textureMatrix;

    /**
     * Orthographic projection over the draw size, set once in onInit and shared with the sub layer
     * in drawLayer.
     */
    private float[] projectionMatrix = new float[16];
    private float[] blurProjectionMatrix = new float[16];
    /**
     * Top-left corner of the crop window in video pixels.
     */
    private int offsetX, offsetY;

    /**
     * Set by onFrameAvailable while holding this object's monitor, cleared by updateFrame, and
     * read by isFrameReady.
     */
    private boolean frameReady = false;

    private TextureBuffer textureBuffer = null;
    private boolean renderLast = true;
    private FrameBuffer frameBuffer = null;
    private RenderPass renderPass = null;

    private BlurBuffer blurBuffer = null;
    private ImageRenderer blurImageRenderer = null;
    private FragmentProgram blurProgram;
    private LanSongGaussianBlurFilter horizontalBlur = null;
    private LanSongGaussianBlurFilter verticalBlur = null;
    private FilterGroup filterGroup;

    private Object readyLock = new Object();
    /**
     * Handshake flag: onInit sets it under readyLock and awaitReady waits on it. It is volatile,
     * so the final read outside the lock also sees it.
     */
    private volatile boolean ready = false;
    private String videoPath = null;
    private VideoDecoder decoder = null;
    /**
     * Cached result of isDecodeFinished; while it is true, renderFrame and drawLayer do nothing.
     */
    private boolean decodeFinished = false;

    /**
     * 标识当前解码是否暂停;
     */
    private Object pauseLock = new Object();
    public boolean isDecodePause = false;

    /**
     * Position the decoder starts from in onInit; getPlayPosition also subtracts it.
     */
    private long startOffset = 0;
    /**
     * Guards blurEnabled and blurFactor between the setter thread and the blur draw in drawLayer.
     */
    private final Object blurLock = new Object();
    private boolean blurEnabled = false;
    private float blurFactor = 1.0f;
    /**
     * While it is true, renderFrame and drawLayer return early, so an external texture that has
     * never received a frame is not drawn.
     */
    private boolean noFrameYet = true;// 是否已经有frame了.
    private FileParameter fileParameter = null;

    private boolean sizeComputed = false;// 是否已经计算了大小

    private boolean blurInitialized = false;// 背景模糊

    /**
     * State of the sub-image animation that drawLayer steps: a frame counter that ends the run, a
     * growing scale, and whether only a redraw is done.
     */
    private boolean subImageEnabled = false;
    private boolean subImageRedrawOnly = false;
    private int subImageFrameCount = 0;
    private float subImageScale = 1.0f;

    private Object frameAvailableLock = new Object();
    /**
     * A second arrival signal, separate from frameReady, used by updateFrameIfAvailable and
     * awaitFrameAvailable; notifyAll on frameAvailableLock wakes the waiters.
     */
    private boolean frameAvailable = false;
    /**
     * When it is true, the frame listener gets the SurfaceTexture timestamp; otherwise it gets -1.
     */
    private boolean timestampEnabled = false;// 时间戳设置.

    private FrameListener frameListener = null;
    private SubLayer subLayer;

    /**
     * 构造方法
     * 
     * @param context
     * @param cutsize 裁剪参数
     * @param DrawWidth 要显示的宽度
     * @param DrawHeight 要显示的高度
     * @param filter 用户传入的滤镜
     * @param updateMode 更新模式
     */
    public VideoLayer(Context context, FileParameter cutsize, int DrawWidth, int DrawHeight, GPUImageFilter filter,
            DrawPadUpdateMode updateMode) {
        super(DrawWidth, DrawHeight, filter, updateMode);

        frameListener = null;
        videoPath = cutsize.filePath;
        fileParameter = cutsize;

        // For a 90 or 270 degree rotation, codec width and height are swapped only on API 21 and
        // later. For example, a 1920x1080 stream rotated 90 degrees gives 1080x1920 there but
        // stays 1920x1080 on older systems.
        if (fileParameter.info.vRotateAngle == 90 || fileParameter.info.vRotateAngle == 270) {
            if (Build.VERSION.SDK_INT >= 21) {
                this.videoWidth = fileParameter.info.vCodecHeight;
                this.videoHeight = fileParameter.info.vCodecWidth;
            } else {
                this.videoWidth = fileParameter.info.vCodecWidth;
                this.videoHeight = fileParameter.info.vCodecHeight;
            }
        } else {
            this.videoWidth = fileParameter.info.vCodecWidth;
            this.videoHeight = fileParameter.info.vCodecHeight;
        }

        // The crop size is used only when both crop dimensions are positive; the crop offsets are
        // copied in either case.
        if (fileParameter.cropWidth > 0 && fileParameter.cropHeight > 0) {
            this.canvasWidth = cutsize.cropWidth;
            this.canvasHeight = cutsize.cropHeight;
        } else {
            this.canvasWidth = this.videoWidth;
            this.canvasHeight = this.videoHeight;
        }

        this.offsetX = cutsize.cropX;
        this.offsetY = cutsize.cropY;

        // A positive value here makes onInit start the decoder from this position instead of from
        // the beginning.
        startOffset = cutsize.startTime;

        imageRenderer = new ImageRenderer(rectangle);
        subLayer = new SubLayer(DrawWidth, DrawHeight);
    }

    /**
     * 构造方法
     * 
     * @param context
     * @param frameListener 帧回调
     * @param cutsize 裁剪参数
     * @param DrawWidth 要显示的宽度
     * @param DrawHeight 要显示的高度
     * @param filter 用户传入的滤镜
     * @param updateMode 更新模式
     */
    public VideoLayer(Context context, FrameListener frameListener, FileParameter cutsize, int DrawWidth, int DrawHeight,
            GPUImageFilter filter, DrawPadUpdateMode updateMode) {
        // This constructor leaves videoPath null, so onInit creates no decoder. Frames reach the
        // SurfaceTexture only from whatever renders into getVideoTexture().
        super(DrawWidth, DrawHeight, filter, updateMode);

        this.frameListener = frameListener;
        fileParameter = cutsize;

        // The swap for 90 and 270 degree rotation here uses vWidth and vHeight and does not depend
        // on the API level.
        if (fileParameter.info.vRotateAngle == 90 || fileParameter.info.vRotateAngle == 270) {
            this.videoWidth = fileParameter.info.vHeight;
            this.videoHeight = fileParameter.info.vWidth;
        } else {
            this.videoWidth = fileParameter.info.vWidth;
            this.videoHeight = fileParameter.info.vHeight;
        }
        if (fileParameter.cropWidth > 0 && fileParameter.cropHeight > 0) {
            this.canvasWidth = cutsize.cropWidth;
            this.canvasHeight = cutsize.cropHeight;
        } else {
            this.canvasWidth = this.videoWidth;
            this.canvasHeight = this.videoHeight;
        }

        this.offsetX = cutsize.cropX;
        this.offsetY = cutsize.cropY;

        imageRenderer = new ImageRenderer(rectangle);
        subLayer = new SubLayer(DrawWidth, DrawHeight);
    }

    /**
     * 构造方法
     * 
     * @param context
     * @param videoPath 视频的绝对路径.
     * @param VideoWidth 视频的宽度
     * @param VideoHeight 视频的高度.
     * @param DrawWidth 要显示的宽度
     * @param DrawHeight 要显示的高度
     * @param filter 用户传入的滤镜
     * @param updateMode 更新模式
     */
    public VideoLayer(Context context, FrameListener frameListener, String videoPath, int VideoWidth, int VideoHeight,
            int DrawWidth, int DrawHeight, GPUImageFilter filter, DrawPadUpdateMode updateMode) {
        // The explicit size is used as both video and canvas size with a zero offset, so onInit
        // applies no texture crop.
        super(DrawWidth, DrawHeight, filter, updateMode);

        this.frameListener = frameListener;
        this.videoPath = videoPath;

        this.videoWidth = VideoWidth;
        this.videoHeight = VideoHeight;
        this.canvasWidth = VideoWidth;
        this.canvasHeight = VideoHeight;
        this.offsetX = 0;
        this.offsetY = 0;

        imageRenderer = new ImageRenderer(rectangle);
        subLayer = new SubLayer(DrawWidth, DrawHeight);
    }

    /**
     * 构造方法
     * 
     * 注意: 此种方式, 从startOffset的位置开始播放.
     * 
     * @param context
     * @param videoPath 视频的绝对路径.
     * @param startOffset 开始时间
     * @param VideoWidth 视频的宽度
     * @param VideoHeight 视频的高度.
     * @param DrawWidth 要显示的宽度
     * @param DrawHeight 要显示的高度
     * @param filter 用户传入的滤镜
     * @param updateMode 更新模式
     */
    public VideoLayer(Context context, String videoPath, long startOffset, int VideoWidth, int VideoHeight,
            int DrawWidth, int DrawHeight, GPUImageFilter filter, DrawPadUpdateMode updateMode) {
        // Same as the constructor before it, plus a start position that is handed to
        // decoder.startFrom in onInit.
        super(DrawWidth, DrawHeight, filter, updateMode);

        frameListener = null;// is null
        this.videoPath = videoPath;

        this.videoWidth = VideoWidth;
        this.videoHeight = VideoHeight;
        this.canvasWidth = VideoWidth;
        this.canvasHeight = VideoHeight;
        this.offsetX = 0;
        this.offsetY = 0;

        this.startOffset = startOffset;

        imageRenderer = new ImageRenderer(this.rectangle);
        subLayer = new SubLayer(DrawWidth, DrawHeight);
    }

    @Override
    protected final int onInit() {
        super.onInit();

        // Created here rather than in a constructor, so addSubLayer and the sub-layer methods that
        // need it return null or do nothing before onInit.
        filterGroup = new FilterGroup(this.width, this.height, 1);
        renderPass = new RenderPass();

        subLayer.setRectBuffer(new RectBuffer(GeometryType.FULL_RECTANGLE));

        textureMatrix = new float[16]; // Array elements default to 0

        // The external texture, its SurfaceTexture and this listener are set up before the
        // decoder, because the decoder's output Surface wraps that SurfaceTexture.
        textureIds[0] = TextureBuffer.createExternalTexture();
        surfaceTexture = new SurfaceTexture(textureIds[0]);
        surfaceTexture.setOnFrameAvailableListener(this);

        if (videoPath != null) {
            decoderSurface = new Surface(surfaceTexture);
            decoder = new VideoDecoder(decoderSurface, videoPath);
            // If prepare fails, only an error is logged. The layer still finishes initializing,
            // but noFrameYet stays true and nothing is drawn.
            if (decoder.prepare()) {
                if (startOffset > 0) {
                    decoder.startFrom(startOffset);
                } else {
                    decoder.start();
                }
            } else {
                Log.e("VideoLayer", "Video Layer error,may be not support this format!");
            }
        }

        int DrawWidth = this.width;
        int DrawHeight = this.height;
        // Fits the canvas into the draw area. Example: a 1920x1080 canvas (ratio above 1) in a
        // 720x1280 draw area gives displayWidth 720 and displayHeight 1080*720/1920 = 405. A
        // square 500x500 canvas in a 1280x720 area takes the height branch and gives 720x720.
        if (!sizeComputed) {
            sizeComputed = true;

            float canvasRatio = (float) canvasWidth / (float) canvasHeight;
            if (canvasRatio < 1.0f) {
                displayHeight = DrawHeight;
                displayWidth = (int) ((float) (canvasWidth * DrawHeight) / (float) (canvasHeight));
            } else if (canvasRatio == 1.0f) {
                if (DrawWidth > DrawHeight) {
                    displayHeight = DrawHeight;
                    displayWidth = (int) ((float) (canvasWidth * DrawHeight) / (float) (canvasHeight));
                } else {
                    displayWidth = DrawWidth;
                    displayHeight = (int) ((float) (canvasHeight * DrawWidth) / (float) (canvasWidth));
                }
            } else {
                displayWidth = DrawWidth;
                displayHeight = (int) ((float) (canvasHeight * DrawWidth) / (float) (canvasWidth));
            }

            // Example continued: w_scale = 720/720 = 1.0 and h_scale = 405/1280 ≈ 0.316, which
            // tells the renderer what fraction of the draw area the frame fills.
            float w_scale = (float) displayWidth / (float) DrawWidth;
            float h_scale = (float) displayHeight / (float) DrawHeight;

            imageRenderer.setSizeRatio(w_scale, h_scale);

            // The crop is turned into texture fractions, with the vertical range taken as one
            // minus the top-down offsets. Example: a 1920x1080 video cropped to 960x540 at
            // (480,270) gives horizontal 0.25..0.75 and vertical 1-0.75 = 0.25 up to 1-0.25 =
            // 0.75.
            if (videoWidth > canvasWidth || videoHeight > canvasHeight) {
                float temp_width = (float) canvasWidth / (float) videoWidth;
                float temp_height = (float) canvasHeight / (float) videoHeight;
                float pan_w = (float) offsetX / (float) videoWidth;
                float pan_h = (float) offsetY / (float) videoHeight;

                imageRenderer.setTextureCrop(pan_w, pan_w + temp_width, 1.0f - (pan_h + temp_height),
                        1.0f - pan_h);
            }

            // The output size follows the render mode; setImageRenderLast repeats this same choice
            // whenever the mode changes later.
            if (renderLast) {
                outputWidth = displayWidth;
                outputHeight = displayHeight;
            } else {
                outputWidth = this.width;
                outputHeight = this.height;
            }

            if (filter != null) {
                filter.setOutputSize(outputWidth, outputHeight, 0);
            }

            // Half the draw size is what setScale(1.0f) also computes, so the default scale
            // matches a scale factor of 1. Both the frame and the sub layer are centred on the
            // draw area.
            imageRenderer.setScale((float) this.width * 0.5f, (float) this.height * 0.5f);
            imageRenderer.setPosition((float) this.width / 2.0f, (float) this.height / 2.0f);
            subLayer.setScale((float) this.width * 0.5f, (float) this.height * 0.5f);
            subLayer.setPosition((float) this.width / 2.0f, (float) this.height / 2.0f);

            // Orthographic projection covering the whole draw area.
            Matrix.orthoM(projectionMatrix, 0, 0, this.width, 0, this.height, -1, 1);

            // The blur renderer is built here, but its scale and final position are set only when
            // renderFrame first builds the blur.
            blurImageRenderer = new ImageRenderer(new RectBuffer(GeometryType.FULL_RECTANGLE));

            blurImageRenderer.setPosition((float) canvasWidth / 2.0f, (float) canvasHeight / 2.0f);

            // The sub layer starts at half opacity.
            subLayer.setAlphaPercent(0.5f);
        }

        // These run on every onInit, outside the sizeComputed guard, so each init gets fresh
        // draw-sized GL buffers.
        frameBuffer = new FrameBuffer(this.width, this.height);
        textureBuffer = new TextureBuffer(this.width, this.height);

        initLayer();

        filterGroup.setOutputSize(outputWidth, outputHeight);

        // Reset so that a layer initialized again renders instead of staying in the finished
        // state.
        decodeFinished = false;

        subLayer.setCanvasSize(this.width, this.height);

        // notify wakes a single thread waiting in awaitReady; threads that call awaitReady later
        // see ready already true and do not wait.
        synchronized (readyLock) {
            ready = true;
            readyLock.notify();
            // Notifies the main code that initialization is complete
        }

        return 0;

    }

    /**
     * Read in onFrameAvailable to choose between the real timestamp and -1.
     */
    protected final void setTimestampEnabled(boolean enabled) {
        this.timestampEnabled = enabled;
    }

    /**
     * 新增一个子层.
     * 
     * 注意: 添加子层时会调用{@link #setImageRenderLast(boolean)}, 设为false;
     * 
     */
    public SubLayer addSubLayer() {
        // Switching render-last off also switches the output size to the full draw size and makes
        // renderFrame draw through the frame buffer.
        if (filterGroup != null) {
            this.setImageRenderLast(false);
            return filterGroup.addSubLayer();
        } else {
            return null;
        }
    }

    /**
     * 新增一个子层, 并且设置是否接受主滤镜的数据.
     * 
     * 注意: 添加子层时会调用{@link #setImageRenderLast(boolean)}, 设为false;
     * 
     * @param useMainFilterReplace 是否使用主滤镜的数据
     */
    public SubLayer addSubLayerUseMainFilter(boolean useMainFilterReplace) {
        if (filterGroup != null) {
            this.setImageRenderLast(false);
            return filterGroup.addSubLayerUseMainFilter(useMainFilterReplace);
        } else {
            return null;
        }
    }

    @Override
    protected final void onRelease() {
        super.onRelease();

        // The decoder is released before the texture it renders into is deleted, and the
        // Surface and SurfaceTexture made in onInit go with it.
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        if (decoderSurface != null) {
            decoderSurface.release();
            decoderSurface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        // The id is deleted only if it is non-zero and is then zeroed, so a second release skips
        // the delete; this call needs the GL context current.
        if (textureIds[0] > 0) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds[0] = 0;
        }

        // These blur objects exist only if blur was enabled at least once after init; otherwise
        // they are still null and are skipped.
        if (blurProgram != null) {
            blurProgram.release();
            blurProgram = null;
        }
        if (subLayer != null) {
            subLayer.onRelease();
            subLayer = null;
        }
        
        if (verticalBlur != null) {
            verticalBlur.onDestroy();
            verticalBlur = null;
        }
        
        if (blurBuffer != null) {
            blurBuffer.release();
            blurBuffer = null;
        }
        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }
        if (textureBuffer != null) {
            textureBuffer.release();
            textureBuffer = null;
        }

        if (filterGroup != null) {
            filterGroup.release();
            filterGroup = null;
        }
    }

    @Override
    protected final boolean awaitReady() {
        synchronized (readyLock) {
            // ready is set by onInit under this lock, so an onInit that finished before this call
            // returns at once. An interrupt is swallowed and the loop keeps waiting.
            while (!ready) {
                try {
                    readyLock.wait();
                    // Waits for confirmation of initialization complete
                } catch (InterruptedException e) {
                }
            }
        }
        // The loop exits only once ready is true, so this always returns true.
        return ready;
    }

    @Override
    protected final void updateFrame() {
        if (surfaceTexture != null) {
            // updateTexImage binds the newest decoded frame to the external texture, so it must
            // run on the thread whose GL context owns that texture. The matrix must be fetched
            // after it.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(textureMatrix);
            // Cleared so that isFrameReady reports false until onFrameAvailable signals the next
            // frame.
            frameReady = false;
        }
    }

    @Override
    protected final boolean isFrameReady() {
        // Frame readiness is checked only when the layer is attached and not in AUTO_FLUSH mode;
        // in every other case the layer reports ready.
        if (isAttached() && updateMode != DrawPadUpdateMode.AUTO_FLUSH) {
            synchronized (this) {
                return frameReady;
            }
        } else {
            return true;
        }
    }

    /**
     * if renderLast is true, then use draw directly. if renderLast is false, use renderpass.
     */
    @Override
    protected final void renderFrame() {

        // Nothing is rendered before the first frame or after decoding ends, so the output texture
        // keeps its last content.
        if (noFrameYet || decodeFinished) {
            return;
        }

        int outputTexture;
        // In render-last mode the raw external texture goes straight into textureBuffer, and the
        // SurfaceTexture transform is applied later in drawLayer. Otherwise the transform is
        // applied now while drawing into frameBuffer.
        if (renderLast) {
            imageRenderer.drawToTexture(textureBuffer, textureIds[0]);
            outputTexture = textureBuffer.getTextureId();
        } else {
            frameBuffer.bind();
            imageRenderer.draw(renderPass, textureIds[0], projectionMatrix, textureMatrix, null);
            // Rebinding the default framebuffer keeps later GL calls from drawing into this
            // layer's frame buffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            outputTexture = frameBuffer.getTextureId();
        }

        // 有背景模糊时才初始化
        if (blurEnabled) {
            // The blur is built lazily on the first rendered frame with blur on. blurInitialized
            // stops a rebuild after it is disabled and enabled again; the filters are then updated
            // by setBackgroundBlurFactor.
            if (!blurInitialized) {
                blurInitialized = true;
                blurBuffer = new BlurBuffer(this.width, this.height, this.width, this.height, 102);

                // initialize filters
                horizontalBlur = new LanSongGaussianBlurFilter(true);
                horizontalBlur.setBlurFactor(blurFactor);
                blurBuffer.setFilter(horizontalBlur);

                verticalBlur = new LanSongGaussianBlurFilter(false);
                verticalBlur.setBlurFactor(blurFactor);
                blurProgram = new FragmentProgram(verticalBlur.getFragmentShader());
                verticalBlur.init(blurProgram.getProgram());
                verticalBlur.onOutputSizeChanged(this.width, this.height);
                // initialize the projection matrix

                int maxSize = Math.max(this.width, this.height);
                float blurWidth;
                float blurHeight;
                if (canvasWidth > canvasHeight) {
                    blurWidth = (float) maxSize * canvasWidth / canvasHeight;
                    blurHeight = maxSize;
                } else {
                    blurWidth = maxSize;
                    blurHeight = canvasHeight * blurWidth / canvasWidth;
                }

                blurImageRenderer.setScale(blurWidth, blurHeight);
                blurImageRenderer.setPosition((float) this.width / 2.0f, (float) this.height / 2.0f);

                // The blur projection spans the draw size, the space its scale and position
                // above are given in.
                Matrix.orthoM(blurProjectionMatrix, 0, 0, this.width, 0, this.height, -1, 1);

            }
            // Once built, the blur input is refreshed from this frame's output on every frame in
            // which blur is on.
            blurBuffer.render(outputTexture);
        }

        // The sub layer then samples the layer's output texture, which is the same texture the
        // filter group was given.
        setOutputTexture(outputTexture);// 输出一个texture
        filterGroup.render(outputTexture, getOutputTexture());

        if (subLayer != null) {
            subLayer.setInputTexture(getOutputTexture());
            subLayer.renderFrame();
        }
    }

    @Override
    protected final void drawLayer() {

        // The same early-out as renderFrame, so nothing stale or unfilled is composited.
        if (noFrameYet || decodeFinished) {
            return;
        }

        if (isAttached()) {
            if (renderLast) {
                // The lock keeps blurEnabled from changing mid-draw. The null checks cover blur
                // being switched on after the last renderFrame, before its buffer exists.
                synchronized (blurLock) {
                    if (blurEnabled && blurImageRenderer != null && blurBuffer != null) {
                        // The textureMatrix is passed here because in render-last mode the stored
                        // texture has not had the SurfaceTexture transform applied yet.
                        blurImageRenderer.drawBlend(blurProgram, blurBuffer.getTextureId(), blurProjectionMatrix,
                                textureMatrix, verticalBlur);
                    }
                }
                imageRenderer.drawBlend(filter, getOutputTexture(), projectionMatrix, textureMatrix, null);
                // Each drawn frame advances the animation; on the 21st frame the counter passes 20
                // and the run ends, but that frame is still drawn. Without redraw-only, the sub
                // layer is tinted to 0.3 and alpha 0.3, and its applied scale goes 1.0, 1.1, … up
                // to about 3.0 on the last frame.
                if (subImageEnabled) {
                    subImageFrameCount += 1;

                    if (subImageFrameCount > 20) {

                        subImageEnabled = false;
                        subImageFrameCount = 0;
                    }

                    if (!subImageRedrawOnly) {
                        subLayer.setRedPercent(0.3f);
                        subLayer.setGreenPercent(0.3f);
                        subLayer.setBluePercent(0.3f);
                        setSubImageAlpha(0.3f);
                        setSubImageScale(subImageScale);
                        subImageScale += 0.1f;
                    }

                    if (subLayer != null) {

                        subLayer.setMatrices(projectionMatrix, textureMatrix);
                        subLayer.drawLayer();
                    }
                }
            } else {
                synchronized (blurLock) {
                    if (blurEnabled && blurImageRenderer != null && blurBuffer != null) {
                        // Identity matrices here because renderFrame already applied the
                        // SurfaceTexture transform while drawing into the frame buffer.
                        blurImageRenderer.drawBlend(blurProgram, blurBuffer.getTextureId(), blurProjectionMatrix,
                                Matrices.IDENTITY, verticalBlur);
                    }
                }
                imageRenderer.draw(filter, getOutputTexture(), projectionMatrix, Matrices.IDENTITY, null);
                if (subImageEnabled) {
                    subImageFrameCount += 1;

                    if (subImageFrameCount > 20) {

                        subImageEnabled = false;
                        subImageFrameCount = 0;
                    }
                    if (!subImageRedrawOnly) {
                        subLayer.setRedPercent(0.3f);
                        subLayer.setGreenPercent(0.3f);
                        subLayer.setBluePercent(0.3f);
                        setSubImageAlpha(0.3f);
                        setSubImageScale(subImageScale);
                        subImageScale += 0.1f;
                    }

                    if (subLayer != null) {

                        subLayer.setMatrices(projectionMatrix, Matrices.IDENTITY);

                        subLayer.drawLayer();
                    }
                }
            }
        }
        // The filter group draws its sub layers even when this layer is not attached.
        filterGroup.draw();
    }

    /**
     * 返回视频层的SurfaceTexture
     */
    public SurfaceTexture getVideoTexture() {
        // It is null before onInit and after onRelease. With the constructor that has no path, a
        // producer can render into a Surface built on this texture.
        return surfaceTexture;
    }

    @Override
    protected final void onStart() {
        super.onStart();
        if (filterGroup != null) {
            filterGroup.start();
        }
    }

    /**
     * DrawPad执行pause时, 调用此方法;
     */
    @Override
    protected final void onPause() {
        // Only the renderers, the sub layer and the filter group are paused here; the decoder is
        // left running, and setPauseDecoder handles that separately.
        if (blurImageRenderer != null) {
            blurImageRenderer.pause();
        }

        if (imageRenderer != null) {
            imageRenderer.pause();
        }

        if (subLayer != null) {
            subLayer.onPause();
        }
        if (filterGroup != null) {
            filterGroup.pause();
        }
    }

    @Override
    protected final void onResume() {

        if (blurImageRenderer != null) {
            blurImageRenderer.resume();
        }

        if (imageRenderer != null) {
            imageRenderer.resume();
        }
        if (subLayer != null) {
            subLayer.onResume();
        }
        if (filterGroup != null) {
            filterGroup.resume();
        }
    }

    protected final boolean isDecodeFinished() {
        // This refreshes the cached flag that renderFrame and drawLayer check. Without a decoder
        // it returns false and leaves the flag unchanged.
        if (decoder != null) {
            decodeFinished = decoder.isFinished();
            return decodeFinished;
        }
        return false;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

        synchronized (this) {
            // Callbacks from any SurfaceTexture other than the current one are ignored for
            // readiness and the listener. The listener is called only in ALL_VIDEO_READY mode,
            // while this object's monitor is held.
            if (surfaceTexture == this.surfaceTexture) {
                long timestamp = surfaceTexture.getTimestamp();

                noFrameYet = false;
                frameReady = true;
                if (frameListener != null && (updateMode == DrawPadUpdateMode.ALL_VIDEO_READY)) {
                    if (timestampEnabled) {
                        frameListener.onVideoFrame(this, timestamp);
                    } else {
                        frameListener.onVideoFrame(this, -1);
                    }
                }
            }
        }
        noFrameYet = false;
        // notifyAll wakes every thread in awaitFrameAvailable, including one in the middle of its
        // 20 ms wait.
        synchronized (frameAvailableLock) {
            frameAvailable = true;
            frameAvailableLock.notifyAll();
        }

    }

    /**
     * 删除所有的SubLayer
     */
    public void removeAllSubLayer() {
        if (filterGroup != null) {
            filterGroup.removeAllSubLayers();
        }
    }

    /**
     * 删除指定的图层
     * 
     * @param subLayer
     */
    public void removeSubLayer(SubLayer subLayer) {
        if (subLayer != null && filterGroup != null) {
            filterGroup.removeSubLayer(subLayer);
        }
    }

    /**
     * 禁用背景的模糊效果
     */
    public void setBackgroundBlurDisable() {
        // This only stops the blur from being drawn and refreshed; its buffers and filters remain
        // until onRelease.
        synchronized (blurLock) {
            blurEnabled = false;
        }
    }

    /**
     * 启用背景模糊效果
     * 
     * @param blurFactor 模糊系数
     */
    public void setBackgroundBlurFactor(float blurFactor) {
        // Blur is switched on by any call, whatever the factor passed.
        synchronized (blurLock) {
            // If the blur filters already exist (also after a disable), the new factor applies at
            // once. Otherwise it is stored and used when renderFrame first creates them.
            if (horizontalBlur != null && verticalBlur != null) {
                horizontalBlur.setBlurFactor(blurFactor);
                verticalBlur.setBlurFactor(blurFactor);
            }
            blurEnabled = true;
            this.blurFactor = blurFactor;
        }
    }

    /**
     * 设置背景模糊的坐标参数
     */
    public void setBackgroundBlurRect(float left, float up, float right, float bottom) {
        // This does nothing before onInit, because blurImageRenderer is created there.
        if (blurImageRenderer != null) {
            blurImageRenderer.setTextureCrop(left, up, right, bottom);
        }
    }

    /**
     * 是否最后绘制.
     * 
     * @param renderLast true:使用blend的方式同步到Canvas上 false:使用renderpass的方式渲染到texture上
     */
    public void setImageRenderLast(boolean renderLast) {
        // Before the first onInit the display sizes are still 0, but onInit recomputes the output
        // size from renderLast anyway.
        this.renderLast = renderLast;

        if (this.renderLast) {
            this.outputWidth = displayWidth;
            this.outputHeight = displayHeight;
        } else {
            this.outputWidth = this.width;
            this.outputHeight = this.height;
        }
        if (filter != null) {
            filter.setOutputSize(outputWidth, outputHeight, 0);
        }
    }

    /**
     * 暂停解码器:
     * 
     * 可用{@link #setResumeDecoder()}方法恢复.
     */
    public void setPauseDecoder() {
        synchronized (pauseLock) {
            // The flag is set only when a decoder exists; isDecodeBlocked and getPlayPosition read
            // it.
            if (decoder != null) {
                isDecodePause = true;
            }
        }
    }

    /**
     * 恢复解码器:
     * 
     * 取消{@link #setPauseDecoder()}方法的暂停动作
     */
    public void setResumeDecoder() {
        synchronized (pauseLock) {
            isDecodePause = false;
        }
    }

    /**
     * 设置缩放大小(在创建VideoLayer的时候, 指定DrawWidth,DrawHeight, 这个值相当于是倍数)
     * 
     * @param num
     */
    @Override
    public void setScale(float num) {

        // The factor scales half the draw size, matching onInit's default at 1.0. Example: num 2
        // on a 720x1280 draw area gives 720x1280 against the default 360x640.
        if (this.imageRenderer != null) {

            float w = (float) this.width * num * 0.5f;
            float h = (float) this.height * num * 0.5f;
            this.imageRenderer.setScale(w, h);
        }
    }

    /**
     * 设置缩放大小(在创建VideoLayer的时候, 指定DrawWidth,DrawHeight, 这个值相当于是倍数)
     * 
     * @param w 宽度缩放倍数
     * @param h 高度缩放倍数;
     */
    @Override
    public void setScale(float w, float h) {

        if (this.imageRenderer != null) {

            float ww = (float) this.width * w * 0.5f;
            float hh = (float) this.height * h * 0.5f;
            this.imageRenderer.setScale(ww, hh);
        }
    }

    /**
     * 设置子层的透明百分比, 如果这里设置不透明度,则图层可以和下面的图层混合起来
     * 
     * @param percent
     */
    public void setSubImageAlpha(float percent) {

        float f = 0;
        if (subLayer != null) {
            // The value is clamped to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0. The same clamp
            // is used for the red, green and blue setters.
            f = percent > 1.0f ? 1.0f : percent;
            f = f < 0 ? 0 : f;

            subLayer.setAlphaPercent(f);
        }
    }

    /**
     * 设置子层的Blue百分比
     * 
     * @param percent
     */
    public void setSubImageBlue(float percent) {

        float f = 0;
        if (subLayer != null) {
            f = percent > 1.0f ? 1.0f : percent;
            f = f < 0 ? 0 : f;

            subLayer.setBluePercent(f);
        }
    }

    /**
     * 子层变换开关
     * 
     * @param onlyRedraw
     */
    public void setSubImageEnable(boolean onlyRedraw) {

        // A call made while an animation is running is ignored, including its onlyRedraw value.
        if (!subImageEnabled) {
            subImageEnabled = true;
            subImageFrameCount = 0;
            subImageScale = 1.0f;
            this.subImageRedrawOnly = onlyRedraw;
        }
    }

    /**
     * 设置子层的Green百分比
     * 
     * @param percent
     */
    public void setSubImageGreen(float percent) {

        float f = 0;
        if (subLayer != null) {
            f = percent > 1.0f ? 1.0f : percent;
            f = f < 0 ? 0 : f;

            subLayer.setGreenPercent(f);
        }
    }

    /**
     * 设置子层的位置
     * 
     * @param w x坐标
     * @param h y坐标
     */
    public void setSubImagePosition(float w, float h) {
        if (subLayer != null) {
            // Example: with height 1280, a y of 100 measured from the top becomes 1180.
            h = (float) height - h;// 这里要转换一下，否则描点的坐标就是在左下角.
            subLayer.setPosition(w, h);
        }
    }

    /**
     * 设置子层的Red百分比
     * 
     * @param percent
     */
    public void setSubImageRed(float percent) {

        float f = 0;
        if (subLayer != null) {
            f = percent > 1.0f ? 1.0f : percent;
            f = f < 0 ? 0 : f;

            subLayer.setRedPercent(f);
        }
    }

    /**
     * 设置子层旋转角度
     * 
     * @param angle 角度值
     */
    public void setSubImageRotate(float angle) {
        if (subLayer != null) {
            subLayer.getImageRenderer().setRotation(angle);
        }
    }

    /**
     * 以width和height的倍数来设置缩放
     * 
     * @param num
     */
    public void setSubImageScale(float num) {
        if (subLayer != null) {
            // Unlike setScale, the full draw size is multiplied here, not half of it, and the call
            // goes to the sub layer's own renderer.
            subLayer.getImageRenderer().setScale(width * num, height * num);
        }
    }

    /**
     * 设置子层的缩放倍数
     * 
     * @param w
     * @param h
     */
    public void setSubImageScale(float w, float h) {
        if (subLayer != null) {
            subLayer.getImageRenderer().setScale(width * w, height * h);
        }
    }

    /**
     * 直接设置子层的缩放值
     * 
     * @param w 小于1.0时缩小,大于1.0时放大
     * @param h 小于1.0时缩小,大于1.0时放大
     */
    public void setSubImageScaledValue(float w, float h) {

        if (subLayer != null) {
            // The values go to the sub layer unchanged, without being multiplied by the draw size.
            subLayer.setScale(w, h);
        }
    }

    @Override
    protected final boolean isDrawable() {
        // Uses the same monitor as onFrameAvailable and isFrameReady.
        synchronized (this) {
            return drawable;
        }
    }

    protected final boolean isDecodeBlocked() {
        // Once decoding has finished, this always reports false. Before that, the pause flag takes
        // priority over the decoder's own blocked state.
        if (!decodeFinished) {
            if (isDecodePause) {
                // Decoder is paused on purpose
                return true;
            } else if (decoder != null) {
                return decoder.isBlocked();
            }
        }
        return false;
    }

    protected final long getPlayPosition() {
        // Returns -1 when finished, paused or without a decoder. Otherwise startOffset is
        // subtracted only if the position has reached it: with start 2000, position 3500 gives
        // 1500, and position 1500 is returned unchanged.
        if (!decodeFinished && !isDecodePause && decoder != null) {
            long currentPosition = decoder.getCurrentPosition();
            if (currentPosition >= startOffset) {
                currentPosition -= startOffset;
            }
            return currentPosition;
        } else {
            return -1;
        }
    }

    protected final void updateFrameIfAvailable() {
        // The flag is cleared before latching, so a frame that arrives during updateTexImage sets
        // it again for the next call.
        if (frameAvailable) {
            synchronized (frameAvailableLock) {
                frameAvailable = false;
            }
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(textureMatrix);
        }
    }

    protected final boolean awaitFrameAvailable() {

        // A detached layer, an already arrived frame, or a finished decoder return true at once.
        if (!isAttached()) {
            return true;
        }

        if (frameAvailable || (decoder != null && decoder.isFinished())) {
            return true;
        }

        // It waits only one slice of up to 20 ms. If no frame has arrived by then, or the wait is
        // interrupted, it logs a warning and returns false.
        synchronized (frameAvailableLock) {
            while (!frameAvailable) {
                try {
                    frameAvailableLock.wait(20);
                    if (!frameAvailable) {
                        Log.w("VideoLayer", name + "[VideoLayer]awaitFrameAvailable--->wait timed out,return false ");
                        return false;
                    }
                } catch (InterruptedException e) {
                    Log.w("VideoLayer", name + " awaitFrameAvailable--->InterruptedException,return false ");
                    return false;
                }
            }
        }
        return true;
    }
}
