// Stand-in for the live core SDK's document model: a document's id and name.
package com.baijiayun.livecore.models;

public class LPDocumentModel {
    public final String id;
    public final String name;

    public LPDocumentModel(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
