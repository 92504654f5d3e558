// Stand-in for the live core SDK's document list of a room: which documents the teacher opened.
// Opening comes from the server, through the plain public method onDocOpened; so do the file lists (addFile).
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPDocumentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class DocListViewModel {
    private final PublishSubject<LPDocumentModel> docOpened = PublishSubject.create();

    public Observable<LPDocumentModel> getObservableOfDocOpened() {
        return docOpened;
    }

    /** Server side: the teacher opened a document for the room. */
    public void onDocOpened(String docId, String name) {
        docOpened.onNext(new LPDocumentModel(docId, name));
    }

    /** The files the server lists, by kind: "class" (the room's), "cloud" (the organisation's), "homework" (id: its downloaded copy's path). */
    private final Map<String, List<LPDocumentModel>> files = new HashMap<>();

    public List<LPDocumentModel> getFiles(String kind) {
        return files.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Server side: a file of that kind. */
    public void addFile(String kind, String id, String name) {
        getFiles(kind).add(new LPDocumentModel(id, name));
    }

    /** The teacher opens a document for the room: the server tells everyone, the teacher too. */
    public void requestOpenDoc(LPDocumentModel doc) {
        onDocOpened(doc.id, doc.name);
    }
}
