/*
 * Shows one video file through a PlaybackController instead of a decoder feeding a texture. onInit
 * gives the file path to the controller and starts it, fits the crop window into the draw area,
 * and creates the renderer setup, frame buffer and filter group. Each renderFrame binds the frame
 * buffer, reads the controller's current presentation time, and posts a progress message to the
 * layer's handler when that time changes. The frame buffer's texture then goes to the filter group
 * and is drawn in drawLayer. Playback calls such as pause, resume, seek and speed are passed
 * straight to the controller.
 */
package com.lansosdk.box;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import jp.co.cyberagent.lansongsdk.gpuimage.GPUImageFilter;

/**
 * VideoLayer2 内部使用PlaybackController实现一路视频的播放.
 */

public class VideoLayer2 extends Layer {

	private final RectBuffer rectangle = new RectBuffer(GeometryType.FULL_RECTANGLE);
	private int videoWidth, videoHeight;
	private int cropWidth, cropHeight;
	private int fitWidth, fitHeight;

	private float[] projectionMatrix = new float[16];
	private int offsetX, offsetY;

	private FrameBuffer frameBuffer = null;

	private FilterGroup filterGroup;

	private onVideoLayer2ProgressListener progressListener;

	/**
	 * Created in the constructor, then released and set to null in onRelease.
	 */
	private PlaybackController player;

	private Object readyLock = new Object();
	private volatile boolean ready = false;

	/**
	 * 标识当前的是否暂停
	 */

	public boolean isDecodePause = false;

	private boolean initialized = false;

	private FileParameter fileParameter = null;

	private boolean sizeComputed = false;// 是否已经计算了大小

	/**
	 * The last pts read in renderFrame and the last one already handled, so a progress message
	 * goes out only when the value changes.
	 */
	private long currentPts = 0;
	private long lastPts = 0;

	public VideoLayer2(Context context, FileParameter cutsize, int drawWidth, int drawHeight, GPUImageFilter filter,
			DrawPadUpdateMode updateMode) {
		super(drawWidth, drawHeight, filter, updateMode);
		this.player = new PlaybackController();

		fileParameter = cutsize;
		this.progressListener = null;
		// The swap for 90 and 270 degree rotation applies on every API level.
		if (fileParameter.info.vRotateAngle == 90 || fileParameter.info.vRotateAngle == 270) {
			this.videoWidth = fileParameter.info.vHeight;
			this.videoHeight = fileParameter.info.vWidth;
		} else {
			this.videoWidth = fileParameter.info.vWidth;
			this.videoHeight = fileParameter.info.vHeight;
		}

		if (fileParameter.cropWidth > 0 && fileParameter.cropHeight > 0) {
			this.cropWidth = cutsize.cropWidth;
			this.cropHeight = cutsize.cropHeight;
		} else {
			this.cropWidth = this.videoWidth;
			this.cropHeight = this.videoHeight;
		}

		this.offsetX = cutsize.cropX;
		this.offsetY = cutsize.cropY;

		imageRenderer = new ImageRenderer(rectangle);
	}

