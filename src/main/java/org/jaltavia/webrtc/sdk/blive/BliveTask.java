/*
 * Immutable pair of a task id and custom data, created only within this package.
 */
package org.jaltavia.webrtc.sdk.blive;

public class BliveTask  {
    public final String taskId;
    public final String customData;
    BliveTask(String taskId, String customData){
       this.taskId = taskId;
       this.customData = customData;
    }
}
