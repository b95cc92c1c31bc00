/*
 * Reads the camera settings from a styled attribute array once, at construction, and keeps each
 * one as its raw integer. The getters turn that integer back into the matching enum through
 * fromValue on every call. Each attribute falls back to its enum's DEFAULT value when the array
 * lacks it, except facing. The context is used only to work out the facing default and is not
 * stored. The constructor does not recycle the array, so the caller stays responsible for it.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;

import com.otaliastudios.cameraview.R;

public class CameraConfig {
    /**
     * Each field holds the attribute's integer rather than the enum, so conversion waits until a
     * getter asks for it.
     */
    private int preview;
    private int facing;
    private int flash;
    private int grid;
    private int whiteBalance;
    private int mode;
    private int hdr;
    private int audio;
    private int videoCodec;
    private int audioCodec;
    private int engine;
    private int pictureFormat;

    public CameraConfig(Context context, TypedArray array) {
        preview = array.getInteger(R.styleable.CameraView_cameraPreview, PreviewSurfaceType.DEFAULT.getValue());
        // Facing is the only default that depends on the context, so it comes from
        // CameraFacing.getDefault instead of a DEFAULT constant.
        facing = array.getInteger(R.styleable.CameraView_cameraFacing, CameraFacing.getDefault(context).getValue());
        flash =  array.getInteger(R.styleable.CameraView_cameraFlash, FlashMode.DEFAULT.getValue());
        grid =  array.getInteger(R.styleable.CameraView_cameraGrid, GridMode.DEFAULT.getValue());
        whiteBalance =  array.getInteger(R.styleable.CameraView_cameraWhiteBalance, WhiteBalanceMode.DEFAULT.getValue());
        mode =  array.getInteger(R.styleable.CameraView_cameraMode, CaptureMode.DEFAULT.getValue());
        hdr =  array.getInteger(R.styleable.CameraView_cameraHdr, HdrMode.DEFAULT.getValue());
        audio =  array.getInteger(R.styleable.CameraView_cameraAudio, AudioMode.DEFAULT.getValue());
        videoCodec =  array.getInteger(R.styleable.CameraView_cameraVideoCodec, VideoCodecType.DEFAULT.getValue());
        audioCodec =  array.getInteger(R.styleable.CameraView_cameraAudioCodec, AudioCodecType.DEFAULT.getValue());
        engine =  array.getInteger(R.styleable.CameraView_cameraEngine, EngineType.DEFAULT.getValue());
        pictureFormat =  array.getInteger(R.styleable.CameraView_cameraPictureFormat, PictureFormatType.DEFAULT.getValue());
    }

    /**
     * Nothing is cached: each getter maps the stored integer through fromValue again, so repeated
     * calls repeat the lookup.
     */
    public AudioMode getAudio() {
        return AudioMode.fromValue(audio);
    }

    public AudioCodecType getAudioCodec() {
        return AudioCodecType.fromValue(audioCodec);
    }

    public EngineType getEngine() {
        return EngineType.fromValue(engine);
    }

    public CameraFacing getFacing() {
        return CameraFacing.fromValue(facing);
    }

    public FlashMode getFlash() {
        return FlashMode.fromValue(flash);
    }

    public GridMode getGrid() {
        return GridMode.fromValue(grid);
    }

    public HdrMode getHdr() {
        return HdrMode.fromValue(hdr);
    }

    public CaptureMode getMode() {
        return CaptureMode.fromValue(mode);
    }

    public PictureFormatType getPictureFormat() {
        return PictureFormatType.fromValue(pictureFormat);
    }

    public PreviewSurfaceType getPreview() {
        return PreviewSurfaceType.fromValue(preview);
    }

    public VideoCodecType getVideoCodec() {
        return VideoCodecType.fromValue(videoCodec);
    }

    public WhiteBalanceMode getWhiteBalance() {
        return WhiteBalanceMode.fromValue(whiteBalance);
    }
}
