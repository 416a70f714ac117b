/*
 * Serves one numbered channel method. Each message is a list of arguments that are read by
 * position and cast to the types the api method takes, and every path ends in a reply through
 * Result. Only six numbers have handlers; every other number answers an unavailable error built
 * from the name table.
 */
package io.flutter.plugins.camera;

import app.channel.CaptureConfigBuilder;
import channels.MessageChannel;
import java.util.List;

/**
 * The handler of the CameraApi channel numbered method. It calls the api method behind the channel with the decoded
 * arguments and replies with the result or the error. A channel whose method the api does not
 * have replies with an error that names it.
 */
public final class CameraApiHandler implements MessageChannel.Handler {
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
    /**
     * An index into METHODS; it picks the case below that handles the message.
     */
    public final int method;

    public CameraApiHandler(CaptureConfigBuilder api, int method) {
        this.api = api;
        this.method = method;
    }

    @Override
    public void onMessage(Object message, MessageChannel.Reply reply) {
        // The message has to be a list, and its arguments are read by position.
        List args = (List) message;
        // Created before the try, so the success and error paths both reply through the same
        // channel reply.
        Result result = new Result(reply);
        try {
            switch (method) {
                case 2:
                    // The arguments are the camera name and the create settings, and
                    // createCamera's result goes back as the value.
                    result.success(api.createCamera((String) args.get(0), (PlatformMediaSettings) args.get(1)));
                    break;
                case 12:
                    // The quality arrives boxed as a Long; any other numeric type fails the cast
                    // and takes the generic error path.
                    api.setJpegQuality((Long) args.get(0));
                    result.success();
                    break;
                case 13:
                    api.setImageFormat((PlatformImageFormatGroup) args.get(0));
                    result.success();
                    break;
                case 15:
                    api.setDeviceOrientation((PlatformDeviceOrientation) args.get(0));
                    result.success();
                    break;
                case 18:
                    api.startVideoRecording((Boolean) args.get(0));
                    result.success();
                    break;
                case 19:
                    result.success(api.stopVideoRecording());
                    break;
                default:
                    // Thrown rather than replied, so the ChannelError catch sends ["unavailable",
                    // message, null]; for example, method 0 names CameraApi.getAvailableCameras.
                    throw new ChannelError("unavailable", "CameraApi." + METHODS[method] + " is not available here", null);
            }
        } catch (ChannelError e) {
            // A ChannelError keeps its own code, message and details in the reply.
            result.error(e);
        } catch (Exception e) {
            // Errors from create and stopVideoRecording go through replyErrorTo; every other
            // method goes through replyError.
            if (method == 2 || method == 19) {
                CaptureConfigBuilder.replyErrorTo(e, result);
            } else {
                CaptureConfigBuilder.replyError(e, result);
            }
        }
    }
}
