package io.flutter.plugins.camera;

import app.channel.CaptureConfigBuilder;
import channels.MessageChannel;
import java.util.List;

/**
 * The handler of CameraApi channel n. It calls the api method behind the channel with the decoded
 * arguments and replies with the result or the error. A channel whose method the api does not
 * have replies with an error that names it.
 */
public final class s_2 implements MessageChannel.Handler {
    // Channel names by the number that setUp pairs with them.
    static final String[] METHODS = {
            "getAvailableCameras", "setExposureOffset", "create", "setFocusMode", "setFocusPoint",
            "getMaxZoomLevel", "getMinZoomLevel", "setZoomLevel", "pausePreview", "resumePreview",
            "setDescriptionWhileRecording", "resumeVideoRecording", "setJpegImageQuality", "initialize",
            "dispose", "lockCaptureOrientation", "unlockCaptureOrientation", "takePicture",
            "startVideoRecording", "stopVideoRecording", "pauseVideoRecording", "startImageStream",
            "stopImageStream", "setFlashMode", "setExposureMode", "setExposurePoint",
            "getMinExposureOffset", "getMaxExposureOffset", "getExposureOffsetStepSize"};

    public final CaptureConfigBuilder api;
    public final int n;

    public s_2(CaptureConfigBuilder api, int n) {
        this.api = api;
        this.n = n;
    }

    @Override
    public void onMessage(Object message, MessageChannel.Reply reply) {
        List args = (List) message;
        J_2 result = new J_2(reply);
        try {
            switch (n) {
                case 2:
                    result.a(api.createCamera((String) args.get(0), (F_2) args.get(1)));
                    break;
                case 12:
                    api.setJpegQuality((Long) args.get(0));
                    result.a();
                    break;
                case 13:
                    api.setImageFormat((E_2) args.get(0));
                    result.a();
                    break;
                case 15:
                    api.setDeviceOrientation((A_2) args.get(0));
                    result.a();
                    break;
                case 18:
                    api.startVideoRecording((Boolean) args.get(0));
                    result.a();
                    break;
                case 19:
                    result.a(api.stopVideoRecording());
                    break;
                default:
                    throw new v_2("unavailable", "CameraApi." + METHODS[n] + " is not available here", null);
            }
        } catch (v_2 e) {
            result.l(e);
        } catch (Exception e) {
            if (n == 2 || n == 19) {
                CaptureConfigBuilder.replyErrorTo(e, result);
            } else {
                CaptureConfigBuilder.replyError(e, result);
            }
        }
    }
}
