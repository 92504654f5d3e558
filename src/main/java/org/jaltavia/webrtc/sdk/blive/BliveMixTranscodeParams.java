/*
 * Describes a mix-transcode task as a tree of immutable value objects. The top-level params carry
 * room, app and task ids, custom data and a layouts object. The layouts object holds a mode, a
 * force-mix flag, a canvas and the cells. Each cell places one stream, named by a
 * BliveStreamIdentifier with room, user and stream ids, with a position, size, z order, fit mode
 * and color. The canvas holds size, color, orientation, fit mode and video settings. Only the top
 * level has a Builder; the nested parts are made bottom-up with constructors and passed in.
 */
package org.jaltavia.webrtc.sdk.blive;

public final class BliveMixTranscodeParams {

    private final String roomId;             
    private final String appId;              
    private final String taskId;             
    private final String customData;         
    private final BliveMixStreamLayouts layouts;

    /**
     * Private, with Builder.build as its caller; any builder field that was never set stays null
     * here.
     */
    private BliveMixTranscodeParams(Builder builder) {
        this.roomId = builder.roomId;
        this.appId = builder.appId;
        this.taskId = builder.taskId;
        this.customData = builder.customData;
        this.layouts = builder.layouts;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getCustomData() {
        return this.customData;
    }

    public BliveMixStreamLayouts getLayouts() {
        return this.layouts;
    }



    /**
     * Built bottom-up: the canvas and every BliveCell must exist before this constructor runs. The
     * finished object is then handed to Builder.layouts.
     */
    public static final class BliveMixStreamLayouts {
        private final int mode;                    
        private final boolean forceMix;                 

        private final BliveLayoutsCanvas canvas;

        private final int cellsCount;                   
        private final BliveCell[] cells;                  

        /**
         * cellsCount is stored as passed and is not taken from cells.length, so callers keep the
         * two consistent themselves, for example three cells with cellsCount 3. The cells array is
         * kept by reference, not copied.
         */
        public BliveMixStreamLayouts(int mode, boolean forceMix, BliveLayoutsCanvas canvas, int cellsCount, BliveCell[] cells) {
            this.mode = mode;
            this.forceMix = forceMix;
            this.canvas = canvas;
            this.cellsCount = cellsCount;
            this.cells = cells;
        }

        public int getMode() {
            return mode;
        }

        public boolean isForceMix() {
            return forceMix;
        }

        public BliveLayoutsCanvas getCanvas() {
            return canvas;
        }

        public int getCellsCount() {
            return cellsCount;
        }

        /**
         * Returns the stored array itself, so a caller that writes into it changes this layout
         * even though the field is final.
         */
        public BliveCell[] getCells() {
            return cells;
        }
    }


    /**
     * One placed stream in the layout. The identifier selects the stream; x, y, width and height
     * place it; zOrder, fitMode and color are stored as plain values with no range checks.
     */
    public static final class BliveCell {
        private final String cellName;

        private final BliveStreamIdentifier streamIdentifier;

        private final int x;                               
        private final int y;                               
        private final int width;                           
        private final int height;                          
        private final int zOrder;                          
        private final int fitMode;                       
        private final String color;

        public BliveCell(String cellName, BliveStreamIdentifier streamIdentifier, int x, int y, int width, int height, int zOrder, int fitMode, String color) {
            this.cellName = cellName;
            this.streamIdentifier = streamIdentifier;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.zOrder = zOrder;
            this.fitMode = fitMode;
            this.color = color;
        }

        public String getCellName() {
            return cellName;
        }

        public BliveStreamIdentifier getStreamIdentifier() {
            return streamIdentifier;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getZOrder() {
            return zOrder;
        }

        public int getFitMode() {
            return fitMode;
        }

        public String getColor() {
            return color;
        }
    }


    /**
     * Pairs a free-form type string with the room, user and stream ids in
     * BliveStreamIdentifierData; neither value is checked or required to be non-null.
     */
    public static final class BliveStreamIdentifier {
        private final String type;   
        private final BliveStreamIdentifierData data;

        public BliveStreamIdentifier(String type, BliveStreamIdentifierData data) {
            this.type = type;
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public BliveStreamIdentifierData getData() {
            return data;
        }
    }

    public static final class BliveStreamIdentifierData {
        private final String roomId;
        private final String userId;
        private final String streamId;

        public BliveStreamIdentifierData(String roomId, String userId, String streamId) {
            this.roomId = roomId;
            this.userId = userId;
            this.streamId = streamId;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }

        public String getStreamId() {
            return streamId;
        }
    }

    /**
     * Width, height and isPortrait are stored independently; nothing here derives the orientation
     * from the size.
     */
    public static final class BliveLayoutsCanvas {
        private final int width;                 
        private final int height;                
        private final String color;                 
        private final boolean isPortrait;            
        private final int fitMode;                
        private final BliveLayoutsCanvasVideo video;     

        public BliveLayoutsCanvas(int width, int height, String color, boolean isPortrait, int fitMode, BliveLayoutsCanvasVideo video) {
            this.width = width;
            this.height = height;
            this.color = color;
            this.isPortrait = isPortrait;
            this.fitMode = fitMode;
            this.video = video;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getColor() {
            return color;
        }

        public boolean isPortrait() {
            return isPortrait;
        }

        public int getFitMode() {
            return fitMode;
        }

        public BliveLayoutsCanvasVideo getVideo() {
            return video;
        }
    }


    /**
     * Encoding settings attached to the canvas, stored without validation: useQp is a flag, codec
     * a free string, and bitrate, fps and gop plain ints.
     */
    public static final class BliveLayoutsCanvasVideo {
        private final boolean useQp;            
        private final String codec;                
        private final int bitrate;               
        private final int fps;                     
        private final int gop;                     

        public BliveLayoutsCanvasVideo(boolean useQp, String codec, int bitrate, int fps, int gop) {
            this.useQp = useQp;
            this.codec = codec;
            this.bitrate = bitrate;
            this.fps = fps;
            this.gop = gop;
        }

        public boolean isUseQp() {
            return useQp;
        }

        public String getCodec() {
            return codec;
        }

        public int getBitrate() {
            return bitrate;
        }

        public int getFps() {
            return fps;
        }

        public int getGop() {
            return gop;
        }
    }

    /**
     * No defaults: each field stays null until its setter is called. Setters accept null and
     * return this for chaining.
     */
    public static class Builder {
        private String roomId;             
        private String appId;              
        private String taskId;             
        private String customData;         
        private BliveMixStreamLayouts layouts;

        public Builder() {
        }

        public Builder roomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder taskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder customData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder layouts(BliveMixStreamLayouts layouts) {
            this.layouts = layouts;
            return this;
        }

        /**
         * Each call yields a new params object that holds the builder's current references; the
         * layouts object is shared between them, not copied.
         */
        public BliveMixTranscodeParams build() {
            return new BliveMixTranscodeParams(this);
        }
    }
}