	@Override
	protected final int onInit() {
		super.onInit();

		// Playback starts only if the data source is accepted; the layer initializes either way.
		if (player.setDataSource(fileParameter.filePath)) {
			player.start();
		}

		filterGroup = new FilterGroup(this.width, this.height, 1);

		int drawWidth = this.width;
		int drawHeight = this.height;
		if (!sizeComputed) {
			sizeComputed = true;

			// The same fit as in VideoLayer: for example, a 1920x1080 crop in a 720x1280 draw area
			// gives 720x405.
			float canvasRatio = (float) cropWidth / (float) cropHeight;
			if (canvasRatio < 1.0f) {
				fitHeight = drawHeight;
				fitWidth = (int) ((float) (cropWidth * drawHeight) / (float) (cropHeight));
			} else if (canvasRatio == 1.0f) {
				if (drawWidth > drawHeight) {
					fitHeight = drawHeight;
					fitWidth = (int) ((float) (cropWidth * drawHeight) / (float) (cropHeight));
				} else {
					fitWidth = drawWidth;
					fitHeight = (int) ((float) (cropHeight * drawWidth) / (float) (cropWidth));
				}
			} else {
				fitWidth = drawWidth;
				fitHeight = (int) ((float) (cropHeight * drawWidth) / (float) (cropWidth));
			}

			float wScale = (float) fitWidth / (float) drawWidth;
			float hScale = (float) fitHeight / (float) drawHeight;

			imageRenderer.setSizeRatio(wScale, hScale);

			if (videoWidth > cropWidth || videoHeight > cropHeight) {
				float tempWidth = (float) cropWidth / (float) videoWidth;
				float tempHeight = (float) cropHeight / (float) videoHeight;
				float panW = (float) offsetX / (float) videoWidth;
				float panH = (float) offsetY / (float) videoHeight;

				imageRenderer.setTextureCrop(panW, panW + tempWidth, 1.0f - (panH + tempHeight), 1.0f - panH);
			}

			// There is no render-last switch here, so the output size is always the fitted size.
			outputWidth = fitWidth;
			outputHeight = fitHeight;

			if (filter != null) {
				filter.setOutputSize(outputWidth, outputHeight, 0);
			}

			imageRenderer.setScale((float) this.width * 0.5f, (float) this.height * 0.5f);
			imageRenderer.setPosition((float) this.width / 2.0f, (float) this.height / 2.0f);

			// Orthographic projection covering the whole draw area.
			Matrix.orthoM(projectionMatrix, 0, 0, this.width, 0, this.height, -1, 1);
		}
		frameBuffer = new FrameBuffer(this.width, this.height);

		initLayer();

		filterGroup.setOutputSize(outputWidth, outputHeight);

		initialized = false;

		// Wakes one thread in awaitReady; later callers find ready already true.
		synchronized (readyLock) {
			ready = true;
			readyLock.notify();
			// Notifies the main code that initialization is complete
		}

		return 0;
	}

	@Override
	protected final void onFrameProgress(Layer layer, long currentFramePts) {
		if (progressListener != null) {
			progressListener.onProgress(layer, currentFramePts);
		}
	}

	/**
	 * 新增一个子层.
	 */
	public SubLayer addSubLayer() {
		if (filterGroup != null) {
			return filterGroup.addSubLayer();
		} else {
			return null;
		}
	}

	/**
	 * 新增一个子层, 并且设置是否接受主滤镜的数据.
	 *
	 * @param useMainFilterReplace
	 *            是否使用主滤镜的数据
	 */
	public SubLayer addSubLayerUseMainFilter(boolean useMainFilterReplace) {
		if (filterGroup != null) {
			return filterGroup.addSubLayerUseMainFilter(useMainFilterReplace);
		} else {
			return null;
		}
	}

	@Override
	protected final void onRelease() {

		super.onRelease();

		if (player != null) {
			player.release();
			player = null;
		}

		if (frameBuffer != null) {
			frameBuffer.release();
			frameBuffer = null;
		}

		if (filterGroup != null) {
			filterGroup.release();
			filterGroup = null;
		}
	}

	@Override
	protected final boolean awaitReady() {
		synchronized (readyLock) {
			// onInit sets ready under this lock, so an onInit that finished before this call
			// returns at once; interrupts are ignored.
			while (!ready) {
				try {
					readyLock.wait();
					// Waits for confirmation of initialization complete
				} catch (InterruptedException e) {
				}
			}
		}
		return ready;
	}

	@Override
	protected final void updateFrame() {
	}

	@Override
	protected final boolean isFrameReady() {
		return true;
	}

