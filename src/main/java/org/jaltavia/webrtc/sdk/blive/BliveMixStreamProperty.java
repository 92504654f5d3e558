/*
 * Immutable holder of a mix-stream request: room and stream ids, custom data, a resolution list
 * string, a timeout, a pull flag and the names of the streams in the mix. toString renders all of
 * them on one brace-wrapped line.
 */
package org.jaltavia.webrtc.sdk.blive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BliveMixStreamProperty {
    public final String roomId;
    public final String streamId;               
    public final String customData;
    public final String streamResolutionList;    
	public final int timeout;              
	public final boolean pull;   
    public final List<String> streamList;
    public BliveMixStreamProperty(
          String roomId
        , String streamId
        , String customData
        , String streamResolutionList
        , int timeout
        , boolean pull
        , String[] streamList
        ) {
		this.roomId = roomId;
        this.streamId = streamId;
        this.customData = customData;
        this.streamResolutionList = streamResolutionList;
        this.timeout = timeout;
        this.pull = pull;
        // Copies the array into a new ArrayList, so later writes to the caller's array do not
        // reach streamList. A null array throws NullPointerException from Arrays.asList.
        this.streamList = new ArrayList<String>(Arrays.asList(streamList));
	}

    @Override
    public String toString() {
        return "{"
				+ "roomId='" + roomId
                + ", streamId='" + streamId    
                + ", customData='" + customData           
                + ", streamResolutionList='" + streamResolutionList               
                + ", timeout=" + timeout           
                + ", pull=" + pull         
                + ", streamList=" + streamList         
                + "}";
    }
}
