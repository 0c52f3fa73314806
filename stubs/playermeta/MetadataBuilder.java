// Stand-in for the video player SDK's media metadata builder (the SDK is not served): the fields its callers set.
package playermeta;

import java.util.ArrayList;

public class MetadataBuilder {
    public int videoBitrate = -1, droppedFrames = -1, width = -1, height = -1;
    public int audioChannels = -1, audioBitrate = -1, samplingRate = -1;
    public float frameRate = -1f;
    public String videoMimeType = "", videoId = "", audioMimeType = "", audioId = "", language = "";
    public ArrayList<Object> id3Frames = new ArrayList<>();
}