	@Override
	protected final void renderFrame() {

		frameBuffer.bind();

		currentPts = player.getCurrentPts();

		if (currentPts != lastPts) {
			// pts拆成高低32位, 经handler发送进度消息
			if (handler != null && progressListener != null) {
				// The 64-bit pts goes in two int arguments, high half in arg1 and low half in
				// arg2. Example: 5000000000 becomes arg1 1 and arg2 705032704.
				handler.sendMessage(handler.obtainMessage(7804, (int) (currentPts >> 32), (int) currentPts));
			}
			// lastPts is updated even when no message is sent, so a value seen without a listener
			// is not reported later.
			lastPts = currentPts;
		}

		// Unbinding keeps later GL calls from drawing into this layer's frame buffer.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		int outputTexture = frameBuffer.getTextureId();

		setOutputTexture(outputTexture);// 输出一个texture
		filterGroup.render(outputTexture, getOutputTexture());
	}

	@Override
	protected final void drawLayer() {
		if (isAttached()) {
			imageRenderer.drawBlend(filter, getOutputTexture(), projectionMatrix, Matrices.IDENTITY, null);
		}
		// The filter group draws even when this layer is not attached.
		filterGroup.draw();
	}

	public long getCurrentVideoPts() {
		// Returns the pts read by the latest renderFrame, or 0 before the first one.
		return currentPts;
	}

	/**
	 * 以微秒为单位
	 */
	public long getVideoDuration() {
		// Multiplies vDuration by 1,000,000 in float arithmetic; for example, 12.5 gives 12500000.
		return (long) (fileParameter.info.vDuration * 1000.0f * 1000.0f);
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
		// Only drawing is paused here; playback continues until pause() is called.
		if (imageRenderer != null) {
			imageRenderer.pause();
		}
		if (filterGroup != null) {
			filterGroup.pause();
		}
	}

	public boolean isPaused() {
		return player.isPaused();
	}

	@Override
	protected final void onResume() {
		if (imageRenderer != null) {
			imageRenderer.resume();
		}
		if (filterGroup != null) {
			filterGroup.resume();
		}
	}

	public void pause() {
		player.pause();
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

	public void resume() {
		player.resume();
	}

	public void seek(long pts) {
		player.seek(pts);
	}

	/**
	 * 移动到这个位置,且自动暂停.
	 * 
	 * @param pts
	 */
	public void seekPause(long pts) {
		player.seekAndPause(pts);
	}

	/**
	 * 设置视频播放过程进度的回调
	 * 
	 * @param onVideoProgressListener
	 */
	public void setOnVideoLayer2ProgressListener(onVideoLayer2ProgressListener onVideoProgressListener) {
		this.progressListener = onVideoProgressListener;
	}

	public void setPlaySpeed(float speed) {
		player.setSpeed(speed);
	}

	/**
	 * 设置缩放大小(在创建VideoLayer的时候, 指定DrawWidth,DrawHeight, 这个值相当于是倍数)
	 * 
	 * @param num
	 */
	@Override
	public void setScale(float num) {

		// Example: num 2 on a 720x1280 draw area gives 720x1280, twice onInit's default of
		// 360x640.
		if (this.imageRenderer != null) {

			float w = (float) this.width * num * 0.5f;
			float h = (float) this.height * num * 0.5f;
			this.imageRenderer.setScale(w, h);
		}
	}

	/**
	 * 设置缩放大小(在创建VideoLayer的时候, 指定DrawWidth,DrawHeight, 这个值相当于是倍数)
	 * 
	 * @param w
	 *            宽度缩放倍数
	 * @param h
	 *            高度缩放倍数;
	 */
	@Override
	public void setScale(float w, float h) {

		if (this.imageRenderer != null) {

			float ww = (float) this.width * w * 0.5f;
			float hh = (float) this.height * h * 0.5f;
			this.imageRenderer.setScale(ww, hh);
		}
	}

	@Override
	protected final boolean isDrawable() {
		synchronized (this) {
			return drawable;
		}
	}

}
