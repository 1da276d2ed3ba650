/*
 * Loads red enforcement fixture data from fixed local files: a device list, a detection list, and
 * one detection with three generated media entries. The discard states come straight from the
 * model class. Each loader deserializes with Serialization and catches any exception. On failure
 * it returns an empty list, a blank detection or an empty byte array instead of throwing.
 */
package art.client.gost.temp.mockers;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_Image;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_State_Discarded;
import art.library.model.devices.lpr.red.types.RedEnforment_Result_Detections;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TempMocker {
    public static List<Device> getMockedDevices() {
        List<Device> devices;
        try {
            Device[] lDevices = (Device[])Serialization.deserialize(Device[].class, new File("C:\\Users\\example_user\\Documents\\LocalBackup\\mocks\\redEnforcement\\devices.txt"));
            // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add
            // devices to it or remove them.
            devices = Arrays.asList(lDevices);
        }
        catch (Exception e) {
            devices = new ArrayList<>();
        }
        return devices;
    }
    public static List<RedEnforcement_Detection> getMockedDetections() {
        List<RedEnforcement_Detection> detections;
        try {
            RedEnforment_Result_Detections lDetections = (RedEnforment_Result_Detections)Serialization.deserialize(RedEnforment_Result_Detections.class, new File("C:\\Users\\example_user\\Documents\\LocalBackup\\mocks\\redEnforcement\\detections.txt"));
            detections = lDetections.detections;
        }
        catch (Exception e) {
            detections = new ArrayList<>();
        }
        return detections;
    }
    public static List<RedEnforcement_Detection_State_Discarded> getDiscards() {
        // Delegates to the model class; nothing is read from disk here.
        return RedEnforcement_Detection_State_Discarded.getDiscardings();
    }
    public static RedEnforcement_Detection getMockedDetection() {
        RedEnforcement_Detection detection;
        try {
            detection = (RedEnforcement_Detection)Serialization.deserialize(RedEnforcement_Detection.class, new File("C:\\Users\\example_user\\Documents\\LocalBackup\\mocks\\redEnforcement\\detection.txt"));
            // Any images that came from the file are replaced by the three entries built below.
            detection.images = new ArrayList<>();
            // Entries 0 and 1 become jpg stills named Loop-0 and Loop-1, both read from the image
            // file. Entry 2 becomes Loop-2, an mjpg clip read from the video file.
            for (int i = 0; i < 3; i++) {
                RedEnforcement_Detection_Image detectionImage = new RedEnforcement_Detection_Image();
                detectionImage.format = i == 2 ? "mjpg" : "jpg";
                detectionImage.name = "Loop-" + i;
                // If a media file cannot be read, the entry is still added with an empty byte
                // array, so the detection always ends up with three entries.
                detectionImage.data = i == 2 ? getVideoBytes() : getImageBytes();

                detection.images.add(detectionImage);
            }
        }
        catch (Exception e) {
            // A failure at any point, even after some images were added, replaces everything with
            // a fresh empty detection.
            detection = new RedEnforcement_Detection();
        }
        return detection;
    }
    private static byte[] getImageBytes() {
        byte[] data;
        try {
            data = Files.readAllBytes(new File("X:\\ARTIC3\\libraries\\mjpegviewer\\63199.jpg").toPath());
        }
        catch (IOException e) {
            // An empty array instead of null lets callers read the length without a null check.
            data = new byte[0];
        }
        return data;
    }
    private static byte[] getVideoBytes() {
        byte[] data;
        try {
            data = Files.readAllBytes(new File("X:\\ARTIC3\\libraries\\mjpegviewer\\62944.mjpg").toPath());
        }
        catch (IOException e) {
            data = new byte[0];
        }
        return data;
    }
}
