// Stand-in for the WebRTC engine class com.baijiayun.gpuimage.GPUImageFilterGroup (GPU image filter, absent here): does nothing but let the SDK code run.
package com.baijiayun.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();
    public void addFilter(GPUImageFilter filter) { filters.add(filter); }
    public void removeFilter(GPUImageFilter filter) { filters.remove(filter); }
}
