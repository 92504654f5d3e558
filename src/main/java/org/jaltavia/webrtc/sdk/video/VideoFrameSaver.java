/*
 * Dumps video frames as raw I420 data into one .yuv file per saver. startSave moves the state from
 * INIT to START. Each onFrame then converts the frame to I420 and writes its planes without row
 * padding while the count allows. After that the file is closed. checkOutputStream opens the file
 * on the first write, naming it after the stream id and that frame's size. Every successful save
 * method adds one to frameSaveCount.
 */
package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

//将视频帧以 I420 格式写入文件，最多保存 MAX_DUMP_FRAME_COUNT 帧

public class VideoFrameSaver implements VideoSink {
    /**
     * Writing goes on while the count is at most this value, so frames 0 to 450 are written: 451
     * in all.
     */
    private static final int MAX_DUMP_FRAME_COUNT = 450;

    /**
     * INIT until startSave, START while dumping; close sets STOP.
     */
    private SAVE_STATE state = SAVE_STATE.INIT;
    private enum SAVE_STATE {
        INIT,
        START,
        STOP
    }

    private long frameSaveCount = 0;
    private String savePath, streamId;
    /**
     * Made on the first write only, so its name keeps the first frame's size even if later frames
     * differ.
     */
    private File saveFile;
    private FileOutputStream outputStream;

    public VideoFrameSaver(String savePath, String streamId) {
        this.savePath = savePath;
        this.streamId = streamId;
    }

    //开启保存，接收到onFrame才保存
    public void startSave() {
        // Does nothing while the state is START or STOP.
        if (this.state == SAVE_STATE.INIT) {
            this.state = SAVE_STATE.START;
        }
    }

    public long getFrameSaveCount() {
        return frameSaveCount;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (this.state == SAVE_STATE.START) {
            // With the count at 450 the frame is still written and the count becomes 451; the next
            // frame closes the file.
            if (frameSaveCount <= MAX_DUMP_FRAME_COUNT) {
                saveFrameToYuvFile(frame);
            } else {
                this.state = SAVE_STATE.STOP;

                close();
                this.state = SAVE_STATE.INIT;
            }
        }
    }

    /**
     * Flushes and closes the stream; an IOException is only printed. The state always ends as
     * STOP.
     */
    public void close() {
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.state = SAVE_STATE.STOP;
    }

    /**
     * Opens the file only when saveFile is unset, for example savePath/brtc_s1_640x480.yuv,
     * replacing any existing file. If opening fails it returns false, and later calls return false
     * too because saveFile is already set.
     */
    private boolean checkOutputStream(int width, int height) {
        if (saveFile == null) {
            saveFile = new File(savePath + "/" + ("brtc_" + streamId + "_" + width + "x" + height + ".yuv"));
            try {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }

                outputStream = new FileOutputStream(saveFile);
            } catch (IOException e) {
                return false;
            }
        }
        return outputStream != null;
    }

    /**
     * Null or empty data is skipped; the bytes are written as given without a flush, and a write
     * error is rethrown unchecked.
     */
    public void saveFrameByteArray(byte[] data, int w, int h) throws IOException {
        if (data == null || data.length == 0) {
            return;
        }

        if (checkOutputStream(w, h)) {
            try {
                outputStream.write(data);
                frameSaveCount++;
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Writes every remaining byte, which moves the buffer's position to its limit.
     */
    public void saveFrameByteBuffer(ByteBuffer buffer, int w, int h) throws IOException {

        if (checkOutputStream(w, h)) {
            try {
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                outputStream.write(bytes);
                outputStream.flush();
                frameSaveCount++;
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Chroma sizes round up, so 641x481 gives 321x241 planes. A 640x480 frame writes 307200 luma
     * bytes and 76800 bytes for each chroma plane, 460800 in all. The result is always 0.
     */
    public int saveI420Buffer(VideoFrame.I420Buffer buffer) throws IOException {
        byte[] byteY = new byte[buffer.getDataY().remaining()];
        buffer.getDataY().get(byteY);

        byte[] byteU = new byte[buffer.getDataU().remaining()];
        buffer.getDataU().get(byteU);

        byte[] byteV = new byte[buffer.getDataV().remaining()];
        buffer.getDataV().get(byteV);

        int width = buffer.getWidth(), height = buffer.getHeight();
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;

        if (checkOutputStream(width, height)) {
            try {
                // Each plane is written row by row without its stride padding.
                int offset = 0;
                for (int i = 0; i < height; i++) {
                    outputStream.write(byteY, offset, width);
                    offset += buffer.getStrideY();
                }

                offset = 0;
                for (int i = 0; i < chromaHeight; i++) {
                    outputStream.write(byteU, offset, chromaWidth);
                    offset += buffer.getStrideU();
                }

                offset = 0;
                for (int i = 0; i < chromaHeight; i++) {
                    outputStream.write(byteV, offset, chromaWidth);
                    offset += buffer.getStrideV();
                }

                outputStream.flush();
                frameSaveCount++;
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        return 0;
    }

    private byte[] bufferToArray(byte[] nv21Array, ByteBuffer buffer) {
        int srcBufferCapacity = buffer.remaining();

        if (nv21Array == null || srcBufferCapacity > nv21Array.length) {
            nv21Array = new byte[srcBufferCapacity];
        }

        buffer.get(nv21Array, 0, nv21Array.length);
        return nv21Array;
    }

    /**
     * With an empty save path nothing is written.
     */
    public void saveFrameToYuvFile(VideoFrame frame) {
        if (savePath.isEmpty()) {
            return;
        }

        // The frame is retained so it stays valid during conversion; it and the converted buffer
        // are released in finally.
        frame.retain();
        // A write error thrown as a RuntimeException still passes through finally, so both buffers
        // are released.
        VideoFrame.I420Buffer i420Buffer = frame.getBuffer().toI420();
        try {
            saveI420Buffer(i420Buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            i420Buffer.release();
            frame.release();
        }
    }

    /**
     * Always false for this sink.
     */
    @Override
    public boolean isPreview() {
        return false;
    }
}
